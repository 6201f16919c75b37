package com.tellatra.baoswatch.function.connect;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.polidea.rxandroidble2.RxBleDevice;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.BluetoothDeviceInfo;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;

import java.util.List;

/**
 * The rows of the connect screen's device list: each found or bonded watch with its name and
 * Bluetooth address, taken from whichever source the row has (the scan result, the other
 * library's device, or a bonded system device).
 */
public class DeviceAdapter extends BaseQuickAdapter<BluetoothDeviceInfo, BaseViewHolder> {

    public DeviceAdapter(int layoutResId, List<BluetoothDeviceInfo> data) {
        super(layoutResId, data);
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void convert(BaseViewHolder helper, BluetoothDeviceInfo item) {
        String name = null;
        String address = null;
        // Sources are tried in this order: scan result, then the other library's device, then the
        // bonded system device. A later source is read only while the name is still null or empty,
        // and it replaces the address as well as the name.
        RxBleDevice bleDevice = item.getScanResult() == null ? null : item.getScanResult().getBleDevice();
        if (bleDevice != null) {
            name = bleDevice.getName();
            address = bleDevice.getMacAddress();
        }
        BluetoothLeDevice leDevice = item.getBluetoothLeDevice();
        if (isEmpty(name) && leDevice != null) {
            name = leDevice.getName();
            address = leDevice.getAddress();
        }
        BluetoothDevice device = item.getBluetoothDevice();
        if (isEmpty(name) && device != null) {
            name = device.getName();
            address = device.getAddress();
        }
        // This is the last fallback and gives a name only. The address stays as the last source
        // left it, and stays null when no source was present.
        if (isEmpty(name)) {
            name = item.getDeviceName();
        }
        // A missing name or address is shown as empty text.
        helper.setText(R.id.tv_device_name, name == null ? "" : name);
        helper.setText(R.id.tv_device_address, address == null ? "" : address);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
