/*
 * Tracks one flash data push to the watch and turns the controller's callbacks into EventBus
 * MessageEvents. sendType 3 selects the DIAL_SEND_* event names and any other value the
 * FLASH_SEND_* names, for error, progress and success alike. onPrePush records the start time and
 * total size, onProgress throttles progress events to about one per second, and onSuccess logs the
 * elapsed time and average rate. onPrePush must run before onSuccess for that timing to mean
 * anything.
 */
package app.ble2;

import android.os.SystemClock;

import app.bus.event.MessageEvent;
import app.util.AppLogger;
import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.conn.PushFlashDataController;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Objects;

public final class FlashPushCallback implements PushFlashDataCallback {
    /**
     * Total size reported by onPrePush; used only in the final rate log.
     */
    public long totalBytes;
    public long sentBytes;
    /**
     * Cumulative sentLength from the previous onProgress call, used to turn the running total into
     * a per-call delta.
     */
    public long lastSentBytes;
    public long startTime;
    /**
     * elapsedRealtime of the last progress report; it starts at 0, so the first onProgress
     * normally reports at once.
     */
    public long lastReportTime;
    public final int sendType;
    public final FunDoDeviceManager owner;

    public FlashPushCallback(int sendType, FunDoDeviceManager funDoDeviceManager) {
        this.sendType = sendType;
        this.owner = funDoDeviceManager;
    }

    @Override
    public void onCancelled(PushFlashDataController pushFlashDataController) {
        Intrinsics.checkNotNullParameter(pushFlashDataController, "controller");
        // Cancellation posts no event, so listeners receive no end event in this case.
        Objects.requireNonNull(this.owner);
    }

    @Override
    public void onError(PushFlashDataController pushFlashDataController, Throwable throwable) {
        Intrinsics.checkNotNullParameter(pushFlashDataController, "controller");
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        // A failure is reported as the same end event that success uses, carrying false instead of
        // true.
        if (this.sendType == 3) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent("DIAL_SEND_END", Boolean.FALSE));
            AppLogger.log("--- fundo  DIAL_SEND_END  false");
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent("FLASH_SEND_END", Boolean.FALSE));
        }
        Objects.requireNonNull(this.owner);
        AppLogger.log(Intrinsics.stringPlus("FLASH发送: 失败 ", throwable.getMessage()));
    }

    @Override
    public void onPrePush(PushFlashDataController pushFlashDataController, long totalSize, long length) {
        Intrinsics.checkNotNullParameter(pushFlashDataController, "pushFlashDataController");
        this.startTime = SystemClock.elapsedRealtime();
        this.totalBytes = totalSize;
    }

    @Override
    public void onProgress(PushFlashDataController pushFlashDataController, int packTotal, int packCurrent, long totalLength, long sentLength) {
        Intrinsics.checkNotNullParameter(pushFlashDataController, "controller");
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long previousSent = this.sentBytes;
        // Adds the bytes sent since the previous callback: running totals of 4000 then 5500 add
        // 1500.
        this.sentBytes = (previousSent - this.lastSentBytes) + sentLength;
        this.lastSentBytes = sentLength;
        // Report progress at most once per second
        if (elapsedRealtime - this.lastReportTime >= 1000) {
            // packCurrent 0 posts no event, but the timer and counter below are still reset.
            if (packCurrent != 0) {
                // Percentage of packets sent: 30 of 120 packets gives 25.0.
                float progress = (((float) packCurrent) / ((float) packTotal)) * ((float) 100);
                AppLogger.log("progress  " + progress + "  packCurrent " + packCurrent + " packTotal  " + packTotal + " ");
                if (this.sendType == 3) {
                    // Dial progress is posted as an Integer offset by 100, so 25% becomes 125,
                    // while flash progress stays a Float percentage.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent("DIAL_SEND_PROGRESS", Integer.valueOf(((int) progress) + 100)));
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent("FLASH_SEND_PROGRESS", Float.valueOf(progress)));
                }
            }
            this.lastReportTime = elapsedRealtime;
            this.sentBytes = 0;
        }
    }

    @Override
    public void onSuccess(PushFlashDataController pushFlashDataController) {
        Intrinsics.checkNotNullParameter(pushFlashDataController, "controller");
        Objects.requireNonNull(this.owner);
        // Seconds since onPrePush: 2500 ms gives 2.5.
        float seconds = ((float) (SystemClock.elapsedRealtime() - this.startTime)) / 1000.0f;
        AppLogger.log("FLASH发送: 完成");
        if (this.sendType == 3) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent("DIAL_SEND_END", Boolean.TRUE));
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent("FLASH_SEND_END", Boolean.TRUE));
        }
        // The average rate is totalBytes divided by seconds, in bytes per second: 50000 bytes over
        // 2.5 s logs 20000.00.
        String format = String.format("效果: 用时 %.02f 秒，传输了 %d 字节，平均速率: %.02f", Arrays.copyOf(new Object[]{Float.valueOf(seconds), Long.valueOf(this.totalBytes), Float.valueOf(((float) this.totalBytes) / seconds)}, 3));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        AppLogger.log(format);
    }
}
