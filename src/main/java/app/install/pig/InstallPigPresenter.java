/*
 * Presenter contract for the InstallPig panel, which scan start and stop also refresh.
 */
package app.install.pig;

import app.base.callback.ScanCallbacks;

public interface InstallPigPresenter extends ScanCallbacks {

    void loadDeviceInfo();
    void loadBattery();
    boolean isBind3();
    void release();
}
