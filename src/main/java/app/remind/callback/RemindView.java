package app.remind.callback;

import app.callback3.ResultListener;

/**
 * Presenter of the alarm screen (AddRemindActivity): it keeps the type, repeat days and time the
 * user picks and saves the alarm to the watch.
 */
public interface RemindView extends ResultListener<RemindPresenterView> {

    /** Reminder type: wake 1, meeting 2, sport 3, eat 4, medicine 5, sleep 6. */
    public abstract void setRemindType(int type);

    /** Builds the alarm from the chosen type, days and time and sends it to the watch. */
    public abstract void saveRemind();

    /** Offers the hour and minute lists, with the chosen time preselected, to the view. */
    public abstract void showTimePicker();

    /** Sets the alarm time from decimal hour and minute text. */
    public abstract void setRemindTime(String hour, String minute);

    /** The day setters take 1 for repeat on that weekday and 0 for not. */
    public abstract void setSundayRepeat(int selected);

    public abstract void setMondayRepeat(int selected);

    public abstract void setTuesdayRepeat(int selected);

    public abstract void setWednesdayRepeat(int selected);

    public abstract void setThursdayRepeat(int selected);

    public abstract void setFridayRepeat(int selected);

    public abstract void setSaturdayRepeat(int selected);

}
