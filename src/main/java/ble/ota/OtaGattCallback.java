/*
 * Runs a firmware update over BLE GATT from the Android callback side. A connection starts service
 * discovery, and discovery finds the service and characteristic whose 16-bit UUIDs come from
 * OtaHelper.instance. Finding them requests a 512-byte MTU, and the MTU callback posts one long
 * runnable to a private HandlerThread. That runnable writes commands through otaWriter, reads
 * replies, and then runs either a fresh erase-and-stream transfer or a resumable object-by-object
 * transfer. The callbacks and the runnable share static OtaConstants flags: notifications set
 * isConnected, isFlashing and isUpgrading, descriptor writes set isPaused, and a disconnect sets
 * isReady, which each wait loop in the runnable treats as a signal to stop.
 */
package ble.ota;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import app.helpers.CommonHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

/**
 * <h2>BleStateHandler</h2>
 * <p>
 * BLE 状态变化的回调
 * 该回调中主要处理四件事儿
 * 1. 发现 Ble 服务之后
 * 2. 获得写服务之后
 * 3. 写入数据后
 * 4. 获取返回的数据
 */
@SuppressLint("LongLogTag")
public class OtaGattCallback extends BluetoothGattCallback {

    /**
     * No constructor sets this handler, so the owner must assign it before the first callback
     * posts, or postStatus and the direct sendEmptyMessage calls throw NullPointerException.
     * Message what codes used here: 0 carries a status string, 8 carries an Integer progress
     * value, and 3, 5 and 7 are sent empty.
     */
    public Handler uiHandler;

    /**
     * The worker thread runs the protocol's sleeps and busy-wait loops away from the thread that
     * delivers GATT callbacks, so those loops do not hold up the notifications and descriptor
     * writes they are waiting for.
     */
    public HandlerThread handlerThread;
    public Handler workHandler;
    /**
     * Shared with the worker: onServicesDiscovered fills its gatt, characteristic and uiHandler,
     * and the read and write callbacks store their GATT status in readSignal and writeSignal.
     */
    public OtaExecutor otaWriter;

    /**
     * Starts the worker thread here so that workHandler already has a live looper when
     * onMtuChanged posts the protocol to it.
     */
    public OtaGattCallback() {
        handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
        otaWriter = new OtaExecutor();
    }

    /**
     * Records the read status in otaWriter.readSignal. A non-success status is reported as text
     * and the link is dropped; the disconnect callback that follows sets OtaConstants.isReady,
     * which ends the worker's loops.
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        Log.d("", "set read status:" + status);
        otaWriter.readSignal = status;

        if (status != BluetoothGatt.GATT_SUCCESS) {
            Log.d("BleStateHandler", "read fail" + status);
            postStatus("Characteristic Read Fail: " + status);
            gatt.disconnect();
        }
    }

    /**
     * Same pattern as the read callback, but the status goes to otaWriter.writeSignal; a failed
     * write also reports, disconnects and so stops the worker through isReady.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        otaWriter.writeSignal = status;

        if (status != BluetoothGatt.GATT_SUCCESS) {
            Log.d("BleStateHandler", "write fail" + status);
            postStatus("Characteristic Write Fail: " + status);
            gatt.disconnect();
        }
    }

    /**
     * On connect, waits one second on the callback thread before starting service discovery. On
     * disconnect, OtaConstants.isCancelled picks the branch. When it is false, the GATT is closed
     * and message 3 follows a status text. When it is true, the device address goes into
     * OtaConstants.statusText, message 5 is sent, and the GATT is left open. Both branches set
     * isReady, cancel the elapsed timer and send message 7; other states only log.
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        int currentMtu = 0;
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            currentMtu=0;
            Log.d("BleStateHandler", "STATE_CONNECTED " + currentMtu);

            postStatus("Android BLE OTA Connected");

            try {
                // If this sleep is interrupted, discoverServices is skipped because it sits after
                // the sleep inside the same try block, and nothing further happens for this
                // connection.
                Thread.sleep(1000);
                gatt.discoverServices();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            Log.d("BleStateHandler", "STATE_DISCONNECTED " + currentMtu+"   "+OtaConstants.isCancelled);

            if (!OtaConstants.isCancelled) {
                gatt.close();
                postStatus("Android BLE OTA Disconnected");
                uiHandler.sendEmptyMessage(3);
            } else {
                OtaConstants.statusText = gatt.getDevice().getAddress();
                uiHandler.sendEmptyMessage(5);
            }
            // isReady is the abort flag that every wait loop in the worker polls; onMtuChanged
            // clears it again at the start of the next run.
            OtaConstants.isReady=true;
            // The timer is null when the worker never reached the step that creates it, for
            // example on a disconnect during the handshake.
            final Timer timer = this.otaWriter.elapsedTimer;
            if (timer != null) {
                timer.cancel();
            }
            uiHandler.sendEmptyMessage(7);
        }
        Log.d("BleStateHandler", "onConnectionStateChange: ------------------------");
        Log.d("BleStateHandler", "status:     " + status);
        Log.d("BleStateHandler", "newState:      " + newState);
        Log.d("BleStateHandler", "onConnectionStateChange: ------------------------");
    }

    /**
     * Looks for the service whose UUID is the Bluetooth base UUID with deviceName as its 16-bit
     * part, e.g. "abcd" gives 0000abcd-0000-1000-8000-00805f9b34fb. UUID.fromString throws
     * IllegalArgumentException if the text is not valid hex. Only the first matching service is
     * searched, because of the outer break. If no service or characteristic matches, no MTU
     * request is made and the transfer never starts.
     */
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        List<BluetoothGattService> services = gatt.getServices();
        for (BluetoothGattService service : services) {
            Log.d("BleStateHandler", service.getUuid().toString());
            String dev = OtaHelper.instance.deviceName;
            if (UUID.fromString("0000" + dev + "-0000-1000-8000-00805f9b34fb").equals(service.getUuid())) {
                Log.d("BleStateHandler", "Find Service : " + service.getUuid());
                for( BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    Log.d("BleStateHandler", "Character UUID : " + characteristic.getUuid());
                    String fw_path=OtaHelper.instance.fwPath;
                    // The characteristic is matched the same way with fwPath. The pair is handed
                    // to otaWriter before requestMtu so the worker started by onMtuChanged finds
                    // them in place.
                    if (UUID.fromString("0000" + fw_path + "-0000-1000-8000-00805f9b34fb").equals(characteristic.getUuid())) {
                        this.otaWriter.characteristic = characteristic;
                        this.otaWriter.gatt = gatt;
                        otaWriter.uiHandler = uiHandler;
                        Log.d("BleStateHandler", "Find Characteristics");
                        postStatus(OtaConstants.findCharacteristicsLog);
                        uiHandler.sendEmptyMessage(3);
                        // The MTU request is what starts the protocol: its result arrives in
                        // onMtuChanged, which posts the worker runnable.
                        gatt.requestMtu(512);
                        break;
                    }
                }
                break;
            }
        }

    }

    /**
     * Wraps text as a what = 0 message; the posting thread can be the callback thread or, through
     * the read and write callbacks, whichever thread GATT uses.
     */
    private void postStatus(String msg) {
        Message message = new Message();
        message.what = 0;
        message.obj = msg;
        uiHandler.sendMessage(message);
    }

    /**
     * The device pushes notifications here, and the first byte picks the action. 0x25 sets
     * isConnected, which releases the resume path's wait after each object-create command. 0x17
     * stores a little-endian 16-bit value from bytes 1 and 2 in packetIndex and sets isFlashing so
     * the worker compares it against its running byte sum. 0x18 sets isUpgrading, which releases
     * the final wait. Any other first byte is ignored.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        Log.d("BleStateHandler", "onCharacteristicChanged");
        //设备主动向我们发送数据

        byte[] msg = characteristic.getValue();
        switch (msg[0]) {
            case 0x25:
                OtaConstants.isConnected = true;
                Log.d("BleStateHandler", "notify_obj_create");
                break;
            case 0x17:
                // Masking each byte with 0xff before combining stops sign extension: bytes 0x34,
                // 0x12 give 0x1234, while an unmasked 0x80 would become -128 and fill the high
                // byte with ones.
                OtaConstants.packetIndex = (short) (((short) (msg[1] & 0xff) | (short) ((short) (msg[2] & 0xff) << 8)));
                OtaConstants.isFlashing = true;
                Log.d("BleStateHandler", "notify_prn");
                break;
            case 0x18:
                OtaConstants.isUpgrading = true;
                Log.d("BleStateHandler", "notify_upgrade");
                break;
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorRead(gatt, descriptor, status);
    }

    /**
     * Sets isPaused whatever the status is; the worker waits for this flag after enabling
     * notifications and clears it itself afterwards.
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        CommonHelpers.logDebugMessage("onDescriptorWrite", status, "BleStateHandler");

        if (!OtaConstants.isPaused) {
            OtaConstants.isPaused = true;
        }
    }

    /**
     *  mtu 改变之后的回调
     */
    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        // Clears isReady so that an abort flag left by an earlier disconnect does not stop this
        // run, then queues the whole protocol on workHandler. The mtu argument is only logged; the
        // chunk size later comes from otaWriter.mtu.
        super.onMtuChanged(gatt, mtu, status);
        CommonHelpers.logDebugMessage("", mtu, "BleStateHandler");
        OtaConstants.isReady = false;

        // Everything in this runnable runs in order on the worker thread; a writeData followed by
        // readData forms one command and its reply.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                byte[] arr;
                byte[] status;

                /*OTA ver check*/
                Log.d("", "OTA Version Check");

                // Builds the 16-byte opening command: byte 0 is 39, bytes 1 to 4 are the firmware
                // length in little-endian order, byte 5 is hwVersion, and the adapter name starts
                // at byte 6. A length of 70000 = 0x00011170 is sent as 0x70, 0x11, 0x01, 0x00. The
                // name must fit in the remaining 10 bytes or arraycopy throws.
                int pos = 0;
                arr = new byte[16];

                int fwBinsize_bk = OtaHelper.instance.firmwareData.length;
                otaWriter.characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

                arr[pos++] = 39;
                arr[pos++] = (byte) ((fwBinsize_bk) & 0xff);
                arr[pos++] = (byte) ((fwBinsize_bk >> 8) & 0xff);
                arr[pos++] = (byte) ((fwBinsize_bk >> 16) & 0xff);
                arr[pos++] = (byte) ((fwBinsize_bk >> 24) & 0xff);
                arr[pos++] = (byte) OtaHelper.instance.hwVersion;

                System.arraycopy(OtaHelper.instance.getAdapterName().getBytes(), 0, arr, pos, OtaHelper.instance.getAdapterName().length());
                otaWriter.writeData(arr);
                status = otaWriter.readData();
                Log.d("", "initOTAnew read data:" + Arrays.toString(status));

                boolean result = false;

                // result is true only when the third reply byte echoes 39; the later branches can
                // clear it, and it only decides whether the failure line below is logged.
                if (status[2] == 39) {
                    result = true;
                }
                otaWriter.sendErrorMessage(" ");

                // The reply must hold at least 18 bytes with byte 3 equal to 0 and byte 4 equal to
                // 1. Its multi-byte fields are little-endian: 5–6 retryCount, 7–8 packetIndex,
                // 9–12 offset, 13–14 pendingSeq, 15–16 segmentSize, and 17 is the opcode. A reply
                // that fails this check clears isBusy, which selects the fresh transfer path
                // below.
                if (status.length > 17 && status[3] == 0 && status[4] == 1) {
                    OtaConstants.isBusy = true;

                    OtaConstants.retryCount = (short) (((short) ((short)(status[5] & 0xff) | (short) ((short) (status[6] & 0xff) << 8))));

                    OtaConstants.packetIndex = (short) (((short) ((short)(status[7] & 0xff) | (short) ((short) (status[8] & 0xff) << 8))));

                    OtaConstants.offset = (((status[9] & 0xff) | ((status[10] & 0xff) << 8) | ((status[11] & 0xff) << 16) | ((status[12] & 0xff) << 24)));

                    OtaConstants.pendingSeq = (short) (((short) ((short)(status[13] & 0xff) | (short) ((short) (status[14] & 0xff) << 8))));

                    // Seeds the running byte sum with errorCode, which holds the sum saved at the
                    // end of the last finished object, or 0 after a completed run.
                    OtaConstants.lastStatus = OtaConstants.errorCode;
                    OtaConstants.segmentSize = (short) (((short) ((short)(status[15] & 0xff) | (short) ((short) (status[16] & 0xff) << 8))));

                    OtaConstants.opcode = (byte) (short)(((short) (status[17] & 0xff)));
                    boolean version_check = OtaHelper.instance.isEncrypted;
                    Log.d("", "version_check: " + version_check);

                    boolean enableNotification = false;
                    byte opcode = OtaConstants.opcode;
                    // Dispatches on the opcode from the reply. When isEncrypted is false, opcode 5
                    // goes to the first branch if hwVersion is nonzero and to the second if it is
                    // zero. So opcode 5 reaches the error branch only when isEncrypted is true.
                    // Example: isEncrypted false, hwVersion 2 and opcode 5 are rewritten to opcode
                    // 1, the resume path.
                    if (opcode == 1 || (!version_check && OtaHelper.instance.hwVersion != 0 && opcode == 5)) {
                        OtaConstants.isCancelled = false;
                        OtaConstants.opcode = 1;
                        enableNotification = true;
                    } else if (opcode == 4 || (!version_check && OtaHelper.instance.hwVersion == 0 && opcode == 5)) {
                        // Setting isCancelled makes the worker return right after this block, and
                        // it makes the disconnect callback keep the GATT open and send message 5
                        // instead of closing it.
                        OtaConstants.isCancelled = true;
                        otaWriter.characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                        arr = new byte[0];
                        otaWriter.writeData(arr);

                        OtaConstants.opcode = 4;
                        result = false;
                    } else if (opcode == 2 || opcode == 3 || opcode == 5) {
                        OtaConstants.isCancelled = false;
                        if (opcode == 2) {
                            otaWriter.sendErrorMessage("OTA FW out of bounds ");
                        } else if (opcode == 3) {
                            otaWriter.sendErrorMessage("OTA process illegal ");
                        } else {
                            otaWriter.sendErrorMessage("check version fail ");
                        }
                        otaWriter.gatt.disconnect();
                        result = false;
                    } else {
                        // Any other opcode, such as 0, enables notifications but leaves the opcode
                        // unchanged. With isBusy true and an opcode other than 1, neither transfer
                        // path below runs, and only the elapsed timer is started.
                        enableNotification = true;
                    }

                    if (enableNotification) {
                        // Turns on notifications locally and then writes the standard Client
                        // Characteristic Configuration descriptor (0x2902) with the enable value.
                        // The loop then polls every millisecond until onDescriptorWrite sets
                        // isPaused, returning early if a disconnect sets isReady. Clearing
                        // isPaused afterwards lets a later wait block again.
                        otaWriter.gatt.setCharacteristicNotification(otaWriter.characteristic, true);
                        BluetoothGattDescriptor descriptor = otaWriter.characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));

                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        otaWriter.gatt.writeDescriptor(descriptor);

                        while (!OtaConstants.isPaused) {
                            if (OtaConstants.isReady) {
                                return;
                            }
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        OtaConstants.isPaused = false;
                    }
                } else {
                    OtaConstants.isBusy = false;
                }

                if (!result) {
                    Log.d("", "initOTAnew fail: ");
                }

                // A cancel or disconnect during the handshake ends the run here, before the
                // elapsed timer is created.
                if (OtaConstants.isCancelled || OtaConstants.isReady) {
                    return;
                }

                // A daemon Timer runs ElapsedTimerTask first after 50 ms and then every 1000 ms;
                // the disconnect callback cancels it.
                otaWriter.elapsedTimer = new Timer(true);
                otaWriter.elapsedTimer.schedule(otaWriter.new ElapsedTimerTask(), 50, 1000);

                if (!OtaConstants.isBusy) {
                    // The checksum from calculateCrc is taken up front; on this path it only
                    // appears in the final log text.
                    int crcValue_bk = OtaHelper.instance.calculateCrc();

                    Log.d("", "");
                    otaWriter.sendLogMessage(OtaConstants.initLog);

                    // The two-byte command starts with 16, and the path continues only if
                    // parseResponse accepts the reply for 16. Most later steps are gated the same
                    // way on their own command value, so a rejected reply leaves the rest of the
                    // branch unrun.
                    arr = new byte[2];
                    arr[0] = 16;
                    otaWriter.writeData(arr);
                    status = otaWriter.readData();
                    Log.d("", "initOTA read data:" + Arrays.toString(status));

                    if (otaWriter.parseResponse(status, (byte) 16)) {
                        Log.d("", "Erase flash");
                        otaWriter.sendLogMessage(OtaConstants.flashEraseLog);
                        arr = new byte[0];
                        otaWriter.writeData(arr);
                        status = otaWriter.readData();

                        if (!otaWriter.parseResponse(status, (byte) 36)) {
                            Log.d("", "Get MTU Fail");
                        }

                        // pendingCount is read from otaWriter as it stands after the replies
                        // above; a nonzero value selects the sector-erase branch, and zero selects
                        // the full erase.
                        int pending_count = otaWriter.pendingCount;
                        boolean ack;

                        if (pending_count != 0) {

                            // Rounds down to a 4 KiB boundary: 0x2345 becomes 0x2000. With a
                            // 10000-byte image, 10000 >> 12 is 2 and the remainder 1808 is
                            // nonzero, so erase_no is 3, and erase_cnt is 3 − (0x2000 >> 12) = 1.
                            pending_count = pending_count & ~0x00000FFF; //mask the last 12 bits  (0x1000=4k)
                            otaWriter.pendingCount = pending_count;

                            int fw_size_org = OtaHelper.instance.firmwareData.length;
                            int erase_no = (fw_size_org >> 12);

                            if ((fw_size_org & 0xfff) != 0) //if fw_size is not multiple of 1024*4=0x1000
                                erase_no = erase_no + 1;

                            int erase_cnt = erase_no - (pending_count >> 12);

                            arr = new byte[0];

                            Log.i("", "Sector Erase");
                            otaWriter.writeData(arr);

                            status = otaWriter.readData();
                            ack = otaWriter.parseResponse(status, (byte) 25);
                            Log.d("", "startOTAsectorEraseFlash");
                        } else {

                            // The full-erase branch sends [22, 0] after a 10 ms pause, then waits
                            // 4 s before reading the reply that parseResponse checks against 22.
                            pos = 0;
                            arr = new byte[2];
                            arr[pos++] = 22;
                            otaWriter.characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            otaWriter.writeData(arr);

                            try {
                                Thread.sleep(4000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            status = otaWriter.readData();
                            ack = otaWriter.parseResponse(status, (byte) 22);
                            Log.d("", "startOTAeraseFlash");
                        }

                        if (ack) {
                            Log.d("", "OTA Start Connection Update");

                            // Builds a 9-byte command: 33, then the length 9, slave latency, and
                            // then minimum interval, maximum interval and timeout as little-endian
                            // 16-bit values. With these numbers the bytes are 33, 9, 0, 06 00, 64
                            // 00, 2C 01, since 300 is 0x012C.
                            arr = new byte[9];
                            int interval_min = 6;
                            int interval_max = 100;
                            int slave_latency = 0;
                            int timeout = 300;
                            int con_pos = 0;
                            arr[con_pos++] = 33;
                            arr[con_pos++] = 9;//length
                            arr[con_pos++] = (byte) (slave_latency & 0xFF);
                            arr[con_pos++] = (byte) (interval_min & 0xFF);
                            arr[con_pos++] = (byte) ((interval_min >> 8) & 0xFF);
                            arr[con_pos++] = (byte) (interval_max & 0xFF);
                            arr[con_pos++] = (byte) ((interval_max >> 8) & 0xFF);
                            arr[con_pos++] = (byte) (timeout & 0xFF);
                            arr[con_pos++] = (byte) ((timeout >> 8) & 0xFF);

                            Log.d("", "ConnectionUpdate arr: " + Arrays.toString(arr));
                            otaWriter.characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

                            otaWriter.writeData(arr);
                            status = otaWriter.readData();

                            if (otaWriter.parseResponse(status, (byte) 33)) {
                                Log.d("", "Set FW info");
                                otaWriter.sendLogMessage(OtaConstants.setFwInfoLog);

                                pending_count = otaWriter.pendingCount;
                                arr = new byte[0];
                                Log.d("startOTASetFlashAddress", "arr: " + Arrays.toString(arr));
                                otaWriter.writeData(arr);
                                status = otaWriter.readData();

                                // Only a reply accepted for 17 leads on to streaming; the 10 ms
                                // pause comes before the next command.
                                if (otaWriter.parseResponse(status, (byte) 17)) {
                                    try {
                                        Thread.sleep(10);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    byte[] binFW = OtaHelper.instance.firmwareData;
                                    int pending_size = otaWriter.pendingCount;
                                    arr = new byte[OtaHelper.instance.blockCount];

                                    // The chunk size is otaWriter.mtu minus the 3-byte ATT header,
                                    // rounded down to a multiple of 4 and capped at 504. An mtu of
                                    // 512 gives 509, then 508, then 504; 247 gives 244; 23 gives
                                    // 20. pkt_cnt starts at pendingCount / pkt_size, e.g. 0x2000 /
                                    // 244 = 33, and counts up from there.
                                    int pkt_size = otaWriter.mtu;
                                    pkt_size = ((pkt_size - 3) / 4) * 4;
                                    if (pkt_size >= 508) {
                                        pkt_size = 504;
                                    }
                                    int pkt_cnt = pending_size / pkt_size;
                                    int real_tx_len = binFW.length - pending_size;

                                    arr = new byte[0];
                                    Log.d("", "CMD_FW_FAST_WRITE_SET Size: " + real_tx_len);
                                    Log.d("", "CMD_FW_FAST_WRITE_SET arr: " + Arrays.toString(arr));
                                    otaWriter.writeData(arr);
                                    status = otaWriter.readData();
                                    Log.d("", "CMD_FW_FAST_WRITE_SET:" + Arrays.toString(status));
                                    otaWriter.parseResponse(status, (byte) 32);

                                    // Chunks go out without write responses, so the only pacing is
                                    // the sleep after each chunk.
                                    otaWriter.characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

                                    ArrayList<byte[]> bins;
                                    int pkt_defined = pkt_size;

                                    if (pkt_defined <= 0) {
                                        bins = null;
                                    } else {
                                        // Splits the whole firmware image into pkt_defined-sized
                                        // chunks, with a shorter last chunk holding the remainder.
                                        // 1000 bytes at 244 give residue 24 and size 5: four
                                        // 244-byte chunks plus one 24-byte chunk.
                                        int residue = binFW.length % pkt_defined;
                                        int size = binFW.length / pkt_defined + ((residue > 0) ? 1 : 0);
                                        bins = new ArrayList<>();

                                        for (int i = 0; i < ((residue > 0) ? (size - 1) : size); ++i) {
                                            bins.add(java.util.Arrays.copyOfRange(binFW, i * pkt_defined, i * pkt_defined + pkt_defined));
                                        }

                                        if (residue > 0) {
                                            bins.add(java.util.Arrays.copyOfRange(binFW, (size - 1) * pkt_defined, (size - 1) * pkt_defined + residue));
                                        }
                                    }

                                    // After each chunk, posts the counter as text and a what = 8
                                    // progress message, then sleeps
                                    // OtaHelper.instance.firmwareSize milliseconds before the next
                                    // write.
                                    for (byte[] chunk : bins) {
                                        try {
                                            otaWriter.writeData(chunk);
                                            pkt_cnt++;
                                            otaWriter.sendLogMessage("Update to ..." + pkt_cnt + "/" + bins.size());
                                            int progress = pkt_cnt / bins.size();
                                            Message message = new Message();
                                            message.what = 8;
                                            message.obj = progress;
                                            otaWriter.uiHandler.sendMessage(message);
                                            Thread.sleep(OtaHelper.instance.firmwareSize);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // One reply, checked against 23, follows the whole stream. A
                                    // second command is checked against 24, and if accepted an
                                    // empty value is written straight through gatt without
                                    // response, followed by a 3 s pause.
                                    status = otaWriter.readData();
                                    Log.d("", "CMD_FW_WRITE:" + Arrays.toString(status));
                                    if (!otaWriter.parseResponse(status, (byte) 23)) {
                                        Log.d("", "");
                                    } else {

                                        Log.d("", "Data transfer OK, LEN " + OtaHelper.instance.firmwareData.length + "" + crcValue_bk + ", wait for FW updating...");
                                        otaWriter.sendLogMessage("Data transfer OK, LEN " + OtaHelper.instance.firmwareData.length + "" + crcValue_bk + ", wait for FW updating...");

                                        int fw_size = OtaHelper.instance.firmwareData.length;
                                        otaWriter.writeData(new byte[0]);
                                        status = otaWriter.readData();

                                        if (otaWriter.parseResponse(status, (byte) 24)) {
                                            otaWriter.characteristic.setValue(new byte[0]);
                                            otaWriter.characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                                            otaWriter.gatt.writeCharacteristic(otaWriter.characteristic);

                                            Log.d("", "CMD FW MCU RESET");
                                            try {
                                                Thread.sleep(3000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (OtaConstants.opcode == 1) {

                    fwBinsize_bk = OtaHelper.instance.firmwareData.length;
                    OtaHelper.instance.getAdapterName();
                    int crcValue_bk = OtaHelper.instance.calculateCrc();

                    // The product is formed in long so that retryCount × offset cannot overflow
                    // int before the range check, e.g. 3 × 4096 = 12288. A zero or negative offset
                    // or pendingSeq, or a start outside 0 up to the image length, reports an error
                    // and disconnects; a negative short retryCount fails this way too.
                    long startIndex = (long) OtaConstants.retryCount * OtaConstants.offset;
                    if (OtaConstants.offset <= 0 || OtaConstants.pendingSeq <= 0
                            || startIndex < 0 || startIndex >= fwBinsize_bk) {
                        otaWriter.sendErrorMessage("OTA process illegal ");
                        otaWriter.gatt.disconnect();
                        return;
                    }

                    int index = (int) startIndex;
                    // The first segment is pendingSeq clipped to what remains: pendingSeq 244 with
                    // index 12288 in a 12400-byte image gives 112.
                    int segmentSize = OtaConstants.pendingSeq;
                    if (segmentSize > fwBinsize_bk - index) {
                        segmentSize = fwBinsize_bk - index;
                    }

                    Log.d("", "OTA init New");
                    otaWriter.sendLogMessage(OtaConstants.initLog);

                    int offset = 0;

                    // Each pass of this loop sends one object of OtaConstants.offset bytes
                    // starting at index, first with a create command and then as segments.
                    while (true) {
                        if (OtaConstants.isReady) {
                            Log.d("", "$$$break");
                            break;
                        }

                        Log.d("", "OTA create");
                        otaWriter.characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                        Log.d("", "index: " + index + " IPCConstant.max_object_size: " + OtaConstants.offset);

                        // The 9-byte create command is 37, then index and object size as
                        // little-endian 32-bit values; index 12288 = 0x3000 is sent as 00 30 00
                        // 00.
                        pos = 0;
                        arr = new byte[9];
                        arr[pos++] = 37;
                        arr[pos++] = (byte) ((index) & 0xff);
                        arr[pos++] = (byte) ((index >> 8) & 0xff);
                        arr[pos++] = (byte) ((index >> 16) & 0xff);
                        arr[pos++] = (byte) ((index >> 24) & 0xff);
                        arr[pos++] = (byte) ((OtaConstants.offset) & 0xff);
                        arr[pos++] = (byte) ((OtaConstants.offset >> 8) & 0xff);
                        arr[pos++] = (byte) ((OtaConstants.offset >> 16) & 0xff);
                        arr[pos++] = (byte) ((OtaConstants.offset >> 24) & 0xff);
                        Log.d("OTACreate", "arr: " + Arrays.toString(arr));
                        otaWriter.writeData(arr);

                        // Waits for the 0x25 notification, then clears isConnected so the next
                        // object's create has to wait for a fresh one.
                        while (!OtaConstants.isConnected) {//wait
                            if (OtaConstants.isReady) {
                                return;
                            }
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        OtaConstants.isConnected = false;

                        Log.d("", "OTA write");
                        otaWriter.characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                        byte count = 0;

                        // Each pass writes one segment. count tracks segments since the last
                        // checksum check, offset tracks bytes within the current object, and index
                        // tracks bytes within the whole image.
                        while (!OtaConstants.isReady) {
                            arr = new byte[segmentSize];
                            System.arraycopy(OtaHelper.instance.firmwareData, index, arr, 0, segmentSize);

                            // Keeps a running sum of the unsigned byte values in a short, wrapping
                            // modulo 65536: bytes 0xFF and 0x01 add 256. The device's 0x17
                            // notification is compared against this sum.
                            for (int num = 0; num < segmentSize; num++) {
                                OtaConstants.lastStatus += ((short) (((short) arr[num]) & (short) 0xff));
                            }
                            otaWriter.writeData(arr);

                            count++;
                            index = index + segmentSize;
                            offset += segmentSize;

                            try {
                                otaWriter.sendLogMessage("Update to ..." + index + "/" + fwBinsize_bk);
                                Message message = new Message();
                                message.what = 8;
                                // The percentage is index over image size: 12288 of 70000 gives
                                // 17.
                                message.obj = (int) ((double) index / fwBinsize_bk * 100.0);
                                otaWriter.uiHandler.sendMessage(message);

                                // wait for the device's checksum notification at the end of a batch or object
                                while ((count >= OtaConstants.segmentSize) || (offset == OtaConstants.offset) || (index == fwBinsize_bk)) {
                                    // A fresh notification must equal the running sum. A match
                                    // clears isFlashing and count and lets the transfer go on,
                                    // while a mismatch reports fwWriteFailMsg and disconnects.
                                    if (OtaConstants.isFlashing) {
                                        if (OtaConstants.packetIndex != OtaConstants.lastStatus) {
                                            Log.d("", "" + (int) OtaConstants.packetIndex
                                                    + ", crc_current: " + (int) OtaConstants.lastStatus);
                                            otaWriter.sendErrorMessage(OtaConstants.fwWriteFailMsg);
                                            otaWriter.gatt.disconnect();
                                            return;
                                        }
                                        OtaConstants.isFlashing = false;
                                        count = 0;
                                        break;
                                    }
                                    if (OtaConstants.isReady) {
                                        break;
                                    }
                                    Thread.sleep(1);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                continue;
                            }

                            // Inside an object, the next segment is the smallest of pendingSeq,
                            // the bytes left in the object and the bytes left in the image. With a
                            // 4096-byte object, offset 4000 and pendingSeq 244, it is 96.
                            if ((index != fwBinsize_bk) && (offset != OtaConstants.offset)) {
                                int nextSize = OtaConstants.pendingSeq;
                                if ((OtaConstants.offset - offset) < nextSize) {
                                    nextSize = OtaConstants.offset - offset;
                                }
                                if ((fwBinsize_bk - index) < nextSize) {
                                    nextSize = fwBinsize_bk - index;
                                }
                                segmentSize = nextSize;
                                continue;
                            }

                            if (OtaConstants.isReady) {
                                break;
                            }

                            // At an object boundary, offset restarts, the running sum is saved in
                            // errorCode for the next handshake to resume from, and the first
                            // segment of the next object is sized. The break returns to the outer
                            // loop to send the next create command; at the end of the image that
                            // size is 0 and the outer loop stops.
                            offset = 0;
                            OtaConstants.errorCode = OtaConstants.lastStatus;
                            segmentSize = fwBinsize_bk - index;
                            if (segmentSize >= OtaConstants.pendingSeq) {
                                segmentSize = OtaConstants.pendingSeq;
                            }
                            break;
                        }

                        if (index == fwBinsize_bk) {
                            break;
                        }
                    }

                    if (OtaConstants.isReady) {
                        return;
                    }

                    // The 17-byte closing command is 24, then the image length as little-endian 32
                    // bits, then the low 16 bits of the checksum; the adapter name starts at byte
                    // 7 and must fit in 10 bytes.
                    byte[] buffer = new byte[17];
                    int packet_index = 0;

                    buffer[packet_index++] = 24;
                    buffer[packet_index++] = (byte) ((fwBinsize_bk) & 0xff);
                    buffer[packet_index++] = (byte) ((fwBinsize_bk & 0xff00) >> 8);
                    buffer[packet_index++] = (byte) ((fwBinsize_bk & 0xff0000) >> 16);
                    buffer[packet_index++] = (byte) ((fwBinsize_bk & 0xff000000) >> 24);
                    buffer[packet_index++] = (byte) ((crcValue_bk) & 0xff);
                    buffer[packet_index++] = (byte) ((crcValue_bk & 0xff00) >> 8);

                    System.arraycopy(OtaHelper.instance.getAdapterName().getBytes(), 0, buffer, packet_index, OtaHelper.instance.getAdapterName().length());

                    otaWriter.writeData(buffer);

                    // Waits for the 0x18 notification, clears isUpgrading for a later run, sends a
                    // last empty write, and resets errorCode so the next handshake starts its sum
                    // from zero.
                    while (!OtaConstants.isUpgrading) {
                        if (OtaConstants.isReady) {
                            return;
                        }
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    OtaConstants.isUpgrading = false;

                    arr = new byte[0];
                    otaWriter.writeData(arr);

                    OtaConstants.errorCode = 0;
                }
            }
        });
    }
}
