/*
 * Setters through which the InstallPig presenter shows state, battery, version, sync time and the
 * wrist flag. setDeviceState takes the device name first, then the state text.
 */
package app.install.pig;

import app.base.callback.ValueConsumer;

public interface InstallPigView extends ValueConsumer<InstallPigPresenter> {

    void setDeviceState(String x, String x2);

    void setConnectText(String text);

    void setBattery(int battery);

    void setBind(boolean bind);

    void setVersion(String ver);

    void setSyncTime(String syncTime);

    void setConnected(boolean isWrist);
}
