/*
 * Click handler that closes the screen holding the reminder fragment by finishing its activity.
 */
package app.remind;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tellatra.baoswatch.function.main.remind.RemindFragment;

public final class RemindCloseClickListener implements View.OnClickListener {
    public final RemindFragment this$0;

    public RemindCloseClickListener(RemindFragment $receiver) {
        this.this$0 = $receiver;
    }

    @Override
    public final void onClick(View v) {
        Fragment fragment = this.this$0;
        Activity activity = fragment.getActivity();
        // getActivity() returns null when the fragment is not attached, and the click is then
        // ignored.
        if (activity != null) {
            activity.finish();
        }
    }
}
