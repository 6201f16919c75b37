/*
 * Display side fed by TaldaRaPresenter: one setter each for avatar path, gender, Google Fit state,
 * name and clock format.
 */
package app.taldara.listener;

import app.base.callback.ValueConsumer;

public interface TaldaRaView extends ValueConsumer<TaldaRaPresenterContract> {
    void setAvatarPath(String path);

    void setGender(int gender);

    void setGoogleFitOpen(boolean open);

    void setName(String name);

    void setUse12HourFormat(boolean use12Hour);
}
