package app.remind;

import android.view.View;

import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;

/**
 * Opens the time picker of the alarm time row: the presenter offers the hour and minute lists.
 */
public final class ClearRepeatClickListener implements View.OnClickListener {

    public final AddRemindActivity activity;

    public ClearRepeatClickListener(AddRemindActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View it) {
        AddRemindActivity remindActivity = activity;
        remindActivity.getPresenter().showTimePicker();
    }
}
