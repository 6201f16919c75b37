/*
 * Built from a non-null GATT connection and characteristic, and reads the characteristic's locally
 * cached value once during construction.
 */
package app.ble.gatt.model;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import androidx.annotation.NonNull;

public class CharacteristicReader {


    public CharacteristicReader(@NonNull BluetoothGatt gatt, @NonNull BluetoothGattCharacteristic characteristic){
        characteristic.getValue();
    }





}
