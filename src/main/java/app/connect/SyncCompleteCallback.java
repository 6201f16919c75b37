/*
 * When the timer task fires, it hands the move to the main screen to SyncDoneRunnable through
 * runOnUiThread, so the activity switch happens on the main thread whatever thread the timer uses.
 */
package app.connect;

import app.util.ScheduledTimer;

import com.tellatra.baoswatch.function.connect.SyncLoadingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SyncCompleteCallback implements ScheduledTimer.Task {
    public final SyncLoadingActivity activity;

    public SyncCompleteCallback(SyncLoadingActivity syncLoadingActivity) {
        this.activity = syncLoadingActivity;
    }

    @Override
    public final void run() {
        SyncLoadingActivity syncLoadingActivity = this.activity;
        int i = SyncLoadingActivity.classInitTrigger;
        Intrinsics.checkNotNullParameter(syncLoadingActivity, "this$0");
        syncLoadingActivity.runOnUiThread(new SyncDoneRunnable(syncLoadingActivity));
    }
}
