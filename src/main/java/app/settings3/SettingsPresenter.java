/*
 * Contract for the settings presenter: scan callbacks, a destroy hook, and read and write access
 * to the 12/24-hour and Google Fit settings.
 */
package app.settings3;

import app.base.callback.ScanCallbacks;

public interface SettingsPresenter extends ScanCallbacks {

    /**
     * 生命周期
     */
    void onDestroy();

    /**
     * 设置12/24小时制
     */
    void setHour12Format(boolean is12Hour);

    boolean isHour12Format();

    boolean isGoogleFitOpen();

    /**
     * Google Fit
     */
    void setGoogleFitOpen(boolean open);
}
