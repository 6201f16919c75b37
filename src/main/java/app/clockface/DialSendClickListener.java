/*
 * Closes the hosting activity on tap, unless a dial push is under way; in that case it shows the
 * sending tip and stays open.
 */
package app.clockface;

import android.app.Activity;
import android.view.View;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.clockface.ClockFaceFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DialSendClickListener implements View.OnClickListener {

    private final ClockFaceFragment fragment;

    public DialSendClickListener(ClockFaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ClockFaceFragment fragment = this.fragment;
        int state = ClockFaceFragment.DEFAULT_STATE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (fragment.dialSending) {
            String string = fragment.getString(R.string.dial_send_tip);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.dial_send_tip)");
            fragment.showToast(string);
            return;
        }
        // getActivity returns null when the fragment is not attached, and then finish is simply
        // skipped.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

}
