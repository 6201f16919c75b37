package app.remind;

import android.view.View;

import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;

/**
 * Clears every repeat day through the presenter, which owns the repeat state.
 */
public final class ClearRepeatClickListener implements View.OnClickListener {

    public final AddRemindActivity activity;

    public ClearRepeatClickListener(AddRemindActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View it) {
        AddRemindActivity remindActivity = activity;
        // Only the presenter is cleared here; the per-day flags and backgrounds are not touched by
        // this listener.
        remindActivity.getPresenter().clearRepeat();
    }
}
