/*
 * Handles the two buttons of the dialog that DeviceStateChecker shows for a DEVICE_2503 device.
 * Either button sets autoConnect back to true and finishes the connect activity; OK first opens
 * the system Bluetooth settings screen.
 */
package app.connect;

import android.content.Intent;

import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.tellatra.baoswatch.view.CommonDialog;

public final class BluetoothSettingsListener implements CommonDialog.OnClickBottomListener {
    public final ConnectActivity activity;
    public final CommonDialog dialog;

    public BluetoothSettingsListener(ConnectActivity connectActivity, CommonDialog commonDialog) {
        this.activity = connectActivity;
        this.dialog = commonDialog;
    }

    @Override
    public void onCancelClick() {
        // Setting autoConnect back to true lets DeviceStateChecker offer this dialog again, since
        // it clears the flag before showing it.
        this.activity.autoConnect = true;
        this.dialog.cancel();
        this.activity.finish();
    }

    @Override
    public void onOkClick() {
        this.activity.startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
        this.activity.autoConnect = true;
        this.dialog.dismiss();
        this.activity.finish();
    }
}
