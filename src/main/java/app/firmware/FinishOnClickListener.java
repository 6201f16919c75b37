/*
 * Controls leaving the firmware update screen. While the firmware check button is enabled, it
 * finishes the activity, first opening MainActivity when the unfinished flag is set. While that
 * button is disabled, the screen stays open and the firm_send_tip toast is shown.
 */
package app.firmware;

import android.view.View;
import android.widget.Button;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;
import com.tellatra.baoswatch.function.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FinishOnClickListener implements View.OnClickListener {
    public final FirmwareUpdateActivity activity;

    public FinishOnClickListener(FirmwareUpdateActivity firmwareUpdateActivity) {
        this.activity = firmwareUpdateActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FirmwareUpdateActivity firmwareUpdateActivity = this.activity;
        int i = FirmwareUpdateActivity.defaultFlag;
        Intrinsics.checkNotNullParameter(firmwareUpdateActivity, "this$0");
        // Whatever disables bt_firmware_check also blocks this exit.
        if (((Button) firmwareUpdateActivity.findViewById(ResourceIds.bt_firmware_check)).isEnabled()) {
            if (firmwareUpdateActivity.unfinished) {
                // This opens the main screen before finish, so the user is not left without a
                // screen underneath.
                firmwareUpdateActivity.openActivity(MainActivity.class);
            }
            firmwareUpdateActivity.finish();
            return;
        }
        firmwareUpdateActivity.showToast(R.string.firm_send_tip);
    }
}
