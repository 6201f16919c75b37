/*
 * Shares a screenshot of the home screen on click and ignores repeat taps by way of a shared
 * boolean flag. A click with the flag clear sets it, hands the activity and context to
 * ScreenshotUtils.shareView, then posts a ShareResetRunnable on the main looper that clears the
 * flag after 1000 ms. Clicks that arrive while the flag is set do nothing.
 */
package app.home.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.util.ScreenshotUtils;

import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ShareClickListener implements View.OnClickListener {

    public ShareClickListener(Ref.BooleanRef isShare, HomeFragment fragmen) {
        this.isShare = isShare;
        this.fragment = fragmen;
    }

    /**
     * The same BooleanRef instance is passed on to ShareResetRunnable, so its reset becomes
     * visible to this listener.
     */
    private final Ref.BooleanRef isShare;
    private final HomeFragment fragment;



    @Override
    public final void onClick(View it) {
        Ref.BooleanRef isShare = this.isShare;
        Fragment this$0 = fragment;
        int defaultType = HomeFragment.DEFAULT_TYPE;
        Intrinsics.checkNotNullParameter(isShare, "$isShare");
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        // Example: taps at 0 ms and 400 ms produce one share; a tap at about 1200 ms, after the
        // reset has run, shares again.
        if (!isShare.element) {

            isShare.element = true;

            ScreenshotUtils.ViewUtils viewUtils =
                    ScreenshotUtils.instance;

            FragmentActivity activity = this$0.getActivity();
            Intrinsics.checkNotNull(activity);
            Intrinsics.checkNotNullExpressionValue(activity, "activity!!");

            Context context = this$0.getContext();
            Intrinsics.checkNotNull(context);
            Intrinsics.checkNotNullExpressionValue(context, "context!!");

            viewUtils.shareView(activity, context);
            new Handler(Looper.getMainLooper())
                    .postDelayed(new ShareResetRunnable(isShare), 1000);

        }

    }
}
