/*
 * Reveals the hidden file-select icon after a burst of quick taps. Each tap shifts the activity's
 * timestamps array left by one and writes the current uptime into the last slot. When the oldest
 * kept tap is still within intervalMillis of now, the burst counts: the history is reset and
 * iv_select_file is made visible.
 */
package app.firmware;

import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import app.res.ResourceIds;

import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HiddenFileSelectListener implements View.OnClickListener {
    public final FirmwareUpdateActivity activity;

    public HiddenFileSelectListener(FirmwareUpdateActivity firmwareUpdateActivity) {
        this.activity = firmwareUpdateActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FirmwareUpdateActivity firmwareUpdateActivity = this.activity;
        int i = FirmwareUpdateActivity.defaultFlag;
        Intrinsics.checkNotNullParameter(firmwareUpdateActivity, "this$0");
        // Shift click history and reveal the file picker after enough quick taps
        long[] jArr = firmwareUpdateActivity.timestamps;
        System.arraycopy(jArr, 1, jArr, 0, jArr.length - 1);
        long[] jArr2 = firmwareUpdateActivity.timestamps;
        jArr2[jArr2.length - 1] = SystemClock.uptimeMillis();
        // As an example, with 4 slots and intervalMillis 1000, four taps 100 ms apart leave the
        // oldest 300 ms back, which passes. If 1.5 s separate the first and fourth taps, the check
        // fails.
        if (firmwareUpdateActivity.timestamps[0] >= SystemClock.uptimeMillis() - firmwareUpdateActivity.intervalMillis) {
            // The new array is sized maxAttempts and is all zeros, so the next reveal needs a full
            // new burst. setVisibility(0) is View.VISIBLE.
            firmwareUpdateActivity.timestamps = new long[firmwareUpdateActivity.maxAttempts];
            ((ImageView) firmwareUpdateActivity.findViewById(ResourceIds.iv_select_file)).setVisibility(0);
        }
    }
}
