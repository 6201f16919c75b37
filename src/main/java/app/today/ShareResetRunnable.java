/*
 * Clears the shared share-in-progress flag so the next tap is handled again. ShareClickListener
 * posts this runnable one second after a share.
 */
package app.today;

import com.tellatra.baoswatch.function.main.today.TodayFragment;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;

public final class ShareResetRunnable implements Runnable {
   public final BooleanRef $isShare;

   public ShareResetRunnable(BooleanRef isShare) {
      this.$isShare = isShare;
   }

   @Override
   public final void run() {
      BooleanRef isShare$delegate = this.$isShare;
       Intrinsics.checkNotNullParameter(isShare$delegate, "$isShare");
       isShare$delegate.element = false;
   }
}
