/*
 * Puts a connected device into its firmware-update bootloader mode and, for some hardware,
 * restarts the DFU service so that the new run connects to the bootloader. enterDfuMode enables
 * command notifications and calls markDfuMode, which sends command 0x10 and reads the 0x11 reply.
 * For platforms 0 and -1 it then waits for the link to drop, refreshes the GATT cache and closes
 * the connection. It then records the attempt count and both device addresses in the intent and
 * starts the service again. Platform 4 instead sends an erase command, 0xF1.
 */
package app.dfu.lorvevel;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.obvelio.fundo.dfu.DfuBaseService;
import com.valbelia.bluetooth.pkt.FunDo.BasePacket;
import com.valbelia.bluetooth.pkt.FunDo.Packet1;
import com.valbelia.bluetooth.pkt.FunDo.StatusPacket;
import com.valbelia.bluetooth.utils.Log;

import app.dfu.lorvevel.internal.exception.DeviceDisconnectedException;
import app.dfu.lorvevel.internal.exception.DfuAbortedException;
import app.dfu.lorvevel.internal.exception.DfuWriteException;
import app.helpers.CommonHelpers;
import app.util.DeviceUtils;

import java.util.concurrent.TimeoutException;

/**
 * Switches the device into its DFU mode.
 * <br>The update itself is not performed by this handler.
 */
public class DfuModeController extends AbstractDfuHandler {

    public DfuModeController(final @NonNull Intent intent, final @NonNull DfuBaseService service) {
        super(intent, service);
    }

    /**
     * Sends command 0x10 with no payload and returns true when the reply value is empty or its
     * first byte is non-zero. For example, {0x01} or {} gives true and {0x00} gives false.
     * Timeouts, and replies other than 0x11, are logged and rethrown so that enterDfuMode decides
     * how to react.
     */
    public final boolean markDfuMode(final boolean withResponse) throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException, TimeoutException {
        boolean ok = false;

        try {
            Log.i(TAG, "Mark DFU...");

            final BasePacket res = sendCommand(Packet1.builder().cmd(0x10).value((byte[]) null).build(), withResponse);
            if (res.getCmd() == 0x11) {
                final byte[] data = res.getValue();
                ok = data.length <= 0 || data[0] != 0x00;
            } else {
                throw new UnsupportedOperationException("unsupported KCT cmd: 0x01 0x10");
            }

            Log.i(TAG, "Mark DFU done: " + ok);
        } catch (final TimeoutException | UnsupportedOperationException e) {
            Log.i(TAG, "Mark DFU: " + e.getMessage());

            throw e;
        }

        return ok;
    }

    @Override
    public void performDfu(final @NonNull Intent intent) throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException {
    }

    /**
     * Returns true only after the bootloader service has been started for platforms 0 and -1.
     * Every other platform gets false, including platform 4 after its erase attempt.
     */
    public boolean enterDfuMode(final @NonNull Intent intent) throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException {
        final BluetoothGatt gatt = this.gatt;
        final String addr = gatt.getDevice().getAddress();
        int attempt = intent.getIntExtra("com.obvelio.fundo.dfu.EXTRA_ENABLE_DFU_MODE_ATTEMPT", 0);

        // The attempt counter starts at 0 and is incremented before each restart, so the run that
        // arrives with 3 fails here instead of restarting again.
        if ((hardwarePlatform == 0 || hardwarePlatform == -1) && attempt >= 3) {
            Log.w(TAG, "Enter DFU mode failure");
            throw CommonHelpers.logAndCreateDfuException(service, 15, "Enter DFU mode failure", "Unable enter DFU mode", 7936);
        }

        progress.setProgress(-2);
        enableNotifications(commandNotifyCharacteristic, 1);
        logInfo("Command RX Characteristic " + commandNotifyCharacteristic.getUuid() + " Notifications enabled");
        try {
            // Platforms 0 and -1 wait for the 0x11 reply. Other platforms send the command without
            // requesting a response.
            if (hardwarePlatform == 0 || hardwarePlatform == -1) {
                progress.setProgress(-3);
                markDfuMode(true);
            } else {
                markDfuMode(false);
            }
        } catch (final TimeoutException | UnsupportedOperationException e) {
            // Only platform -1 terminates the connection on a failed mark. On platform 0 the error
            // is swallowed and the disconnect sequence still runs.
            if (hardwarePlatform == -1) {
                Log.e(TAG, e.getMessage());

                service.sendLogBroadcast(1, e.getMessage());

                service.terminateConnection(gatt, 4104);
            }
        }

        if (hardwarePlatform == 0 || hardwarePlatform == -1) {
            Log.i(TAG, "Disconnecting the remote device...");
            service.sendLogBroadcast(5, "Disconnecting the remote device...");

            // The start time is taken before the disconnect wait, so time spent waiting counts
            // toward the 3000 ms settle delay below.
            final long startRealtime = SystemClock.elapsedRealtime();
            // true when the device has not disconnected before the deadline
            if (service.disconnectWaitTimedOut(SystemClock.elapsedRealtime() + 3000L)) {
                // If the device has not dropped the link within 3000 ms, the link is closed
                // locally and the call blocks until the disconnect completes.
                Log.i(TAG, "Wait device disconnect timeout (" + 3000L + "ms), force gatt.disconnect()");
                service.sendLogBroadcast(5, "Wait device disconnect timeout (" + 3000L + "ms), force gatt.disconnect()");
                gatt.disconnect();
                service.waitUntilDisconnected();
            }

            Log.i(TAG, "Disconnected by the remote device");
            service.sendLogBroadcast(1, "Disconnected by the remote device");

            // refreshDeviceCache is passed true when either the Generic Attribute service or its
            // Service Changed characteristic is missing.
            boolean hasDfuConnNotify = true;
            final BluetoothGattService gattService = gatt.getService(GENERIC_ATTRIBUTE_SERVICE_UUID);
            if (gattService != null) {
                final BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(SERVICE_CHANGED_UUID);
                if (characteristic == null)
                    hasDfuConnNotify = false;
            } else
                hasDfuConnNotify = false;
            service.refreshDeviceCache(gatt, !hasDfuConnNotify);

            service.close(gatt);

            // The incremented count travels with the intent, so the restarted run can apply the
            // retry limit above.
            attempt++;
            intent.putExtra("com.obvelio.fundo.dfu.EXTRA_ENABLE_DFU_MODE_ATTEMPT", attempt);

            intent.putExtra("com.obvelio.fundo.dfu.extra.EXTRA_APP_DEVICE_ADDRESS", addr);
            // Both the current address and the one from DeviceUtils.nextAddress are stored for the
            // restarted service.
            intent.putExtra("com.obvelio.fundo.dfu.extra.EXTRA_ISP_DEVICE_ADDRESS", DeviceUtils.nextAddress(addr));

            // For example, if the disconnect took 1200 ms, the code waits another 1800 ms. At 3000
            // ms or more it does not wait.
            final long duration = SystemClock.elapsedRealtime() - startRealtime;
            if (duration < 3000L) {
                final long delay = 3000L - duration;
                Log.i(TAG, "Waiting " + delay + "ms for device DFU mode ready...");
                service.sendLogBroadcast(1, "Waiting " + delay + "ms for device DFU mode ready...");
                service.waitFor(delay);
            }

            Log.i(TAG, "Starting service that will connect to the DFU bootloader");
            service.sendLogBroadcast(1, "Starting service that will connect to the DFU bootloader");

            final Intent intent2 = new Intent();
            // fillIn copies the updated extras into the empty intent, and these flags make it also
            // copy the component and package, so the intent targets the same service.
            intent2.fillIn(intent, Intent.FILL_IN_COMPONENT | Intent.FILL_IN_PACKAGE);
            startDfuService(intent2, true);

            return true;
        } else if (hardwarePlatform == 4) {
            try {
                Log.i(TAG, "Erase flash...");

                boolean ok = true;
                // Here a zero first byte means success, the opposite of markDfuMode. The result
                // and any timeout are only logged, and the method still returns false.
                final BasePacket res = sendCommand(StatusPacket.builder().cmd(0xF1).timestamp(5000L).build(), false);
                if (res.getCmd() == 0xF2) {
                    final byte[] data = res.getValue();
                    ok = data.length <= 0 || data[0] == 0x00;
                }

                Log.i(TAG, "Erase flash done: " + ok);
            } catch (final TimeoutException | UnsupportedOperationException e) {
                Log.i(TAG, "Erase flash: " + e.getMessage());
            }
        }

        return false;
    }
}
