/*
 * Leaves the sync loading screen. Every activity tracked by AppManager is closed, then
 * MainActivity is opened and the loading activity finished. SyncCompleteCallback posts this
 * runnable to the UI thread.
 */
package app.connect;

import app.ble.AppManager;

import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.function.connect.SyncLoadingActivity;
import com.tellatra.baoswatch.function.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SyncDoneRunnable implements Runnable {
    public final SyncLoadingActivity activity;

    public SyncDoneRunnable(SyncLoadingActivity syncLoadingActivity) {
        this.activity = syncLoadingActivity;
    }

    @Override
    public final void run() {
        BaseActivity baseActivity = this.activity;
        int i = SyncLoadingActivity.classInitTrigger;
        Intrinsics.checkNotNullParameter(baseActivity, "this$0");
        AppManager.Companion.getInstance().closeAll();
        baseActivity.openActivityAndFinish(MainActivity.class);
    }
}
