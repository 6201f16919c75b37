package app.remind2;

import app.callback3.ResultListener;

/**
 * Presenter for the reminder settings screen; a view is attached through deliver and detached
 * through clear.
 */
public interface RemindSettingPresenter extends ResultListener<RemindSettingView> {

    void selectRemindType(int type);

    void cancelRemind();

    void saveRemind();

    void setStartHour(int hourOfDay);

    void setStartMinute(int minuteOfHour);

    void setEndHour(int hourOfDay);

    void setEndMinute(int minuteOfHour);

    /**
     * Adds one reminder text made of a title and its content.
     */
    void addRemindText(String title, String content);

    void setRepeatInterval(int interval);

    void setRemindDuration(int duration);

    void setRemindStatus(int status);

    void setRemindName(String name);

}
