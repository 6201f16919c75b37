/*
 * Plain holder for one device as listed by the app. It can carry an RxAndroidBle ScanResult, a
 * BluetoothLeDevice and a platform BluetoothDevice, together with a type string, a name and a pair
 * flag. All fields are mutable through setters, and nothing here enforces which of the three
 * device references are set.
 */
package com.tellatra.baoswatch.bean;

import android.bluetooth.BluetoothDevice;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.polidea.rxandroidble2.scan.ScanResult;

public class BluetoothDeviceInfo {
    private ScanResult scanResult;
    private String deviceType;
    private boolean isPair;
    private String deviceName;
    private BluetoothLeDevice bluetoothLeDevice;
    private BluetoothDevice bluetoothDevice;

    @Override
    public String toString() {
        // The format is chosen by whether bluetoothLeDevice is null: without it the scan result is
        // printed, with it the LE device is printed instead. deviceName and bluetoothDevice never
        // appear in either form.
        if (getBluetoothLeDevice() == null) {
            return "BluetoothDeviceInfo(scanResult=" + getScanResult() + ", deviceType=" + getDeviceType() + "  isPair  " + isPair() + ')';
        } else {
            return "BluetoothDeviceInfo(bluetoothLeDevice=" + getBluetoothLeDevice() + ", deviceType=" + getDeviceType() + " isPair  " + isPair() + ')';
        }
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isPair() {
        return isPair;
    }

    public void setPair(boolean pair) {
        isPair = pair;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public BluetoothLeDevice getBluetoothLeDevice() {
        return bluetoothLeDevice;
    }

    public void setBluetoothLeDevice(BluetoothLeDevice bluetoothLeDevice) {
        this.bluetoothLeDevice = bluetoothLeDevice;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    /**
     * Every argument is stored as given, nulls included. There is no no-argument constructor, so
     * all six values must be supplied when building one.
     */
    public BluetoothDeviceInfo(ScanResult scanResult, String deviceType,
                               boolean isPair,
                               String deviceName,
                               BluetoothLeDevice bluetoothLeDevice,
                               BluetoothDevice bluetoothDevice) {
        super();
        this.scanResult = scanResult;
        this.deviceType = deviceType;
        this.isPair = isPair;
        this.deviceName = deviceName;
        this.bluetoothLeDevice = bluetoothLeDevice;
        this.bluetoothDevice = bluetoothDevice;
    }
}
