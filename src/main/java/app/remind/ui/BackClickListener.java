/*
 * Closes the host activity when the back control of the reminder fragment is clicked.
 */
package app.remind.ui;

import android.app.Activity;
import android.view.View;

import com.tellatra.baoswatch.function.main.textRemind.TextRemindFragment;

public final class BackClickListener implements View.OnClickListener {
    public final TextRemindFragment fragment;

    public BackClickListener(TextRemindFragment textRemindFragment) {
        this.fragment = textRemindFragment;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = fragment.getActivity();
        // getActivity returns null once the fragment is detached, and then the click does nothing.
        if (activity != null) {
            activity.finish();
        }
    }
}
