/*
 * Setters through which the device presenter shows state, battery, version, sync time, pointer
 * support and the wrist flag. setDeviceState takes the device name first, then the state text.
 */
package app.install.device;

import app.base.callback.ValueConsumer;

public interface InstallView extends ValueConsumer<InstallPresenter> {

    void setDeviceState(String x, String x2);

    void setConnectText(String text);

    void setBattery(int battery);

    void setBind(boolean bind);

    void setPointerSupport(boolean pointerSupport);

    void setVersion(String ver);

    void setSyncTime(String syncTime);

    void setConnected(boolean isWrist);
}
