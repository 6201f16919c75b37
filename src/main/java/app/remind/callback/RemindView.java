package app.remind.callback;

import app.callback3.ResultListener;

/**
 * Callbacks a reminder screen receives; each show method takes a position or count, and
 * saveReminder takes the chosen hour and minute text.
 */
public interface RemindView extends ResultListener<RemindPresenterView> {

    public abstract void showSelectedMeal(int position);

    public abstract void showDatePicker();

    public abstract void showTimePicker();

    public abstract void showEatCount(int count);

    public abstract void showSportType(int position);

    public abstract void showRemindHour(int position);

    public abstract void showRemindMinute(int position);

    public abstract void saveReminder(String hour, String minute);

    public abstract void showRepeatMode(int position);

    public abstract void showEnabled(int position);

    public abstract void showDeleted(int position);

}
