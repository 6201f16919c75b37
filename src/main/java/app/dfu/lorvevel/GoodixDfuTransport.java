/*
 * Runs DFU for devices that expose the Goodix DFU service, taking one of two paths chosen by
 * checkGattServices. In legacy mode the whole image goes to the Goodix library's DfuTransmitter,
 * and performDfu blocks on the shared lock until the library calls onDfuComplete or onDfuError.
 * Otherwise it writes an enter-DFU command, waits for or forces a disconnect, then scans for the
 * device under its own or a derived address. It then restarts the service with an updated intent,
 * so a later run does the upload. The GoodixLogger methods forward library log output, and
 * GattCallback turns control-characteristic events into base-class state and wakes the waiters.
 */
package app.dfu.lorvevel;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import app.bluetooth.transfer.KctUuids;
import app.dfu.lorvevel.internal.exception.DeviceDisconnectedException;
import app.dfu.lorvevel.internal.exception.DfuAbortedException;
import app.dfu.lorvevel.internal.exception.DfuWriteException;
import app.dfu.lorvevel.internal.scanner.IspAddressScanner;
import app.goodix.sdk.ble.dfu.ota.task.DfuListener;
import app.goodix.sdk.ble.dfu.ota.task.DfuTransmitter;
import app.goodix.sdk.ble.profile.uuid.GoodixUuids;
import app.goodix.sdk.log.GoodixLogger;
import app.helpers.CommonHelpers;
import app.util.DeviceUtils;

import com.obvelio.fundo.dfu.DfuBaseService;
import android.bluetooth.le.ScanResult;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;
import com.valbelia.bluetooth.utils.StreamUtils;

public class GoodixDfuTransport extends BaseDfuHandler implements GoodixLogger, DfuListener {

    /**
     * The payload written to the control characteristic to request DFU mode. It is sent once, and
     * sent again if the device is still connected 1500 ms later.
     */
    public static final byte[] ENTER_DFU_COMMAND = new byte[]{68, 79, 79, 71};
    public BluetoothGattCharacteristic controlCharacteristic;

    /**
     * True sends the image directly; false sends the enter-DFU command and restarts the service.
     */
    public boolean legacyMode;

    /**
     * transferDone and transferError are set by the library callbacks and read in the wait loop of
     * performDfu.
     */
    public boolean transferDone;
    public final GoodixDfuTransport.GattCallback gattCallback = new GoodixDfuTransport.GattCallback();
    public Throwable transferError;

    /**
     * The service and both the primary and secondary characteristics are required, but the control
     * characteristic is optional. The method returns true without it, and that forces legacy mode.
     * The field is cleared first so that a value left by an earlier probe cannot turn legacy mode
     * off.
     */
    public boolean checkGattServices(@NonNull Intent intent, @NonNull BluetoothGatt gatt) throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException {
        controlCharacteristic = null;
        BluetoothGattService dfuService = gatt.getService(GoodixUuids.DFU_SERVICE);
        if (dfuService == null) {
            return false;
        } else {

            BluetoothGattCharacteristic dfuChar1 = dfuService.getCharacteristic(GoodixUuids.PRIMARY_CHARACTERISTIC);
            if (dfuChar1 == null) {
                return false;
            }
            BluetoothGattCharacteristic dfuChar2 = dfuService.getCharacteristic(GoodixUuids.SECONDARY_CHARACTERISTIC);
            if (dfuChar2 == null) {
                return false;
            }
            // This local shadows the field, and the field is assigned only when the lookup is
            // non-null.
            BluetoothGattCharacteristic controlCharacteristic = null;
            if ((controlCharacteristic = dfuService.getCharacteristic(GoodixUuids.CONTROL_CHARACTERISTIC)) != null)
            {
                this.controlCharacteristic = controlCharacteristic;
            }

            // Without the extended service or the control characteristic the application is transmitted directly
            this.legacyMode = gatt.getService(AbstractDfuHandler.SERVICE_UUID_A) == null || this.controlCharacteristic == null;
            return true;
        }
    }

    @Override
    public void performDfu(@NonNull Intent intent) throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException {
        final BluetoothGatt gatt = this.gatt;
        if (this.legacyMode) {
            this.progress.setProgress(-2);
            // Clearing the state left by a previous run keeps an old completion or error from
            // ending the wait below at once.
            this.transferDone = false;
            this.transferError = null;
            this.errorCode = 0;
            Log.i(TAG, "Start transmit application...");
            this.service.sendLogBroadcast(1, "Start transmit application...");

            try {
                final DfuTransmitter transmitter = new DfuTransmitter();
                transmitter.logger = this;
                transmitter.listener = this;

                // The whole image is read into memory. Any Throwable from building or starting the
                // transmitter becomes a DfuWriteException with code 8191.
                transmitter.transmit(this.service, gatt.getDevice(), StreamUtils.readAll(this.imageStream));
            } catch (Throwable t) {
                throw new DfuWriteException(t.getMessage(), 8191);
            }

            try {
                synchronized (this.lock) {
                    // The loop waits while there is no error, no completion and no abort, and it
                    // also waits while paused whatever else holds. For example, with transferDone
                    // true and paused true it keeps waiting until resumed and woken again.
                    while ((this.transferError == null && !this.transferDone && !this.aborted) || this.paused) {
                        this.lock.wait();
                    }
                }
            } catch (final InterruptedException e) {
                // An interrupt only logs here. Execution then goes on to the abort and error
                // checks below.
                Log.e(TAG, "Sleeping interrupted", e);
            }

            // Abort is checked before error, so an aborted transfer that also failed is reported
            // as aborted.
            if (this.aborted) {
                throw new DfuAbortedException();
            }

            if (this.transferError != null) {
                throw new DfuWriteException(this.transferError.getMessage(), 8191);
            }

            Log.i(TAG, "Wait transmit application finish");
            this.service.sendLogBroadcast(1, "Wait transmit application finish");

            Log.i(TAG, "Wait device disconnect...");
            this.service.sendLogBroadcast(1, "Wait device disconnect...");

            // The device disconnecting after the transfer is treated as the sign of success.
            this.service.waitUntilDisconnected();

            Log.i(TAG, "Device disconnected, DFU success");
            this.service.sendLogBroadcast(1, "Device disconnected, DFU success");

            // The keep-bond extra defaults to false and is passed inverted to refreshDeviceCache.
            final boolean keepBond =  intent.getBooleanExtra("com.obvelio.fundo.dfu.extra.EXTRA_KEEP_BOND", false);
            service.refreshDeviceCache(this.gatt, !keepBond);

            this.service.close(this.gatt);

            this.service.waitFor(1400L);

            this.progress.setProgress(-6);


        } else {
            // The attempt counter travels in the intent and goes up by one on each restart. Runs
            // see 0, 1 and 2, so the fourth run, which sees 3, throws before writing anything.
            final int attempt = intent.getIntExtra("com.obvelio.fundo.dfu.EXTRA_ENABLE_DFU_MODE_ATTEMPT", 0);
            if (attempt >= 3) {
                Log.w(TAG, "Enter DFU mode failure");
                throw CommonHelpers.logAndCreateDfuException(service, 15, "Enter DFU mode failure", "Unable enter DFU mode", 7936);
            }

            this.progress.setProgress(-3);
            final byte[] ENTER_DFU_COMMAND = GoodixDfuTransport.ENTER_DFU_COMMAND;

            Log.i(TAG, "Sending enter DFU mode command, value 0x" + toHex(ENTER_DFU_COMMAND));
            this.service.sendLogBroadcast(1, "Sending enter DFU mode command, value 0x" + toHex(ENTER_DFU_COMMAND));

            // In this branch legacyMode is false, which means checkGattServices found a non-null
            // control characteristic.
            writeCharacteristic(this.controlCharacteristic, 1, ENTER_DFU_COMMAND, true);

            Log.i(TAG, "Enter DFU mode command sent, value 0x" + toHex(ENTER_DFU_COMMAND));
            this.service.sendLogBroadcast(1, "Enter DFU mode command sent, value 0x" + toHex(ENTER_DFU_COMMAND));

            Log.i(TAG, "DFU mode entered");

            long m1500 = 1500L;
            Log.i(TAG, "Wait disconnect or "+m1500+"ms...");
            this.service.sendLogBroadcast(5, "Wait disconnect or "+m1500+"ms...");
            // The deadline is absolute, elapsedRealtime plus 1500 ms. A true result means the
            // device is still connected, so the command is resent and the phone disconnects
            // itself.
            if ( this.service.disconnectWaitTimedOut(SystemClock.elapsedRealtime() + m1500)) {
                Log.i(TAG, "Wait disconnect timeout ("+m1500+"ms), disconnecting the remote device...");
                this.service.sendLogBroadcast(5, "Wait disconnect timeout, disconnecting the remote device...");

                Log.i(TAG, "Sending enter DFU mode command retry, value 0x" + toHex(ENTER_DFU_COMMAND));
                this.service.sendLogBroadcast(1, "Sending enter DFU mode command retry, value 0x" + toHex(ENTER_DFU_COMMAND));

                writeCharacteristic(this.controlCharacteristic, 1, ENTER_DFU_COMMAND, true);

                Log.i(TAG, "Enter DFU mode command retry sent, value 0x" + toHex(ENTER_DFU_COMMAND));
                this.service.sendLogBroadcast(1, "Enter DFU mode command retry sent, value 0x" + toHex(ENTER_DFU_COMMAND));

                gatt.disconnect();

                this.service.waitUntilDisconnected();

                Log.i(TAG, "Disconnected by the remote device");
                this.service.sendLogBroadcast(1, "Disconnected by the remote device");
            }

            // The connection is closed whether the device left by itself or was disconnected here.
            service.close(gatt);

            intent.putExtra("com.obvelio.fundo.dfu.EXTRA_ENABLE_DFU_MODE_ATTEMPT", attempt + 1);

            final String appDeviceAddress = gatt.getDevice().getAddress();
            // The scanner looks for either the original address or this derived one, and both are
            // also stored in the intent for the restarted service.
            final String ispDeviceAddress = DeviceUtils.nextAddress(appDeviceAddress);

            intent.putExtra("com.obvelio.fundo.dfu.extra.EXTRA_APP_DEVICE_ADDRESS", appDeviceAddress);
            intent.putExtra("com.obvelio.fundo.dfu.extra.EXTRA_ISP_DEVICE_ADDRESS", ispDeviceAddress);

            Log.i(TAG, "Restarting service that will upload application");
            this.service.sendLogBroadcast(1, "Restarting service that will upload application");
            final Intent restartIntent = new Intent();
            // fillIn copies the intent's fields, including the updated extras, and the flags also
            // let it take the component and package. The restart therefore targets the same
            // service.
            restartIntent.fillIn(intent, Intent.FILL_IN_COMPONENT | Intent.FILL_IN_PACKAGE);

            String dfuDeviceAddress = null;

            Log.i(TAG, "Scanning for the DFU mode device...");
            this.service.sendLogBroadcast(1, "Scanning for the DFU mode device...");
            final ScanResult result = new IspAddressScanner().scan(appDeviceAddress, ispDeviceAddress);
            if (result != null) {
                dfuDeviceAddress = result.getDevice().getAddress();
            }

            Log.i(TAG, "Scanning for the DFU mode device finished with: " + dfuDeviceAddress);
            this.service.sendLogBroadcast(1, "Scanning for the DFU mode device finished with: " + dfuDeviceAddress);
            if (dfuDeviceAddress != null) {
                Log.i(TAG, "Scanner found device with address " + dfuDeviceAddress);
                this.service.sendLogBroadcast(1, "Scanner found device with address " + dfuDeviceAddress);
                // Because && binds tighter than ||, the result is accepted when its address
                // differs from the original address. With the same address, it is accepted only if
                // the scan record carries manufacturer data for id 1271 and lists
                // KctUuids.MAIN_SERVICE_UUID. The result is non-null here, because the address was
                // only set from it.
                if (!dfuDeviceAddress.equals(appDeviceAddress) || result.getScanRecord() != null
                        && result.getScanRecord().getManufacturerSpecificData(1271) != null
                        && result.getScanRecord().getServiceUuids() != null
                        && result.getScanRecord().getServiceUuids().contains(KctUuids.MAIN_SERVICE_UUID)) {
                    this.progress.deviceAddress =  dfuDeviceAddress;
                    this.progress.setProgress(-8);
                } else {
                    // A rejected result leaves the restart on whatever device address it copied
                    // from the original intent.
                    dfuDeviceAddress = null;
                }
            } else {
                Log.i(TAG, "DFU mode device not found. Trying directly connect to " + appDeviceAddress + " ...");
                this.service.sendLogBroadcast(1, "DFU mode device not found. Trying directly connect to " + appDeviceAddress + " ...");
            }

            if (dfuDeviceAddress != null) {
                restartIntent.putExtra("com.obvelio.fundo.dfu.extra.EXTRA_DEVICE_ADDRESS", dfuDeviceAddress);
            }

            // The per-run DFU attempt count is reset for the new run, while the enter-DFU-mode
            // attempt count keeps rising.
            restartIntent.putExtra("com.obvelio.fundo.dfu.extra.EXTRA_DFU_ATTEMPT", 0);
            this.service.startService(restartIntent);
        }
    }

    /**
     * The intent is not used; only the service reaches the base class.
     */
    public GoodixDfuTransport(Intent intent, DfuBaseService service) {
        super(service);
    }

    /**
     * The logger bridge prefixes every library message with "lib: tag: ". Verbose and debug output
     * go through the base-class helpers, and the other levels go straight to Log.
     */
    @Override
    public void warn(String tag, String message) {
        Log.w(TAG, "lib: " + tag + ": " + message);
    }

    @Override
    public void error(String tag, String message) {
        Log.e(TAG, "lib: " + tag + ": " + message);
    }

    @Override
    public void verbose(String tag, String message) {
        this.logVerbose("lib: " + tag + ": " + message);
    }

    @Override
    public void exception(String tag, String message, Throwable throwable) {
        Log.e(TAG, "lib: " + tag + ": " + message, throwable);
    }

    @Override
    public void debug(String tag, String message) {
        this.logDebug("lib: " + tag + ": " + message);
    }

    @Override
    public void info(String tag, String message) {
        Log.i(TAG, "lib: " + tag + ": " + message);
    }

    public class GattCallback extends BaseDfuHandler.BaseGattCallback {
        public GattCallback() {
            super();
        }

        @Override
        public void reset() {
            super.reset();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Events from other characteristics are ignored. The control characteristic's value is
            // stored as lastNotification before waiters are woken.
            if (GoodixUuids.CONTROL_CHARACTERISTIC.equals(characteristic.getUuid())) {
                byte[] data = characteristic.getValue();
                GoodixDfuTransport.this.logVerbose("Notification received from " + characteristic.getUuid() + ", value 0x" + this.valueToHex(characteristic));
                GoodixDfuTransport.this.service.sendLogBroadcast(1, "Notification received from " + characteristic.getUuid() + ", value 0x" + this.valueToHex(characteristic));
                GoodixDfuTransport.this.lastNotification = data;
                GoodixDfuTransport.this.notifyWaiters();
            }

        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (GoodixUuids.CONTROL_CHARACTERISTIC.equals(characteristic.getUuid())) {
                // Status 0 is GATT success. On failure the status is OR-ed into 16384, so status 5
                // gives 16389. When errors are ignored, a failed write is still marked as done.
                // Waiters are woken in every case.
                if (status == 0) {
                    GoodixDfuTransport.this.logVerbose("Data written to " + characteristic.getUuid() + ", value 0x" + this.valueToHex(characteristic));
                    GoodixDfuTransport.this.service.sendLogBroadcast(1, "Data written to " + characteristic.getUuid() + ", value 0x" + this.valueToHex(characteristic));
                    GoodixDfuTransport.this.operationDone = true;
                } else if (!GoodixDfuTransport.this.errorsIgnored) {
                    Log.e(GoodixDfuTransport.this.TAG, "Characteristic write error: " + status);
                    GoodixDfuTransport.this.service.sendLogBroadcast(1, "Characteristic write error: " + status);
                    GoodixDfuTransport.this.errorCode = 16384 | status;
                } else {
                    GoodixDfuTransport.this.operationDone = true;
                }

                GoodixDfuTransport.this.notifyWaiters();
            }

        }
    }

    /**
     * The Error is stored so that the wait loop wakes and throws a DfuWriteException with the
     * error's own message. The message argument is only logged.
     */
    public void onDfuError(String message, Error error) {
        final String errorText = "Goodix DFU onDfuError: " + message + " error: " + Utils.getExceptionChain(error);
        Log.i(TAG, errorText);
        this.transferError = error;
        this.notifyWaiters();
    }

    /** Marks the transfer finished and wakes the legacy-mode wait loop. */
    public void onDfuComplete() {
        this.transferDone = true;
        this.notifyWaiters();
    }

    @Override
    public DfuCallbackHolder.GattCallbackHandler getCallback() {
        return this.gattCallback;
    }
}
