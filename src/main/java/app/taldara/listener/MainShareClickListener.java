/*
 * Shares a screenshot of the Talda Ra fragment's screen through ScreenshotUtils, with a one-second
 * lock against repeated taps. The lock is a Ref.BooleanRef given at construction: the first click
 * sets it and starts the share, later clicks are ignored, and MainShareResetTask clears it on the
 * main thread after the delay.
 */
package app.taldara.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.util.ScreenshotUtils;

import com.tellatra.baoswatch.function.main.tempTaldaRa.TempTaldaRaFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class MainShareClickListener implements View.OnClickListener {
    public final Ref.BooleanRef isShare;
    public final TempTaldaRaFragment fragment;

    public MainShareClickListener(Ref.BooleanRef booleanRef, TempTaldaRaFragment tempTaldaRaFragment) {
        this.isShare = booleanRef;
        this.fragment = tempTaldaRaFragment;
    }

    @Override
    public final void onClick(View it) {
        // Any other holder of the same BooleanRef shares this lock, since only the reference is
        // stored.
        if (!this.isShare.element) {
            this.isShare.element = true;
            ScreenshotUtils.ViewUtils viewUtils = ScreenshotUtils.instance;
            FragmentActivity activity = this.fragment.getActivity();
            // If the fragment has no activity or context at this point, checkNotNull throws a
            // NullPointerException.
            Intrinsics.checkNotNull(activity);
            Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
            Context context = this.fragment.getContext();
            Intrinsics.checkNotNull(context);
            Intrinsics.checkNotNullExpressionValue(context, "context!!");
            viewUtils.shareView(activity, context);
            // The reset is posted 1000 ms ahead to the main looper, the thread that also delivers
            // clicks, so the flag is only touched from that thread.
            new Handler(Looper.getMainLooper()).postDelayed(new MainShareResetTask(this.isShare), 1000);
        }
    }
}
