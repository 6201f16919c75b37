/*
 * Reacts to a tap on a scanned device by stopping the scan, then sending the device either to
 * firmware update or to a connection attempt. The tapped position indexes
 * ConnectActivity.deviceList, which is also the data handed to mDeviceAdapter, so the two must
 * stay in the same order. After a connection attempt, the list is cut down to the chosen device
 * and given back to the adapter.
 */
package app.connect;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ble2.ConnectionStateManager;
import app.helpers.CommonHelpers;
import app.res.ResourceIds;
import app.util.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.BluetoothDeviceInfo;
import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.polidea.rxandroidble2.RxBleDevice;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final ConnectActivity activity;

    public DeviceItemClickListener(ConnectActivity connectActivity) {
        this.activity = connectActivity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        String scanName;
        ConnectActivity this$0 = this.activity;
        int i2 = ConnectActivity.classInitTrigger;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Scanning is marked off and stopped before anything else, so even the early return for
        // unknown devices leaves it stopped.
        this$0.isScanning = false;
        ConnectionStateManager.Companion.getInstance().stopScan();
        BluetoothDeviceInfo bluetoothDeviceInfo = (BluetoothDeviceInfo) this$0.deviceList.get(i);
        // A device typed DEVICE_UNKNOWN gets a toast and no connection.
        if (Intrinsics.areEqual((Object) bluetoothDeviceInfo.getDeviceType(), (Object) "DEVICE_UNKNOWN")) {
            String string = this$0.getString(R.string.unknow_device);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.unknow_device)");
            this$0.showToast(string);
            return;
        }
        RxBleDevice bleDevice = bluetoothDeviceInfo.getScanResult().getBleDevice();
        String deviceName = null;
        if (bleDevice == null) {
            scanName = null;
        } else {
            scanName = bleDevice.getName();
        }
        // The name from the scan result wins. The BluetoothLeDevice name is used only when that
        // name is null or empty; for example, scan name "" and device name "DfuTarg1" give
        // "DfuTarg1".
        if (scanName == null || scanName.length() == 0) {
            BluetoothLeDevice bluetoothLeDevice = bluetoothDeviceInfo.getBluetoothLeDevice();
            if (bluetoothLeDevice != null) {
                deviceName = bluetoothLeDevice.getName();
            }
        } else {
            deviceName = scanName;
        }
        if (!(deviceName == null || deviceName.length() == 0)) {
            // A case-sensitive substring match on DfuTarg sends the user to firmware update with
            // IsUnfinished set, and no connection is made.
            if (kotlin.text.StringsKt.contains(deviceName, "DfuTarg", false)) {
                Intent intent = new Intent(this$0, FirmwareUpdateActivity.class);
                intent.putExtra("IsUnfinished", true);
                // The flags start a new task that replaces the current task stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this$0.startActivity(intent);
                return;
            }
            AppApplciation.Companion _aplciation = AppApplciation.Companion;
            String stringResourceChecked = CommonHelpers.getStringResourceChecked(_aplciation, R.string.device_state_connecting, "getContext().resources.getString(id)");
            // The connecting text is shown both as a tip and through font.show before connectBle
            // is called.
            this$0.showTip(CommonHelpers.getStringResourceChecked(_aplciation, R.string.device_state_connecting, "getContext().resources.getString(id)"), true, R.mipmap.ic_launcher, false);
            this$0.font.show(this$0.activityContext, stringResourceChecked);
            AppLogger.info("发送连接对象");
            ConnectionStateManager.Companion.getInstance().connectBle(bluetoothDeviceInfo);
            ((RecyclerView) this$0.findViewById(ResourceIds.rv_devices)).setEnabled(false);
            this$0.deviceList.clear();
            this$0.deviceList.add(bluetoothDeviceInfo);
            BaseQuickAdapter deviceAdapter = this$0.mDeviceAdapter;
            if (deviceAdapter == null) {
                // This call throws when the adapter was never set, so execution never reaches the
                // next line in that case.
                Intrinsics.throwUninitializedPropertyAccessException("mDeviceAdapter");
                throw null;
            }
            deviceAdapter.setNewData(this$0.deviceList);
            return;
        }
        // A device with no name from either source is only logged: nothing connects, and scanning
        // stays stopped.
        AppLogger.warn("当前连接设备为空  " + deviceName + " " + bluetoothDeviceInfo);
    }
}
