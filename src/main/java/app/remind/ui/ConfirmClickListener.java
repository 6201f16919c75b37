package app.remind.ui;

import android.view.View;

import com.tellatra.baoswatch.function.main.textRemind.AddTextRemindActivity;

/**
 * Opens the time picker: the presenter offers the hour and minute lists to the activity.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final AddTextRemindActivity activity;

    public ConfirmClickListener(AddTextRemindActivity addTextRemindActivity) {
        this.activity = addTextRemindActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.getPresenter().showTimePicker();
    }
}
