/*
 * After connectDevice, Side requests a 247-byte MTU, discovers the DFU service, enables control
 * notifications and sends the query whose reply fills deviceInfo and reports STATE_PREPARED.
 * startOtaProcedure loads the file into image and writes the start command; each write completion
 * sends the next chunk of up to MTU minus 3 bytes, so at MTU 247 a 1000-byte image goes as four
 * 244-byte writes and one of 24 (progress 24, 48, 73, 97, 100), then the CRC-32. A non-null image
 * marks a run: fail, close and an accepted CRC clear it, and a disconnect during a run reports an
 * OTA error with the GATT status.
 */
package com.realsil.sdk.dfu.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.realsil.sdk.core.RtkCore;
import com.realsil.sdk.dfu.RtkDfu;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Stand-in for Realtek's OTA SDK (com.realsil.sdk.dfu, not served on Maven Central). The vendor's
 * own OTA protocol is not known here; this adapter runs a plain one of its own over GATT, on the
 * DFU service with a control point and a data characteristic (values little-endian):
 * <pre>
 * control [0x00]                     -> notify [0x00][protocol type][image types...]   (then STATE_PREPARED)
 * control [0x01][image type][size 4]    then the image in (MTU - 3)-byte writes to data
 * control [0x02][CRC-32 of image 4]  -> notify [0x02][0 active | other: refused]
 * </pre>
 * Progress and the result go to the callback as the SDK's do.
 */
public class GattDfuAdapter extends DfuAdapter {

    public static final UUID DFU_SERVICE = UUID.fromString("00006287-3c17-d293-8e48-14fe2e4da212");
    public static final UUID DFU_DATA = UUID.fromString("00006387-3c17-d293-8e48-14fe2e4da212");
    public static final UUID DFU_CONTROL = UUID.fromString("00006487-3c17-d293-8e48-14fe2e4da212");
    public static final int ERROR_TYPE_OTA = 2;
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static GattDfuAdapter instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private DfuHelperCallback callback;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic control;
    private BluetoothGattCharacteristic data;
    private OtaDeviceInfo deviceInfo;
    private int mtu = 23;
    private byte[] image;
    private int sent = -1;

    private GattDfuAdapter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GattDfuAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new GattDfuAdapter(context);
        }
        return instance;
    }

    /** Registers the callback and reports STATE_INIT_OK to it; false when none is given. */
    public boolean initialize(DfuHelperCallback callback) {
        this.callback = callback;
        if (callback != null) {
            // as the SDK does once it is ready: the app connects on STATE_INIT_OK
            main.post(() -> callback.onStateChanged(STATE_INIT_OK));
        }
        return callback != null;
    }

    /** Connects to the watch; STATE_PREPARED follows once it has told its OTA support. */
    public boolean connectDevice(ConnectParams params) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || params == null || !BluetoothAdapter.checkBluetoothAddress(params.getAddress())) {
            return false;
        }
        deviceInfo = null;
        BluetoothDevice device = adapter.getRemoteDevice(params.getAddress());
        gatt = device.connectGatt(context, false, new Side(), BluetoothDevice.TRANSPORT_LE);
        return gatt != null;
    }

    /** What the prepared watch reported; null before. */
    public OtaDeviceInfo getOtaDeviceInfo() {
        return deviceInfo;
    }

    /** Sends the image of config to the prepared watch; false (and an error) when it cannot start. */
    public boolean startOtaProcedure(OtaDeviceInfo deviceInfo, DfuConfig config) {
        try {
            image = Files.readAllBytes(Paths.get(config.getFilePath()));
        } catch (Exception e) {
            image = null;
        }
        if (deviceInfo == null || control == null || image == null || image.length == 0) {
            fail(ERROR_TYPE_INIT, ERROR_CODE_NOT_SUPPORTED);
            return false;
        }
        sent = -1;
        DfuHelperCallback cb = callback;
        if (cb != null) {
            cb.onProcessStateChanged(PROGRESS_STARTED, null);
        }
        return write(control, ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) 1).put((byte) config.getImageType()).putInt(image.length).array());
    }

    public void abort() {
        close();
    }

    public void close() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        image = null;
    }

    private boolean write(BluetoothGattCharacteristic c, byte[] value) {
        c.setValue(value);
        return gatt != null && gatt.writeCharacteristic(c);
    }

    private void fail(int type, int code) {
        RtkCore.log(Log.WARN, "OTA failed: error type " + type + ", code " + code);
        image = null;
        DfuHelperCallback cb = callback;
        if (cb != null) {
            cb.onError(type, code);
        }
    }

    /** The GATT client: each step goes on when the last one's callback came. */
    private class Side extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.requestMtu(247);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean running = image != null;
                DfuHelperCallback cb = callback;
                if (cb != null) {
                    cb.onStateChanged(STATE_DISCONNECTED);
                }
                if (running) {
                    fail(ERROR_TYPE_OTA, status);
                }
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int agreed, int status) {
            mtu = agreed;
            g.discoverServices();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(DFU_SERVICE);
            control = service == null ? null : service.getCharacteristic(DFU_CONTROL);
            data = service == null ? null : service.getCharacteristic(DFU_DATA);
            if (control == null || data == null || control.getDescriptor(CCCD) == null) {
                fail(ERROR_TYPE_INIT, ERROR_CODE_NOT_SUPPORTED);
                return;
            }
            g.setCharacteristicNotification(control, true);
            BluetoothGattDescriptor cccd = control.getDescriptor(CCCD);
            cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            g.writeDescriptor(cccd);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            write(control, new byte[]{0});
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (image == null || c == control && sent >= 0) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail(ERROR_TYPE_OTA, status);
                return;
            }
            sent = Math.max(sent, 0) + (c == data ? data.getValue().length : 0);
            DfuHelperCallback cb = callback;
            if (c == data && cb != null) {
                cb.onProgressChanged(new DfuProgressInfo((int) (sent * 100L / image.length)));
            }
            if (sent < image.length) {
                int n = Math.min(mtu - 3, image.length - sent);
                byte[] part = new byte[n];
                System.arraycopy(image, sent, part, 0, n);
                write(data, part);
            } else {
                CRC32 crc = new CRC32();
                crc.update(image);
                write(control, ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN)
                        .put((byte) 2).putInt((int) crc.getValue()).array());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            byte[] v = c.getValue();
            DfuHelperCallback cb = callback;
            if (c != control || v == null || v.length < 2 || cb == null) {
                return;
            }
            if (v[0] == 0) {
                List<Integer> types = new ArrayList<>();
                for (int i = 2; i < v.length; i++) {
                    types.add(v[i] & 0xFF);
                }
                deviceInfo = new OtaDeviceInfo(v[1] & 0xFF, types);
                if (RtkDfu.DEBUG_ENABLE) {
                    RtkCore.log(Log.DEBUG, "prepared: protocol " + deviceInfo.getProtocolType() + ", image types " + types);
                }
                cb.onStateChanged(STATE_PREPARED);
            } else if (v[0] == 2 && v[1] == 0) {
                image = null;
                cb.onProcessStateChanged(PROGRESS_IMAGE_ACTIVE_SUCCESS, null);
            } else if (v[0] == 2) {
                fail(ERROR_TYPE_OTA, v[1] & 0xFF);
            }
        }
    }
}
