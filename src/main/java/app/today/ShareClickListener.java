/*
 * Click handler that shares the fragment's screen through ScreenshotUtils.shareView. It is guarded
 * by a BooleanRef flag shared with ShareResetRunnable: the first tap sets the flag and shares, and
 * later taps do nothing until the posted runnable clears it.
 */
package app.today;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.util.ScreenshotUtils;

import com.tellatra.baoswatch.function.main.today.TodayFragment;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;

public final class ShareClickListener implements View.OnClickListener {
   /**
    * The same BooleanRef object is handed to ShareResetRunnable, so its reset is seen here. Clicks
    * and the reset both run on the main thread, so the flag needs no locking.
    */
   public final BooleanRef $isShare;
   public final TodayFragment this$0;

   public ShareClickListener(BooleanRef isShare, TodayFragment fragment) {
      this.$isShare = isShare;
      this.this$0 = fragment;
   }

   @Override
   public final void onClick(View view) {
      BooleanRef isShare$delegate = this.$isShare;
      Fragment fragment_this = this.this$0;
      Intrinsics.checkNotNullParameter(isShare$delegate, "$isShare");
      Intrinsics.checkNotNullParameter(fragment_this, "this$0");
      // ignore further taps until the flag is reset a second later
      if (!isShare$delegate.element) {
         // The flag is set before any work, so a second tap that arrives during the share is
         // ignored.
         isShare$delegate.element = true;
         ScreenshotUtils.ViewUtils instance = ScreenshotUtils.instance;
         FragmentActivity activity = fragment_this.getActivity();
          Intrinsics.checkNotNull(activity);
          Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
         Context context = fragment_this.getContext();
          Intrinsics.checkNotNull(context);
          Intrinsics.checkNotNullExpressionValue(context, "context!!");
         instance.shareView(activity, context);
         (new Handler(Looper.getMainLooper())).postDelayed(new ShareResetRunnable(isShare$delegate), 1000L);
      }

   }
}
