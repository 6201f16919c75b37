/*
 * Screen side of the settings contract. It receives the hour format, gender, name, Google Fit
 * state and icon path, and is a ValueConsumer of SettingsPresenter.
 */
package app.settings3;

import app.base.callback.ValueConsumer;

public interface SettingsView extends ValueConsumer<SettingsPresenter> {

    /**
     * 设置12/24小时制到界面
     *
     * @param is12Hour true 为12小时, false 为24小时
     */
    void setHour12Format(boolean is12Hour);

    void setGender(int gender);

    void setName(String name);

    void setGoogleFitOpen(boolean googleFitOpen);

    void setIconPath(String iconPath);

}
