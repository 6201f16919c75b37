/*
 * Runs a firmware update over BLE against a device that exposes either an ISP command pair or a
 * four-characteristic OTA link. discoverCharacteristics records which characteristics exist,
 * prepare sizes the upload parts, and performDfu enables notifications before taking one of two
 * paths. The first asks the device for its ISP address and restarts the service against it. The
 * second streams user-data chunks and then application, configuration and patch images through an
 * OtaClient, driven from a worker thread while the calling thread sleeps on the shared lock. The
 * OtaClient posts its writes and progress as messages to UploadHandler, which does the GATT writes
 * on its own thread, and GattCallback feeds incoming notifications back as queued bytes;
 * operationDone, errorCode, connected, aborted and paused tie these threads together.
 */
package app.dfu.lorvevel;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvelio.fundo.dfu.DfuBaseService;
import android.bluetooth.le.ScanResult;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.StreamUtils;

import app.dfu.lorvevel.internal.DfuImageStream;
import app.dfu.lorvevel.internal.DfuImageStream.FirmwareChunk;
import app.dfu.lorvevel.internal.exception.DeviceDisconnectedException;
import app.dfu.lorvevel.internal.exception.DfuAbortedException;
import app.dfu.lorvevel.internal.exception.DfuWriteException;
import app.dfu.lorvevel.internal.exception.InvalidResponseException;
import app.dfu.lorvevel.internal.scanner.IspAddressScanner;
import app.ota.link.BleTransport;
import app.ota.link.ByteCodec;
import app.ota.link.FrameIo;
import app.ota.link.LinkFlags;
import app.ota.link.OtaClient;
import app.support.util.BitmapUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

/**
 * Fields such as lock, connected, errorCode, aborted, paused, progress, gatt and service are used
 * unqualified but not declared here, so they come from BaseDfuHandler.
 */
public class MicroDfuImpl extends BaseDfuHandler {

    /**
     * Routes GATT events for this upload: OTA RX notifications become messages for uploadHandler,
     * while other notifications and write completions wake threads waiting on the shared lock.
     */
    public class GattCallback extends BaseGattCallback {
        @Override
        public void onAbort() {
            // After the base abort handling, the OtaClient is released, its resetLink, verify and
            // interval flags are cleared and the static LinkFlags.cancelled is raised; writeAll
            // performs the same teardown when a write fails.
            super.onAbort();
            OtaClient engine = protocolEngine;
            // When no upload has created an engine yet, only the base abort runs.
            if (engine != null) {
                engine.release();
                engine.resetLink = false;
                engine.verify = false;
                engine.interval = false;
                LinkFlags.cancelled = true;
            }
        }

        /**
         * Forwards notifications from the CMD RX and DATA RX characteristics to the upload handler;
         * any other notification is stored as the received response.
         *
         * @param gatt           the gatt
         * @param characteristic the characteristic that has changed
         */
        @Override // BluetoothGattCallback
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            final UUID uuid = characteristic.getUuid();
            final byte[] response = characteristic.getValue();
            logDebug("Notification received from " + characteristic.getUuid() + ", value 0x" + valueToHex(characteristic));
            service.sendLogBroadcast(1, "Notification received from " + characteristic.getUuid() + ", value 0x" + valueToHex(characteristic));
            Message msg;
            if (uuid.equals(uuidDataRx)) {
                // Empty or missing payloads are dropped, as are notifications that arrive before
                // uploadFirmware has created the handler.
                if (uploadHandler == null || response == null || response.length <= 0) {
                    return;
                }
                // what 1: received data, arg1 2: from DATA RX
                msg = uploadHandler.obtainMessage(1, 2, 0, response);
            } else if (uuid.equals(uuidCmdRx)) {
                if (uploadHandler == null || response == null || response.length <= 0) {
                    return;
                }
                // what 1: received data, arg1 1: from CMD RX
                msg = uploadHandler.obtainMessage(1, 1, 0, response);
            } else {
                // ISP CMD RX replies match neither OTA UUID and take this path. Only the latest
                // value is kept, so a second notification that arrives before the waiter reads
                // replaces the first.
                lastNotification = response;
                notifyWaiters();
                return;
            }
            // Delivery is asynchronous, so the GATT callback thread returns before the bytes reach
            // the OtaClient queues.
            msg.sendToTarget();
        }

        /**
         * Callback reporting the result of a characteristic write operation.
         */
        @Override // BluetoothGattCallback
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                logDebug("Data written to " + characteristic.getUuid() + ", value 0x" + valueToHex(characteristic));
                service.sendLogBroadcast(1, "Data written to " + characteristic.getUuid() + ", value 0x" + valueToHex(characteristic));
                // Setting operationDone is what ends the wait loop in writeChunk.
                operationDone = true;
                notifyWaiters();
            } else {
                // With errorsIgnored set, a failed write counts as done. Otherwise the status is
                // tagged with 0x4000 so that writeChunk throws; for example, status 5 becomes
                // errorCode 0x4005.
                if (errorsIgnored) {
                    operationDone = true;
                } else {
                    Log.e(TAG, "Characteristic write error: " + status);
                    service.sendLogBroadcast(1, "Characteristic write error: " + status);
                    errorCode = status | 0x4000;
                }
                // Waiters are woken in both branches; without this, writeChunk would sleep until
                // some other event touched the lock.
                notifyWaiters();
            }
        }
    }

    /**
     * The four OTA link characteristics: the CMD pair carries protocol commands and the DATA pair
     * carries payload, and each TX is written by this side while each RX is notified by the
     * device.
     */
    public static final UUID uuidCmdTx = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public static final UUID uuidDataTx = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    public static final UUID uuidCmdRx = UUID.fromString("0000ff03-0000-1000-8000-00805f9b34fb");
    public static final UUID uuidDataRx = UUID.fromString("0000ff04-0000-1000-8000-00805f9b34fb");

    /**
     * The ISP command pair; when both are present, performDfu takes the enter-ISP path instead of
     * uploading.
     */
    public static final UUID uuidIspCmdTx = UUID.fromString("6e40ff02-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID uuidIspCmdRx = UUID.fromString("6e40ff03-b5a3-f393-e0a9-e50e24dcca9e");

    /**
     * Four-byte commands sent as they stand: the first asks for the ISP address, the second
     * switches the device into ISP mode and the third is the one resetTarget sends.
     */
    public static final byte[] ENTER_ISP_PAYLOAD = new byte[]{0x63, 0, 0, 0};
    public static final byte[] ENTER_DFU_PAYLOAD = new byte[]{0x64, 0x00, 0x00, 0x00};
    public static final byte[] RESET_TARGET_PAYLOAD = new byte[]{0x00, 0x00, 0x00, 0x00};

    public final GattCallback gattCallback = new GattCallback();
    public BluetoothGattCharacteristic dataTxCharacteristic = null;
    public BluetoothGattCharacteristic dataRxCharacteristic = null;
    public BluetoothGattCharacteristic cmdTxCharacteristic = null;
    public BluetoothGattCharacteristic cmdRxCharacteristic = null;
    public BluetoothGattCharacteristic ispCmdTxCharacteristic = null;
    public BluetoothGattCharacteristic ispCmdRxCharacteristic = null;
    /**
     * Byte size of each upload part, in the order uploadFirmware sends them (user-data chunks,
     * then application, configuration and patch). It is filled by prepare and read by the handler
     * when a part completes.
     */
    public List<Integer> chunkSizes = new ArrayList<>();
    public OtaClient protocolEngine;
    /**
     * maxProgress and currentProgress are in the OtaClient's own units from messages 1002 and
     * 1003, not bytes; uploadFirmware compares them to decide whether the upload finished.
     */
    public int maxProgress;
    public int currentProgress;
    /**
     * Set from the handler thread by writeAll or by message 1001, and replaced by the status
     * mapping in uploadFirmware whenever the worker reports a status.
     */
    public Throwable pendingError;
    public UploadHandler uploadHandler;

    /**
     * The intent is not used here; only the service is passed to the base handler.
     */
    public MicroDfuImpl(Intent intent, DfuBaseService service) {
        super(service);
    }

    /**
     * Carries OtaClient events and GATT notifications onto one background thread, so GATT writes
     * and queue feeding never run on the caller's thread.
     */
    public static class UploadHandler extends Handler {
        /**
         * Shared by every UploadHandler and created only once; this code never quits it, so all
         * handlers serialize their messages on this one thread.
         */
        public static HandlerThread handlerThread;
        /**
         * Held weakly so that a queued message does not keep a finished MicroDfuImpl alive;
         * messages for a collected owner are dropped.
         */
        public WeakReference<MicroDfuImpl> ownerRef;

        public UploadHandler(MicroDfuImpl owner) {
            super(obtainLooper());
            ownerRef = new WeakReference<>(owner);
        }

        private static Looper obtainLooper() {
            //we're creating an extra thread
            synchronized (UploadHandler.class) {
                // The class lock ensures that concurrent first constructions start only one
                // thread.
                if (handlerThread == null) {
                    Log.v("OnMicroDfuImpl", "Creating new handler thread");
                    handlerThread = new HandlerThread("OnMicroDfuImpl.HandlerOther");
                    handlerThread.start();
                }
            }
            // getLooper blocks until the started thread has prepared its looper, so the Handler
            // constructor always receives a usable looper.
            return handlerThread.getLooper();
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the shared handler thread. Messages are ignored once the owner has been
            // collected or its service is gone.
            MicroDfuImpl owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            if (owner.service == null) {
                return;
            }
            if (msg.what == 1) {
                // Received data; arg1 tells the source: 1 = CMD RX, 2 = DATA RX
                int client = msg.arg1;
                byte[] data = (byte[]) msg.obj;
                if (client == 1) {
                    OtaClient engine = owner.protocolEngine;
                    // Bytes that arrive before uploadFirmware's worker has created the queue and
                    // semaphore are discarded.
                    if (engine == null || engine.pending == null || engine.sendLock == null) {
                        return;
                    }
                    // Each byte gets its own queue entry and one permit on sendLock, so a reader
                    // that acquires n permits is guaranteed n bytes in pending.
                    for (int i = 0; i < data.length; i++) {
                        try {
                            engine.pending.put(data[i]);
                            engine.sendLock.release(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (client == 2) {
                    OtaClient engine = owner.protocolEngine;
                    if (engine == null || engine.pending == null || engine.sendLock == null) {
                        return;
                    }
                    // Once engine.linked is set, DATA RX bytes are XORed in place with
                    // engine.blockC, indexed by the static BitmapUtils.counter modulo 32. The
                    // counter carries over between notifications, so starting from 0, two 20-byte
                    // notifications use key positions 0 to 19, then 20 to 31 followed by 0 to 7.
                    if (engine.linked) {
                        int length = data.length;
                        byte[] decryptKeys = engine.blockC;
                        for (int i = 0; i < length; i++) {
                            data[i] ^= (byte) decryptKeys[(BitmapUtils.counter++) % 32];
                        }
                    }
                    // Decoded bytes go to the transport's own queue and semaphore, kept apart from
                    // the CMD RX queue above.
                    for (int i = 0; i < data.length; i++) {
                        try {
                            engine.transport.receivedBytes.put(data[i]);
                            engine.transport.dataAvailable.release(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return;
            }
            if (msg.what == 1005) {
                ((Integer) msg.obj).intValue();
            }
            // The event type is carried in arg1
            switch (msg.arg1) {
                // Command frame from the OtaClient: only the first arg2 bytes of obj are written,
                // in 20-byte pieces on CMD TX. This blocks the handler thread until each write
                // completes, so later messages wait behind it.
                case 1000:
                    byte[] value = (byte[]) msg.obj;
                    int len = msg.arg2;
                    owner.logInfo("Sending command, size= " + len + ", value 0x" + owner.toHexRange(value, 0, len));
                    owner.service.sendLogBroadcast(1, "Sending command, size= " + len + ", value 0x" + owner.toHexRange(value, 0, len));
                    owner.writeAll(owner.cmdTxCharacteristic, value, len);
                    break;
                // Same as 1000, but the bytes go out on DATA TX.
                case 1004:
                    byte[] data1 = (byte[]) msg.obj;
                    int len1 = msg.arg2;
                    owner.logInfo("Sending data, size= " + len1 + ", value 0x" + owner.toHexRange(data1, 0, len1));
                    owner.service.sendLogBroadcast(1, "Sending data, size= " + len1 + ", value 0x" + owner.toHexRange(data1, 0, len1));
                    owner.writeAll(owner.dataTxCharacteristic, data1, len1);
                    break;
                // Starts counting a new part: arg2 is the total in the OtaClient's units, and the
                // byte count shown to the user goes back to 0.
                case 1002:
                    int maxProgress = msg.arg2;
                    Log.i(owner.TAG, "DFU max progress: " + maxProgress);
                    owner.service.sendLogBroadcast(1, "DFU max progress: " + maxProgress);
                    owner.maxProgress = maxProgress;
                    owner.currentProgress = 0;
                    owner.progress.setBytesSent(0);
                    break;
                case 1003:
                    int progress = msg.arg2;
                    Log.i(owner.TAG, "DFU progress: " + progress);
                    owner.service.sendLogBroadcast(1, "DFU progress: " + progress);
                    owner.currentProgress = progress;
                    // Progress is scaled to bytes of the current part; for example,
                    // imageSizeInBytes 10000 with progress 50 of maxProgress 200 gives 2500 bytes
                    // sent.
                    owner.progress.setBytesSent(owner.progress.imageSizeInBytes * progress / owner.maxProgress);
                    // On the last part, completion wakes uploadFirmware; otherwise the next part
                    // starts. With the part number 1 that prepare passes to init, currentPart used
                    // as an index into chunkSizes points at the next part, so with sizes [256,
                    // 40000], finishing part 1 calls setPart(40000, 2).
                    if (owner.currentProgress == owner.maxProgress) {
                        if (owner.progress.isLastPart()) {
                            owner.notifyWaiters();
                        } else {
                            owner.progress.setPart(owner.chunkSizes.get(owner.progress.currentPart), owner.progress.currentPart + 1);
                        }
                    }
                    break;
                case 1008:
                    float speed = (Float) msg.obj;
                    Log.i(owner.TAG, "DFU speed: " + speed + "kB/s");
                    owner.service.sendLogBroadcast(1, "DFU speed: " + speed + "kB/s");
                    break;
                // This only records the error. It is read after uploadFirmware's wait ends, and
                // any status reported by the worker replaces it.
                case 1001:
                    owner.pendingError = new DfuWriteException("Exchange encrypt key failed", 7937);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks the application firmware for its ISP address, switches it into ISP mode, waits for the
     * link to drop, then scans for the ISP device and restarts the service with an intent carrying
     * both addresses. The attempt count travels in the intent, which bounds how often this can
     * repeat.
     */
    public final void enterDfuMode(@NonNull final Intent intent, @NonNull final BluetoothGatt gatt) throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException, InvalidResponseException {
        final int attempt = intent.getIntExtra("com.obvelio.fundo.dfu.EXTRA_ENABLE_DFU_MODE_ATTEMPT", 0);
        // Attempts 0, 1 and 2 proceed, and the fourth entry throws; the count is raised before
        // each restart further down.
        if (attempt >= 3) {
            Log.w(TAG, "Enter DFU mode failure");
            service.sendLogBroadcast(15, "Enter DFU mode failure");
            throw new DfuWriteException("Unable enter DFU mode", 7936);
        }

        final String appDeviceAddress = gatt.getDevice().getAddress();
        byte[] data, response;
        String val;

        // Each counter allows one retry, for write timeouts and response timeouts respectively,
        // and the budget is shared across loop passes: the first timeout takes the counter to 0
        // and retries, the second takes it to -1 and throws.
        int i = 1, i1 = 1;
        while (true) {
            // Send the inquire ISP address command.
            data = ENTER_ISP_PAYLOAD;

            val = "Sending inquire ISP address command, value 0x" + toHex(data);
            Log.i(TAG, val);
            service.sendLogBroadcast(1, "Sending inquire ISP address command, value 0x" + toHex(data));

            // Send the command
            final long timeout = SystemClock.elapsedRealtime() + 1500;
            try {
                writeCharacteristic(ispCmdTxCharacteristic, 1, data, false, timeout);
            } catch (final TimeoutException e) {
                // A write timeout that still has a retry does not restart the loop; execution
                // falls through to wait for the response anyway.
                if (--i < 0) {
                    Log.w(TAG, "Sending inquire ISP address response timeout");
                    service.sendLogBroadcast(15, "Sending inquire ISP address response timeout");
                    throw new DfuWriteException("Sending ISP address timeout", 7939);
                }
                Log.i(TAG, "Sending inquire ISP address response timeout, retry");
                service.sendLogBroadcast(1, "Sending inquire ISP address response timeout, retry");
            }

            val = "inquire ISP address command sent, value 0x" + toHex(data);
            Log.i(TAG, val);
            service.sendLogBroadcast(1, "inquire ISP address command sent, value 0x" + toHex(data));

            // Wait up to 1.5 seconds for notification.
            final long timeout2 = SystemClock.elapsedRealtime() + 1500;
            try {
                response = readNotificationResponse(timeout2);
            } catch (final TimeoutException e) {
                if (--i1 < 0) {
                    Log.w(TAG, "Waiting inquire ISP address response timeout");
                    service.sendLogBroadcast(15, "Waiting inquire ISP address response timeout");
                    throw new DfuWriteException("inquire ISP address timeout", 7939);
                }
                Log.i(TAG, "Waiting inquire ISP address response timeout, retry");
                service.sendLogBroadcast(1, "Waiting inquire ISP address response timeout, retry");
                // Only a response timeout restarts the loop, which resends the ISP address
                // request.
                continue;
            }

            // At least six address bytes are required.
            if (response.length < 6) {
                throw new InvalidResponseException("Invalid response received", response, data);
            }
            // A reply longer than six bytes is taken to carry one leading byte before the address.
            // The six address bytes are printed in reverse, so a 7-byte reply r0..r6 yields
            // r6:r5:r4:r3:r2:r1, and Formatter prints Byte values as unsigned, so each group has
            // two hex digits.
            int offset = response.length > 6 ? 1 : 0;
            final String isp_address = String.format(Locale.US, "%02X:%02X:%02X:%02X:%02X:%02X", response[5 + offset], response[4 + offset], response[3 + offset], response[2 + offset], response[1 + offset], response[offset]);
            val = "Got ISP address = " + isp_address;
            Log.i(TAG, val);
            service.sendLogBroadcast(1, "Got ISP address = " + isp_address);

            progress.ispAddress = isp_address;
            progress.setProgress(-8);
            progress.setProgress(-3);

            // Send the enter DFU command.
            data = ENTER_DFU_PAYLOAD;

            val = "Sending ENTRY ISP command, value 0x" + toHex(data);
            Log.i(TAG, val);
            service.sendLogBroadcast(1, "Sending ENTRY ISP command, value 0x" + toHex(data));

            // Send the command
            writeCharacteristic(ispCmdTxCharacteristic, 1, data, true);

            val = "ENTRY ISP command sent, value 0x" + toHex(data);
            Log.i(TAG, val);
            service.sendLogBroadcast(1, "ENTRY ISP command sent, value 0x" + toHex(data));

            Log.i(TAG, "DFU ISP mode entered");

            // Wait for the device to disconnect
            final int buttonlessDfuWithoutBondSharing = 1500;
            Log.i(TAG, "Wait disconnect or " + buttonlessDfuWithoutBondSharing + "ms...");
            service.sendLogBroadcast(5, "Wait disconnect or " + buttonlessDfuWithoutBondSharing + "ms...");
            // Returns true when the device has not dropped the link within 1500 ms of now; only
            // then is the link closed from this side, followed by another wait.
            final boolean timeoutExpired = service.disconnectWaitTimedOut(SystemClock.elapsedRealtime() + buttonlessDfuWithoutBondSharing);
            if (timeoutExpired) {
                val = "Wait disconnect timeout (" + buttonlessDfuWithoutBondSharing + "ms), disconnecting the remote device...";
                Log.i(TAG, val);
                service.sendLogBroadcast(5, "Wait disconnect timeout, disconnecting the remote device...");
                gatt.disconnect();

                // and wait again
                service.waitUntilDisconnected();
                Log.i(TAG, "Disconnected by the remote device");
                service.sendLogBroadcast(1, "Disconnected by the remote device");
            }

            // The old GATT is closed before the restart, which connects anew using the intent
            // built below.
            service.close(gatt);

            // Add some extras to the Intent in order to restart the service that will upload the app image
            intent.putExtra("com.obvelio.fundo.dfu.EXTRA_ENABLE_DFU_MODE_ATTEMPT", attempt + 1);
            intent.putExtra("com.obvelio.fundo.dfu.extra.EXTRA_APP_DEVICE_ADDRESS", appDeviceAddress);
            intent.putExtra("com.obvelio.fundo.dfu.extra.EXTRA_ISP_DEVICE_ADDRESS", isp_address);
            Log.i(TAG, "Restarting service that will upload application");
            service.sendLogBroadcast(1, "Restarting service that will upload application");

            // Create new Intent that will start the service
            final Intent newIntent = new Intent();
            // fillIn copies the action, data and extras from intent into the empty newIntent, and
            // the two flags also copy its component and package, so the new intent starts the same
            // service with the extras just added.
            newIntent.fillIn(intent, Intent.FILL_IN_COMPONENT | Intent.FILL_IN_PACKAGE);

            Log.i(TAG, "Scanning for the DFU ISP mode device...");
            service.sendLogBroadcast(1, "Scanning for the DFU ISP mode device...");

            // The scan is given both the old application address and the ISP address.
            final ScanResult scanResult = new IspAddressScanner().scan(appDeviceAddress, isp_address);
            final String dfuAddress = scanResult != null ? scanResult.getDevice().getAddress() : null;

            val = "Scanning for the DFU ISP mode device finished with: " + dfuAddress;
            Log.i(TAG, val);
            service.sendLogBroadcast(1, "Scanning for the DFU ISP mode device finished with: " + dfuAddress);

            if (dfuAddress != null) {
                val = "DFU ISP mode device found with address " + dfuAddress;
                Log.i(TAG, val);
                service.sendLogBroadcast(1, "DFU ISP mode device found with address " + dfuAddress);
            } else {
                val = "DFU ISP mode device not found. Trying directly " + isp_address + " ...";
                Log.i(TAG, val);
                service.sendLogBroadcast(1, "DFU ISP mode device not found. Trying directly " + isp_address + " ...");
            }

            // When the scan found nothing, the device address extra is left as copied from the old
            // intent, and the ISP address travels only in its own extra.
            if (dfuAddress != null) {
                newIntent.putExtra("com.obvelio.fundo.dfu.extra.EXTRA_DEVICE_ADDRESS", dfuAddress);
            }

            // Start the service that will connect to the device in the DFU ISP mode and proceed with uploading new software
            service.startService(newIntent);

            // The loop only ends here or by throwing.
            return;
        }
    }

    /**
     * Writes the slice data[offset, offset+length) as a write-without-response and blocks until
     * onCharacteristicWrite reports it, the link drops or an error is set. When the slice covers
     * the whole array, it is sent without a copy.
     */
    public void writeChunk(@NonNull final BluetoothGattCharacteristic characteristic, @NonNull final byte[] data, final int offset, final int length) throws DeviceDisconnectedException, DfuWriteException, DfuAbortedException {
        ensureNotAborted();

        // When the transfer is aborted, has failed or is paused, nothing is written: an abort
        // throws at once, and a stored errorCode is thrown below.
        if (!aborted && errorCode == 0 && !paused) {
            // Clearing these before the write means the wait loop sees only this write's
            // completion or error.
            lastNotification = null;
            errorCode = 0;
            operationDone = false;

            byte[] bleBuffer;
            if (offset == 0 && data.length == length) {
                bleBuffer = data;
            } else {
                bleBuffer = new byte[length];
                System.arraycopy(data, offset, bleBuffer, 0, length);
            }

            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            characteristic.setValue(bleBuffer);
            logDebug("Writing to characteristic " + characteristic.getUuid() + ", value 0x" + toHex(bleBuffer));
            service.sendLogBroadcast(1, "Writing to characteristic " + characteristic.getUuid() + ", value 0x" + toHex(bleBuffer));
            logDebug("gatt.writeCharacteristic(" + characteristic.getUuid() + ")");
            service.sendLogBroadcast(1, "gatt.writeCharacteristic(" + characteristic.getUuid() + ")");
            gatt.writeCharacteristic(characteristic);

            try {
                synchronized (lock) {
                    // paused is or-ed outside the other tests, so a pause holds the thread even
                    // after completion or a disconnect.
                    while ((!operationDone && connected && errorCode == 0) || paused) {
                        lock.wait();
                    }
                }
            } catch (final InterruptedException e) {
                Log.e(TAG, "Sleeping interrupted", e);
            }
        } else {
            Log.w(TAG, "Upload terminated");
            service.sendLogBroadcast(1, "Upload terminated");
            if (aborted) {
                throw new DfuAbortedException();
            }
        }

        // The error is checked before the disconnect, so a failed write reports its GATT status
        // even if the link also dropped; the message shows the whole data array, not only the
        // slice.
        if (errorCode != 0) {
            throw new DfuWriteException("Unable to write 0x" + toHex(data), errorCode);
        }
        if (!connected) {
            throw new DeviceDisconnectedException("Unable to write 0x" + toHex(data) + ": device disconnected");
        }
    }

    /**
     * Splits length bytes of data into 20-byte writes; for example, 45 bytes go out as 20, 20 and
     * 5. It runs on the UploadHandler thread, so failures are not thrown but kept in pendingError,
     * and the loop stops at the first failure.
     */
    public final void writeAll(@NonNull final BluetoothGattCharacteristic characteristic, @NonNull final byte[] data, final int length) {
        try {
            int count = 0;
            while (count < length) {
                int chunkSize = Math.min(length - count, 20);
                writeChunk(characteristic, data, count, chunkSize);
                count += 20;
            }
        } catch (final DeviceDisconnectedException | DfuWriteException | DfuAbortedException e) {
            pendingError = e;
        }
        // Any stored error, including one left by an earlier call, triggers the same OtaClient
        // teardown as onAbort.
        if (pendingError != null) {
            OtaClient engine = protocolEngine;
            engine.release();
            engine.resetLink = false;
            engine.verify = false;
            engine.interval = false;
            LinkFlags.cancelled = true;
        }
    }

    /**
     * Sends every image through the OtaClient on a worker thread and waits on the shared lock for
     * a status and, on success, full progress. It then maps the status to an exception, resets the
     * target, waits for the disconnect and finally refreshes and closes the GATT.
     */
    public final void uploadFirmware(@NonNull final Intent intent, @NonNull final BluetoothGatt gatt) throws Throwable {
        // The handler and engine are created once and reused by later calls on this instance.
        if (uploadHandler == null) {
            uploadHandler = new UploadHandler(this);
        }
        if (protocolEngine == null) {
            protocolEngine = new OtaClient(service.getApplicationContext(), uploadHandler);
        }

        FirmwareChunk[] chunks = null;
        byte[] conf = null;
        byte[] app = null;
        byte[] patch = null;

        // A DfuImageStream supplies up to four kinds of parts; a plain stream is read whole and
        // becomes a single image chosen by fileType.
        if (imageStream instanceof DfuImageStream) {
            chunks = ((DfuImageStream) imageStream).chunks;
            app = ((DfuImageStream) imageStream).appImage;
            conf = ((DfuImageStream) imageStream).configImage;
            patch = ((DfuImageStream) imageStream).patchImage;
        } else {
            byte[] initialize = StreamUtils.readAll(imageStream);
            // The firmware flags tell which image the plain stream holds
            if ((fileType & 0x10000) != 0) {
                conf = initialize;
            } else if ((fileType & 0x20000) != 0) {
                patch = initialize;
            } else {
                app = initialize;
            }
        }

        // These are reset before the worker starts, so a previous run's progress or error cannot
        // satisfy the checks below.
        maxProgress = 0;
        currentProgress = 0;
        pendingError = null;
        // A one-element array lets the worker hand back its result through an effectively final
        // variable; null means the worker has not finished.
        Integer[] status = new Integer[1];

        final byte[] finalApp = app;
        byte[] finalConf1 = conf;
        byte[] finalPatch = patch;
        FirmwareChunk[] finalChunks = chunks;
        new Thread(new Runnable() {
            @Override
            public void run() {
                OtaClient engine = protocolEngine;
                // Each run gets fresh queues and semaphores. sendLock starts with no permits and
                // counts CMD RX bytes, responseLock has one permit, and linked false turns off the
                // DATA RX XOR in UploadHandler until the engine sets it.
                engine.pending = new LinkedBlockingQueue<>();
                engine.sendLock = new Semaphore(0);
                engine.responseLock = new Semaphore(1);
                engine.linked = false;
                FirmwareChunk[] chunks = finalChunks;
                int result;
                if (chunks != null && chunks.length > 0) {
                    result = 0;
                    for (FirmwareChunk chunk : chunks) {
                        OtaClient client = protocolEngine;
                        byte[] userData = chunk.data;
                        // The address is rendered in hex and must be 1 to 12 hex digits, or the
                        // result is -1404, which the switch below maps to the user address error.
                        // It is then parsed back and narrowed to int.
                        String address = String.format(Locale.US, "%X", chunk.address);
                        // Write the chunk as user data to the given address
                        userDataWrite:
                        {
                            if (userData == null || userData.length <= 0) {
                                result = -1;
                            } else {
                                android.util.Log.e("OtaTrace", "interval:" + client.interval + "  reset link:" + client.resetLink + "   verify:" + client.verify);
                                if (!Pattern.matches("[a-f0-9A-F]{1,12}", address)) {
                                    result = -1404;
                                } else {
                                    int parsedAddress = (int) Long.parseLong(address, 16);
                                    // prepareLink must return a non-negative value; otherwise its
                                    // code becomes the chunk's result and no frame is sent.
                                    result = client.prepareLink();
                                    if (result >= 0) {
                                        try {
                                            // Holding responseLock keeps other users of it out
                                            // until this command and its data are done. It is
                                            // released on every path out of this block, including
                                            // the interrupt path above.
                                            client.responseLock.acquire();
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                            Semaphore responseLock = client.responseLock;
                                            if (responseLock != null) {
                                                responseLock.release();
                                            }
                                            result = -1;
                                            break userDataWrite;
                                        }
                                        FrameIo frameIo = client.frameIo;
                                        BleTransport transport = client.transport;
                                        Handler handler = client.handler;
                                        int length = userData.length;
                                        byte[] responseType = new byte[1];
                                        byte[] responseWord = new byte[4];
                                        byte[] txBuffer = frameIo.txBuffer;
                                        // Request frame: byte 0 is 12, byte 1 is 4, then the
                                        // address and the length written by writeInt. writeInt
                                        // returns the next free position, so frameLength is the
                                        // frame's total size.
                                        txBuffer[0] = 12;
                                        txBuffer[1] = (byte) 4;
                                        int position = frameIo.writeInt(parsedAddress, txBuffer, 2);
                                        int frameLength = frameIo.writeInt(length, frameIo.txBuffer, position);
                                        byte[] rxBuffer = frameIo.rxBuffer;
                                        // The reply must echo 12 in its first byte, or the result
                                        // is -1205. The following word is converted to an int: a
                                        // non-negative value is passed to sendData as its second
                                        // argument, and a negative one ends the chunk with that
                                        // code.
                                        result = frameIo.sendCommand(transport, frameLength, frameIo.txBuffer, rxBuffer.length, rxBuffer, 5000);
                                        if (result >= 0) {
                                            int next = frameIo.readByte(responseType, frameIo.rxBuffer, 0);
                                            if (responseType[0] != 12) {
                                                result = -1205;
                                            } else {
                                                frameIo.readWord(responseWord, frameIo.rxBuffer, next);
                                                result = ByteCodec.toInt(responseWord);
                                                if (result >= 0) {
                                                    result = frameIo.sendData(transport, result, length, userData, handler);
                                                    // A complete send becomes 0 and sendData's -8
                                                    // becomes -1402; any other value passes through
                                                    // unchanged.
                                                    if (userData.length == result) {
                                                        result = 0;
                                                    } else if (result == -8) {
                                                        result = -1402;
                                                    }
                                                }
                                            }
                                        }
                                        Semaphore responseLock = client.responseLock;
                                        if (responseLock != null) {
                                            responseLock.release();
                                        }
                                        // A failed chunk clears the engine's resetLink, verify and
                                        // interval flags.
                                        if (result < 0) {
                                            client.resetLink = false;
                                            client.verify = false;
                                            client.interval = false;
                                        }
                                    }
                                }
                            }
                        }
                        Log.i(TAG, String.format(java.util.Locale.ENGLISH, "WorkOnBoads.writeUserData to 0x%X return %d", chunk.address, result));
                        // The first failing chunk stops the loop, and because result stays
                        // negative, the images below are skipped too.
                        if (result < 0) {
                            break;
                        }
                    }
                } else {
                    result = 0;
                }
                // Images go in the order prepare listed their sizes after the chunks (application,
                // configuration, patch), passing 3, 4 and 5 to loadBinary. Each runs only if
                // everything before it succeeded.
                if (result >= 0 && finalApp != null) {
                    result = protocolEngine.loadBinary(finalApp, 3);
                    Log.i(TAG, String.format(java.util.Locale.ENGLISH, "WorkOnBoads.loadBinary for application return %d", result));
                }
                if (result >= 0 && finalConf1 != null) {
                    result = protocolEngine.loadBinary(finalConf1, 4);
                    Log.i(TAG, String.format(java.util.Locale.ENGLISH, "WorkOnBoads.loadBinary for configuration return %d", result));
                }
                if (result >= 0 && finalPatch != null) {
                    result = protocolEngine.loadBinary(finalPatch, 5);
                    Log.i(TAG, String.format(java.util.Locale.ENGLISH, "WorkOnBoads.loadBinary for patch return %d", result));
                }
                // Publishing the status and waking the lock ends the wait below, unless progress
                // is still short.
                status[0] = result;
                notifyWaiters();
            }
        }).start();
        // wait for operation complete.
        try {
            synchronized (lock) {
                // && binds tighter than ||, so this reads (unfinished && connected && no error &&
                // not aborted) || paused. Unfinished means no status yet, or status 0 while
                // currentProgress differs from maxProgress; status 0 at 150 of 200 keeps waiting
                // for the handler's final progress message, and a nonzero status ends the wait at
                // once.
                while ((status[0] == null || (status[0] == 0 && currentProgress != maxProgress)) && connected && errorCode == 0 && !aborted || paused) {
                    lock.wait();
                }
            }
        } catch (final InterruptedException e) {
            Log.e(TAG, "Sleeping interrupted", e);
        }

        // Abort, disconnect and a GATT error take priority over the worker's status.
        if (aborted) {
            throw new DfuAbortedException();
        }
        if (!connected) {
            throw new DeviceDisconnectedException("Unable to write firmware: device disconnected");
        }
        if (errorCode != 0) {
            throw new DfuWriteException("Unable to write write firmware", errorCode);
        }
        // Status codes map to DfuWriteException codes, and -1205 falls into the default branch. A
        // set status replaces whatever pendingError the handler thread stored, and 0 leaves it
        // null.
        if (status[0] != null) {
            DfuWriteException pendingError = null;
            switch (status[0]) {
                case 0: {
                    Log.i(TAG, "OTA has been successful!");
                    service.sendLogBroadcast(1, "OTA has been successful!");
                    break;
                }
                case -1402:
                    Log.e(TAG, "Send load binary file error!");
                    service.sendLogBroadcast(1, "Send load binary file error!");
                    pendingError = new DfuWriteException("Send load binary file error", 4098);
                    break;
                case -1403:
                    Log.e(TAG, "Error sending upgrade package format!");
                    service.sendLogBroadcast(1, "Error sending upgrade package format!");
                    pendingError = new DfuWriteException("Error sending upgrade package format", 7941);
                    break;
                case -1404:
                    Log.e(TAG, "User Addr error!");
                    service.sendLogBroadcast(1, "User Addr error!");
                    pendingError = new DfuWriteException("User Addr error", 7942);
                    break;
                case -1201:
                    Log.e(TAG, "OTA is not response!");
                    service.sendLogBroadcast(1, "OTA is not response!");
                    pendingError = new DfuWriteException("OTA is not response", 7939);
                    break;
                case -1202:
                    Log.e(TAG, "Send parameter error!");
                    service.sendLogBroadcast(1, "Send parameter error!");
                    pendingError = new DfuWriteException("Send parameter error", 7938);
                    break;
                case -1203:
                    Log.e(TAG, "Too large a file to send!");
                    service.sendLogBroadcast(1, "Too large a file to send!");
                    pendingError = new DfuWriteException("Too large a file to send", 7940);
                    break;
                default:
                    Log.e(TAG, "unknown error: " + status[0]);
                    service.sendLogBroadcast(1, "unknown error: " + status[0]);
                    pendingError = new DfuWriteException("unknown error: " + status[0], 8191);
                    break;
            }
            this.pendingError = pendingError;
        }
        // The reset is sent and the disconnect awaited even when the upload failed, before the
        // error is thrown.
        resetTarget();
        service.waitUntilDisconnected();
        service.sendLogBroadcast(5, "Disconnected by the remote device");
        if (this.pendingError != null) {
            throw this.pendingError;
        }

        // A run whose status was 0 but whose progress fell short of maxProgress still fails, with
        // code 0x1008.
        if (maxProgress != currentProgress) {
            throw new DfuWriteException("Unable to write write firmware", 0x1008);
        }
        // The second argument of the cache refresh is true unless EXTRA_KEEP_BOND asks to keep the
        // bond.
        final boolean keepBond = intent.getBooleanExtra("com.obvelio.fundo.dfu.extra.EXTRA_KEEP_BOND", false);
        service.refreshDeviceCache(this.gatt, !keepBond);
        service.close(this.gatt);
        service.waitFor(1400L);
        progress.setProgress(-6);
    }

    /**
     * Sends the reset command on CMD TX only while connected and only when that characteristic was
     * found; otherwise it does nothing. This makes the call from performDfu's finally block send
     * nothing on an ISP-only device.
     */
    public final void resetTarget() throws DfuAbortedException, DfuWriteException, DeviceDisconnectedException {
        byte[] data = RESET_TARGET_PAYLOAD;
        if (connected && cmdTxCharacteristic != null) {
            progress.setProgress(-5);
            String val = "Sending reset target command, value 0x" + toHex(data);
            Log.i(TAG, val);
            service.sendLogBroadcast(1, "Sending reset target command, value 0x" + toHex(data));
            // Send the command
            writeCharacteristic(cmdTxCharacteristic, 1, data, true);

            val = "Reset target command sent, value 0x" + toHex(data);
            Log.i(TAG, val);
            service.sendLogBroadcast(1, "reset target command sent, value 0x" + toHex(data));
            Log.i(TAG, "Reset target command sent");

        }

    }

    /**
     * Walks every service's characteristics and stores the one for each known UUID; a UUID found
     * in more than one service keeps the last match. Returns true when the ISP pair is complete,
     * or otherwise when all four OTA characteristics are present.
     */
    public boolean discoverCharacteristics(@NonNull final Intent intent, @NonNull final BluetoothGatt gatt) throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException {
        final List<BluetoothGattService> services = gatt.getServices();
        String val;
        if (services != null && !services.isEmpty()) {
            // The loop variable shadows the service field, which is why the logging inside goes
            // through this.service.
            for (final BluetoothGattService service : services) {
                final List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();

                if (characteristics == null || characteristics.isEmpty())
                    continue;
                for (final BluetoothGattCharacteristic characteristic : characteristics) {
                    final UUID characteristicUuid = characteristic.getUuid();

                    if (characteristicUuid.equals(uuidDataTx)) {
                        val = "found OTA Data TX Characteristic: " + characteristicUuid;
                        logInfo(val);
                        this.service.sendLogBroadcast(1, "found OTA Data TX Characteristic: " + characteristicUuid);
                        dataTxCharacteristic = characteristic;
                    } else if (characteristicUuid.equals(uuidDataRx)) {
                        val = "found OTA Data RX Characteristic: " + characteristicUuid;
                        logInfo(val);
                        this.service.sendLogBroadcast(1, "found OTA Data RX Characteristic: " + characteristicUuid);
                        dataRxCharacteristic = characteristic;
                    } else if (characteristicUuid.equals(uuidCmdTx)) {
                        val = "found OTA CMD TX Characteristic: " + characteristicUuid;
                        logInfo(val);
                        this.service.sendLogBroadcast(1, "found OTA CMD TX Characteristic: " + characteristicUuid);
                        cmdTxCharacteristic = characteristic;
                    } else if (characteristicUuid.equals(uuidCmdRx)) {
                        val = "found OTA CMD RX Characteristic: " + characteristicUuid;
                        logInfo(val);
                        this.service.sendLogBroadcast(1, "found OTA CMD RX Characteristic: " + characteristicUuid);
                        cmdRxCharacteristic = characteristic;
                    } else if (characteristicUuid.equals(uuidIspCmdTx)) {
                        val = "found OTA ISP_CMD TX Characteristic: " + characteristicUuid;
                        logInfo(val);
                        this.service.sendLogBroadcast(1, "found OTA ISP_CMD TX Characteristic: " + characteristicUuid);
                        ispCmdTxCharacteristic = characteristic;
                    } else if (characteristicUuid.equals(uuidIspCmdRx)) {
                        val = "found OTA ISP_CMD RX Characteristic: " + characteristicUuid;
                        logInfo(val);
                        this.service.sendLogBroadcast(1, "found OTA ISP_CMD RX Characteristic: " + characteristicUuid);
                        ispCmdRxCharacteristic = characteristic;
                    }
                }
            }
        }

        if (ispCmdTxCharacteristic != null && ispCmdRxCharacteristic != null) {
            return true;
        }
        return cmdTxCharacteristic != null && cmdRxCharacteristic != null && dataTxCharacteristic != null && dataRxCharacteristic != null;
    }

    @Override
    public GattCallbackHandler getCallback() {
        return gattCallback;
    }

    /**
     * Records each part's size in chunkSizes in upload order and starts progress on the first
     * part. For example, chunks of 256 and 512 bytes plus a 40000-byte application give [256, 512,
     * 40000] and init(256, 1, 3), and a plain stream counts as one part of imageSizeInBytes. A
     * DfuImageStream with no parts leaves the list empty, so get(0) throws
     * IndexOutOfBoundsException.
     */
    @Override
    public boolean prepare(@NonNull final Intent intent, @NonNull final BluetoothGatt gatt, final int filetype, @NonNull final InputStream firmwareStream, @Nullable final InputStream initPacketStream) throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException {
        super.prepare(intent, gatt, filetype, firmwareStream, initPacketStream);
        int size;
        if (firmwareStream instanceof DfuImageStream) {
            FirmwareChunk[] chunks = ((DfuImageStream) firmwareStream).chunks;
            final byte[] app = ((DfuImageStream) firmwareStream).appImage;
            final byte[] conf = ((DfuImageStream) firmwareStream).configImage;
            final byte[] patch = ((DfuImageStream) firmwareStream).patchImage;
            size = 0;
            if (chunks != null) {
                for (FirmwareChunk chunk : chunks) {
                    chunkSizes.add(chunk.data.length);
                    size++;
                }
            }
            if (app != null) {
                chunkSizes.add(app.length);
                size++;
            }
            if (conf != null) {
                chunkSizes.add(conf.length);
                size++;
            }
            if (patch != null) {
                chunkSizes.add(patch.length);
                size++;
            }
        } else {
            chunkSizes.add(progress.imageSizeInBytes);
            size = 1;
        }
        progress.init(chunkSizes.get(0), 1, size);
        return true;
    }

    /**
     * Enables notifications on whichever RX characteristics exist, then takes the ISP path when
     * the ISP pair was found or uploads when all four OTA characteristics were; with neither,
     * nothing is sent. Errors are turned into DfuWriteException codes, and a reset is always
     * attempted last.
     */
    @Override
    public void performDfu(@NonNull final Intent intent) throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException {
        final BluetoothGatt gatt = this.gatt;
        try {
            progress.setProgress(-2);
            // Notifications are enabled before any command goes out, so replies to the first
            // commands reach GattCallback.
            if (ispCmdRxCharacteristic != null) {
                enableNotifications(ispCmdRxCharacteristic, 1);
                logInfo("ISP_CMD RX Characteristic " + ispCmdRxCharacteristic.getUuid() + " Notifications enabled");
                service.sendLogBroadcast(1, "ISP_CMD RX Characteristic " + ispCmdRxCharacteristic.getUuid() + " Notifications enabled");
            }
            if (cmdRxCharacteristic != null) {
                enableNotifications(cmdRxCharacteristic, 1);
                logInfo("CMD RX Characteristic " + cmdRxCharacteristic.getUuid() + " Notifications enabled");
                service.sendLogBroadcast(1, "CMD RX Characteristic " + cmdRxCharacteristic.getUuid() + " Notifications enabled");
            }
            if (dataRxCharacteristic != null) {
                enableNotifications(dataRxCharacteristic, 1);
                logInfo("DATA RX Characteristic " + dataRxCharacteristic.getUuid() + " Indications enabled");
                service.sendLogBroadcast(1, "DATA RX Characteristic " + dataRxCharacteristic.getUuid() + " Indications enabled");
            }

            if (ispCmdTxCharacteristic != null && ispCmdRxCharacteristic != null) {
                // The ISP path returns after restarting the service, and the finally block still
                // runs.
                enterDfuMode(intent, gatt);
                return;
            }
            if (cmdTxCharacteristic != null && cmdRxCharacteristic != null && dataTxCharacteristic != null && dataRxCharacteristic != null) {
                uploadFirmware(intent, gatt);
            }
        } catch (final DfuWriteException | DeviceDisconnectedException | DfuAbortedException e) {
            throw e;
        } catch (InvalidResponseException e) {
            Log.e(TAG, e.getMessage());
            service.sendLogBroadcast(1, e.getMessage());
            service.terminateConnection(gatt, 4104);
        } catch (final Exception e) {
            throw new DfuWriteException(e.getMessage(), 4105);
        } catch (final Throwable e) {
            throw new DfuWriteException(e.getMessage(), 8191);
        } finally {
            // A failing reset is only logged, so it never replaces an exception already on its way
            // out.
            try {
                resetTarget();
            } catch (final Throwable e) {
                Log.e(TAG, "Send reset target command " + e, e);
                service.sendLogBroadcast(15, "Send reset target command " + e);
            }
        }
    }

}
