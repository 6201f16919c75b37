package app.remind.ui;

import android.view.View;

import com.tellatra.baoswatch.function.main.textRemind.AddTextRemindActivity;

/**
 * Hands the save to the presenter; this listener does no checking of the form itself.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final AddTextRemindActivity activity;

    public ConfirmClickListener(AddTextRemindActivity addTextRemindActivity) {
        this.activity = addTextRemindActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.getPresenter().saveRemind();
    }
}
