/*
 * Shares a screenshot of the fragment's screen through ScreenshotUtils, with a short lockout
 * against repeated taps. A Ref.BooleanRef passed in at construction is the busy flag: a click that
 * finds it false sets it, starts the share and schedules PigmentShareResetTask to clear it one
 * second later; clicks in between do nothing.
 */
package app.pigment.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.util.ScreenshotUtils;

import com.tellatra.baoswatch.function.main.tempPig.TempPigmentFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class PigmentShareClickListener implements View.OnClickListener {
    public final Ref.BooleanRef isShare;
    public final TempPigmentFragment fragment;

    public PigmentShareClickListener(Ref.BooleanRef booleanRef, TempPigmentFragment tempPigmentFragment) {
        this.isShare = booleanRef;
        this.fragment = tempPigmentFragment;
    }

    @Override
    public final void onClick(View it) {
        // The flag is a shared reference, so every holder of the same BooleanRef sees the lock.
        if (!this.isShare.element) {
            this.isShare.element = true;
            ScreenshotUtils.ViewUtils viewUtils = ScreenshotUtils.instance;
            FragmentActivity activity = this.fragment.getActivity();
            // checkNotNull throws a NullPointerException when the fragment has no activity or no
            // context, for example once it is detached.
            Intrinsics.checkNotNull(activity);
            Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
            Context context = this.fragment.getContext();
            Intrinsics.checkNotNull(context);
            Intrinsics.checkNotNullExpressionValue(context, "context!!");
            viewUtils.shareView(activity, context);
            // The reset runs 1000 ms later on the main looper, the same thread that delivers
            // clicks, so reads and writes of the flag never race.
            new Handler(Looper.getMainLooper()).postDelayed(new PigmentShareResetTask(this.isShare), 1000);
        }
    }
}
