/*
 * Clears the share flag when run, so ShareClickListener accepts the next tap; ShareClickListener
 * posts it on the main looper with a 1000 ms delay after each share.
 */
package app.home.listener;

import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ShareResetRunnable implements Runnable {

    public ShareResetRunnable(Ref.BooleanRef isShare) {
        this.isShare = isShare;
    }

    private final Ref.BooleanRef isShare;

    @Override
    public final void run() {
        Ref.BooleanRef isShare = this.isShare;
        int defaultType = HomeFragment.DEFAULT_TYPE;
        Intrinsics.checkNotNullParameter(isShare, "$isShare");
        isShare.element = false;
    }
}
