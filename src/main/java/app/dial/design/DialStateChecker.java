/*
 * Timer task that watches a progress counter on the dial design activity, comparing currentCount
 * at each run with the value saved at the previous run.
 */
package app.dial.design;

import app.util.ScheduledTimer;

import com.tellatra.baoswatch.function.dialDesign.DialDesignActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DialStateChecker implements ScheduledTimer.Task {
    public final DialDesignActivity activity;

    public DialStateChecker(DialDesignActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DialDesignActivity dialDesignActivity = this.activity;
        int i = DialDesignActivity.FLAG;
        Intrinsics.checkNotNullParameter(dialDesignActivity, "this$0");
        // No change since the last run counts as a stall: the error runnable goes to the UI thread
        // and the timer is cancelled. Otherwise the current count becomes the new baseline.
        if (dialDesignActivity.lastCount == dialDesignActivity.currentCount) {
            dialDesignActivity.runOnUiThread(new DialErrorRunnable(dialDesignActivity));
            dialDesignActivity.timer.cancel();
            return;
        }
        dialDesignActivity.lastCount = dialDesignActivity.currentCount;
    }
}
