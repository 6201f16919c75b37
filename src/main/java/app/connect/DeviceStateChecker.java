/*
 * Picks the next screen from the device type held by DeviceDataManager. DEVICE_2503 gets a dialog
 * leading to Bluetooth settings. DEVICE_OPLAYER gets a home query followed by SyncLoadingActivity.
 * Any other type, null included, closes every tracked activity and opens MainActivity.
 */
package app.connect;

import app.ble.AppManager;
import app.ble2.ConnectionStateManager;
import app.ble2.DeviceDataManager;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.tellatra.baoswatch.function.connect.SyncLoadingActivity;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.view.CommonDialog;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceStateChecker implements Runnable {
    public final ConnectActivity activity;

    public DeviceStateChecker(ConnectActivity connectActivity) {
        this.activity = connectActivity;
    }

    @Override
    public final void run() {
        ConnectActivity this$0 = this.activity;
        int i = ConnectActivity.classInitTrigger;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        String deviceType = DeviceDataManager.Companion.getInstance().getDeviceInfo().getDeviceType();
        if (Intrinsics.areEqual((Object) deviceType, (Object) "DEVICE_2503")) {
            ConnectActivity connectActivity = this$0;
            // The dialog appears only while the activity is not stopped and autoConnect is set.
            // Clearing autoConnect first keeps repeated runs from stacking dialogs until
            // BluetoothSettingsListener sets it again.
            if (!connectActivity.isStopped && this$0.autoConnect) {
                this$0.autoConnect = false;
                String title = this$0.getString(R.string.device_state_success);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.device_state_success)");
                String message = this$0.getString(R.string.setting_connect_prompt8);
                Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.setting_connect_prompt8)");
                CommonDialog createCommonDialog = new CommonDialog(connectActivity).setTitle(title).setMessage(message);
                createCommonDialog.setOnClickBottomListener(new BluetoothSettingsListener(this$0, createCommonDialog)).show();
            }
        } else if (Intrinsics.areEqual((Object) deviceType, (Object) "DEVICE_OPLAYER")) {
            ConnectionStateManager companion = ConnectionStateManager.Companion.getInstance();
            // The query carries the current time. SyncLoadingActivity opens on top without this
            // activity being finished.
            companion.sendHomeQuery(new Date());
            this$0.openActivity(SyncLoadingActivity.class);
        } else {
            // All activities tracked by AppManager are closed before MainActivity opens and this
            // activity finishes.
            AppManager.Companion.getInstance().closeAll();
            this$0.openActivityAndFinish(MainActivity.class);
        }
    }
}
