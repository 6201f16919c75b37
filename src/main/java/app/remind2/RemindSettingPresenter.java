package app.remind2;

import app.callback3.ResultListener;

/**
 * Presenter for the reminder settings screen; a view is attached through deliver and detached
 * through clear.
 */
public interface RemindSettingPresenter extends ResultListener<RemindSettingView> {

    /** Reminder type: wake 1, meeting 2, sport 3, eat 4, medicine 5, sleep 6, customize 7. */
    void setRemindType(int type);

    /** Builds the reminder from the chosen type, days, time and text and sends it to the watch. */
    void saveRemind();

    /** Offers the hour and minute lists, with the chosen time preselected, to the view. */
    void showTimePicker();

    /** The day setters take 1 for repeat on that weekday and 0 for not. */
    void setMonday(int selected);

    void setTuesday(int selected);

    void setWednesday(int selected);

    void setThursday(int selected);

    void setFriday(int selected);

    void setSaturday(int selected);

    void setSunday(int selected);

    /** Sets the reminder time from decimal hour and minute text. */
    void setRemindTime(String hour, String minute);

    void setRemindName(String name);

}
