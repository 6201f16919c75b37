package com.tellatra.baoswatch.function.agps;

import android.view.View;

import app.agps.AgpsLocateClickListener;
import app.bus.event.MessageEvent;
import app.res.ResourceIds;
import app.util.AppLogger;

import com.arialyy.aria.core.Aria;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.Disposable;

/**
 * AGPS page: the sync button (AgpsLocateClickListener) downloads fresh assistance data for the
 * phone's last known position into files/AgpsFile/AGPS.bin. Aria reports the download through
 * AGPSActivity$$DownloadListenerProxy; a 10 s timer (AgpsTimerOnNext) ends a download that has
 * not finished by then.
 */
public final class AGPSActivity extends BaseActivity {
    /** Bus message of the 10 s download timer. */
    public static final String AGPS_TIMEOUT = "AGPS_DOWNLOAD_TIMEOUT";

    /**
     * Cleared on completion and on failure. onAgpsDownloadFailed does nothing while it is false.
     */
    public boolean isDownloading;
    /** Where the AGPS file is written. */
    public String filePath = "";
    /** Aria id of the running download. */
    public long downloadTask;
    public Disposable timerDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_agps;
    }

    @Override
    public void initView() {
        setTitleBar(getString(R.string.setting_agps), true);
    }

    @Override
    public void initData() {
        // Registering is what makes Aria deliver callbacks through
        // AGPSActivity$$DownloadListenerProxy. It is undone in onDestroy.
        Aria.download(this).register();
        registerEventBus(this);
    }

    @Override
    public void initListener() {
        findViewById(ResourceIds.adb_sync).setOnClickListener(new AgpsLocateClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // The timer stops before the bus is unregistered, so no timeout is handled for a screen
        // that is going away.
        stopTimer();
        unregisterEventBus(this);
        Aria.download(this).unRegister();
        super.onDestroy();
    }

    private void stopTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        // Nulling the field makes a second stopTimer call do nothing.
        timerDisposable = null;
    }

    /** The file is complete at filePath. */
    public final void onAgpsDownloaded(String path) {
        stopTimer();
        // With the flag cleared, a timeout that still arrives is ignored by onAgpsDownloadFailed.
        isDownloading = false;
        AppLogger.log("AGPS downloaded  " + path);
    }

    /** The download failed or timed out: it is dropped and the button can be used again. */
    public final void onAgpsDownloadFailed() {
        stopTimer();
        // A failure callback and the timeout can both arrive, but only the first one stops Aria
        // and shows the toast.
        if (!isDownloading) {
            return;
        }
        isDownloading = false;
        Aria.download(this).stopAllTask();
        // true also removes the downloaded files, so a partial AGPS.bin is not kept.
        Aria.download(this).removeAllTask(true);
        showToast(R.string.settings_agps_service_faile);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(MessageEvent event) {
        // The bus carries other messages, so only the download timeout is acted on.
        if (AGPS_TIMEOUT.equals(event.messageType)) {
            onAgpsDownloadFailed();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
