package com.tellatra.baoswatch.function.connect;

import app.connect.SyncCompleteCallback;
import app.util.ScheduledTimer;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;

/**
 * Shown after an "Oplayer" watch connected while its day data is fetched (the connect screen
 * sends the home query first); after a fixed wait the app goes on to the main screen.
 */
public class SyncLoadingActivity extends BaseActivity {

    /** Read by the screen's listeners before they act; it only makes sure this class is loaded. */
    public static final int classInitTrigger = 0;

    /** How long the screen waits for the first sync before opening the main screen. */
    public static final long SYNC_WAIT_MS = 3000L;

    private final ScheduledTimer timer = new ScheduledTimer();

    @Override
    public int getLayoutId() {
        return R.layout.activity_sync_loading;
    }

    @Override
    public void initView() {
        // The callback runs once after 3000 ms, whether or not the sync has finished.
        timer.scheduleOnce(SYNC_WAIT_MS, new SyncCompleteCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Cancelling first keeps the pending callback from running after the screen is gone, for
        // example after an early back press.
        timer.cancel();
        super.onDestroy();
    }
}
