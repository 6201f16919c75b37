/*
 * Presenter contract for the device settings panel. Scan start and stop callbacks also drive its
 * refreshes.
 */
package app.install.device;

import app.base.callback.ScanCallbacks;

public interface InstallPresenter extends ScanCallbacks {

    void loadDeviceInfo();

    void loadBattery();

    boolean isBind2();

    boolean isWrist();

    void setWrist(boolean x);

    void release();
}
