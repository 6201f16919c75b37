package com.valbelia.bluetooth.callback;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;

import java.util.List;

/** Scan results, already turned into watch devices. */
public interface ScanCallback {
    void onScanResult(int callbackType, BluetoothLeDevice device);

    /**
     * Batched results arrive as one list; single results come through onScanResult.
     */
    void onBatchScanResults(List<BluetoothLeDevice> devices);

    void onScanFailed(int errorCode);
}
