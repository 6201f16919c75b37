/*
 * Recognises a device that offers a buttonless DFU service and then hands the update to the base
 * transport. discoverService must succeed before performDfu, because it is the only place that
 * sets the characteristic that getControlCharacteristic returns. The class reports SDK version 1
 * and buttonless support to the base class.
 */
package app.dfu.lorvevel;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.dfu.lorvevel.internal.exception.DeviceDisconnectedException;
import app.dfu.lorvevel.internal.exception.DfuAbortedException;
import app.dfu.lorvevel.internal.exception.DfuWriteException;

import com.obvelio.fundo.dfu.DfuBaseService;
import com.valbelia.bluetooth.utils.Log;

import java.util.UUID;

public class ButtonlessTransport extends ButtonlessBaseTransport {
    public static final UUID BUTTONLESS_SERVICE_UUID = new UUID(-8196551313441075360L, -6937650605005804976L);
    public static final UUID BUTTONLESS_CHARACTERISTIC_UUID = new UUID(-8196551313441075360L, -6937650605005804976L);
    /**
     * These mutable statics, not the constants, are what discoverService looks up. Reassigning
     * them changes the lookup for every instance created afterwards.
     */
    public static UUID serviceUuid = ButtonlessTransport.BUTTONLESS_SERVICE_UUID;
    public static UUID characteristicUuid = ButtonlessTransport.BUTTONLESS_CHARACTERISTIC_UUID;

    public BluetoothGattCharacteristic controlCharacteristic;

    public ButtonlessTransport(@NonNull Intent intent, @NonNull DfuBaseService service) {
        super(intent, service);
    }

    @Override
    public BluetoothGattCharacteristic getControlCharacteristic() {
        return this.controlCharacteristic;
    }

    @Override
    public int getSdkVersion() {
        return 1;
    }

    @Override
    public void performDfu(@NonNull Intent intent) throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException {
        Log.i(TAG, "Experimental buttonless service found -> SDK 12.x");
        super.performDfu(intent);
    }

    @Override
    public boolean isButtonlessSupported() {
        return true;
    }

    /**
     * Returns false if the service is missing, the characteristic is missing, or the
     * characteristic has no CCC descriptor. The field is assigned only on success, so a failed
     * call leaves any earlier value in place.
     */
    public boolean discoverService(@NonNull Intent intent, @NonNull BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(serviceUuid);
        if (service == null) {
            return false;
        } else {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUuid);
            // The CCC descriptor is how a BLE client enables notifications or indications, so a
            // characteristic without one is rejected.
            if (characteristic != null && characteristic.getDescriptor(CCC_DESCRIPTOR_UUID) != null) {
                this.controlCharacteristic = characteristic;
                return true;
            } else {
                return false;
            }
        }
    }
}
