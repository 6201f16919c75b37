package app.dfu.lorvevel;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import app.dfu.lorvevel.internal.exception.DeviceDisconnectedException;
import app.dfu.lorvevel.internal.exception.DfuAbortedException;
import app.dfu.lorvevel.internal.exception.DfuWriteException;

import com.obvelio.fundo.dfu.DfuBaseService;
import com.valbelia.bluetooth.utils.Log;

import java.util.concurrent.TimeoutException;

/**
 * Buttonless switch to the bootloader: the "enter bootloader" op code is written to the control
 * characteristic (indications enabled first), the answer is checked, and after the device has
 * dropped the link the service is started again aimed at the bootloader.
 */
public abstract class ButtonlessBaseTransport extends BaseDfuHandler {
    public static final int OP_CODE_ENTER_BOOTLOADER = 0x01;
    public static final int OP_CODE_RESPONSE = 0x20;
    public static final int STATUS_SUCCESS = 0x01;

    public final BaseGattCallback gattCallback = new BaseGattCallback() {
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS || errorsIgnored) {
                operationDone = true;
            } else {
                Log.e(TAG, "Characteristic write error: " + status);
                errorCode = 0x4000 | status;
            }
            notifyWaiters();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            logDebug("Indication received from " + characteristic.getUuid() + ", value 0x" + valueToHex(characteristic));
            lastNotification = characteristic.getValue();
            notifyWaiters();
        }
    };

    public ButtonlessBaseTransport(@NonNull Intent intent, @NonNull DfuBaseService service) {
        super(service);
    }

    /** The characteristic that takes the enter-bootloader op code. */
    public abstract BluetoothGattCharacteristic getControlCharacteristic();

    /** Nordic SDK generation of the bootloader, for logging. */
    public abstract int getSdkVersion();

    /** Whether the bootloader is entered without a button press. */
    public abstract boolean isButtonlessSupported();

    @Override
    public DfuCallbackHolder.GattCallbackHandler getCallback() {
        return gattCallback;
    }

    @Override
    public void performDfu(@NonNull Intent intent) throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException {
        final BluetoothGattCharacteristic control = getControlCharacteristic();
        progress.setProgress(-2);
        service.waitFor(1000L);
        progress.setProgress(-3);
        logInfo("Buttonless DFU (SDK " + getSdkVersion() + ", buttonless: " + isButtonlessSupported() + ")");
        enableNotifications(control, INDICATIONS);
        service.sendLogBroadcast(10, "Indications enabled");

        final byte[] command = new byte[]{OP_CODE_ENTER_BOOTLOADER};
        service.sendLogBroadcast(10, "Enter bootloader sent (Op Code = 1)");
        writeCharacteristic(control, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, command, true);
        byte[] response;
        try {
            response = readNotificationResponse(SystemClock.elapsedRealtime() + 5000L);
        } catch (TimeoutException e) {
            // some bootloaders reset before answering
            response = null;
        } catch (DeviceDisconnectedException e) {
            response = null;
        }
        if (response != null) {
            if (response.length < 3 || (response[0] & 0xFF) != OP_CODE_RESPONSE || (response[1] & 0xFF) != OP_CODE_ENTER_BOOTLOADER) {
                throw new DfuWriteException("Invalid response received: 0x" + toHex(response), 4104);
            }
            if ((response[2] & 0xFF) != STATUS_SUCCESS) {
                throw new DfuWriteException("Device returned error after sending Enter Bootloader", 0x800 | (response[2] & 0xFF));
            }
        }

        if (service.disconnectWaitTimedOut(SystemClock.elapsedRealtime() + 5000L)) {
            gatt.disconnect();
            service.waitUntilDisconnected();
        }
        service.sendLogBroadcast(5, "Disconnected by the remote device");
        final boolean keepBond = intent.getBooleanExtra("com.obvelio.fundo.dfu.extra.EXTRA_KEEP_BOND", false);
        service.refreshDeviceCache(gatt, !keepBond);
        service.close(gatt);

        final String address = gatt.getDevice().getAddress();
        final Intent restart = new Intent();
        restart.fillIn(intent, Intent.FILL_IN_COMPONENT | Intent.FILL_IN_PACKAGE);
        restart.putExtra("com.obvelio.fundo.dfu.extra.EXTRA_APP_DEVICE_ADDRESS", address);
        restart.putExtra("com.obvelio.fundo.dfu.extra.EXTRA_ISP_DEVICE_ADDRESS", app.util.DeviceUtils.nextAddress(address));
        logInfo("Restarting to bootloader mode");
        startDfuService(restart, true);
    }
}
