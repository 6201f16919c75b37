/*
 * Blocks key input on the reminder text field while the activity's unusedFlag is set.
 * RemindTextWatcher sets that flag when it cuts the text back.
 */
package app.remind.ui;

import android.view.KeyEvent;
import android.view.View;

import com.tellatra.baoswatch.function.main.textRemind.AddTextRemindActivity;

public final class RemindInputKeyListener implements View.OnKeyListener {
    public final AddTextRemindActivity activity;

    public RemindInputKeyListener(AddTextRemindActivity addTextRemindActivity) {
        this.activity = addTextRemindActivity;
    }

    // Once the text limit is reached, swallow key presses except delete.
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Action 0 is KeyEvent.ACTION_DOWN and key code 67 is KEYCODE_DEL. Returning true consumes
        // the event.
        return activity.unusedFlag && keyEvent.getAction() == 0 && i != 67;
    }
}
