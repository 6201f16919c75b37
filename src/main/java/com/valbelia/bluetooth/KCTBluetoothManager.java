/*
 * Provides one process-wide facade over a BtHelper that scans, connects, sends commands, pushes
 * watch faces and flash data, handles firmware and DFU, fetches AGPS data and manages logging for
 * a Bluetooth watch. init builds the helper once from the application Context, optional
 * credentials and a bit mask of init flags, and destroy releases it so that a later init can build
 * a new one. Nearly every public method copies the helper reference under the instance monitor,
 * then either returns a fallback value or throws IllegalStateException when the reference is null,
 * and otherwise calls the helper outside the lock. Overload families such as connect,
 * sendCommand_a2d, pushFlashData, upgrade_DFU and watchFacePush fill in defaults and funnel into
 * one worker each. The logging methods depend only on the stored Context, not on the helper.
 */
package com.valbelia.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.core.os.OperationCanceledException;
import androidx.core.util.Consumer;

import app.bluetooth.transfer.Command;
import app.bluetooth.transfer.face.DeviceInfo2;
import app.bluetooth.transfer.face.FaceHandle;
import app.bluetooth.transfer.face.FaceInfo;
import app.bluetooth.transfer.face.FaceTransferListener;
import app.bluetooth.transfer.face.LegacyFaceInfo;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.bean.CustomClockDialCompatInfo;
import com.valbelia.bluetooth.bean.CustomClockDialItem;
import com.valbelia.bluetooth.bean.CustomClockDialStatus;
import com.valbelia.bluetooth.bean.FavoriteContact;
import com.valbelia.bluetooth.bean.FirmwareVersion;
import com.valbelia.bluetooth.bean.MedicineRemindItem;
import com.valbelia.bluetooth.callback.ClockDialPushCallback;
import com.valbelia.bluetooth.callback.IConnectListener;
import com.valbelia.bluetooth.callback.IDFUProgressCallback;
import com.valbelia.bluetooth.callback.ILogger;
import com.valbelia.bluetooth.callback.LegacyCallback;
import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.callback.ScanCallback;
import com.valbelia.bluetooth.conn.ClockDialPushController;
import com.valbelia.bluetooth.conn.PacketRequest;
import com.valbelia.bluetooth.conn.PushFlashDataController;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Only one instance exists per process, and getInstance creates it lazily. The fields context,
 * impl and initMode are written in init and destroy while holding this object's monitor, and the
 * accessors read them under the same monitor, so a reader sees either the complete state left by
 * init or null.
 */
public class KCTBluetoothManager {
    /** the modes of initialization */
    /** base mode */
    public static final long INIT_MODE_BASE_FLAG = 1L << 52;
    /** enable scan BLE device */
    public static final long INIT_MODE_SCAN_CONTAIN_BLE = 1L << 0;
    /** enable scan Android device */
    public static final long INIT_MODE_SCAN_CONTAIN_Android = 1L << 1;
    /** enable scan MTK device */
    public static final long INIT_MODE_SCAN_CONTAIN_MTK = 1L << 2;
    /** enable scan HENG_YUN device */
    public static final long INIT_MODE_SCAN_CONTAIN_HENG_YUN = 1L << 3;
    /** enable all device scanning  */
    public static final long INIT_MODE_SCAN_FULL = INIT_MODE_SCAN_CONTAIN_BLE
            | INIT_MODE_SCAN_CONTAIN_Android | INIT_MODE_SCAN_CONTAIN_MTK
            | INIT_MODE_SCAN_CONTAIN_HENG_YUN;
    /** retry connecting on gatt error 133 */
    public static final long INIT_MODE_RETRY_CONNECT_ON_GATT_133_ERROR = 1L << 16;
    /**
     * This is bit 24. This class never tests this flag, nor bits 16 and 32 to 34; init hands the
     * whole mask to the BtHelper constructor, so only the helper can act on them. The only bit
     * read here is INIT_MODE_DISABLE_LOG_TO_DEFAULT_FILE.
     */
    public static final long INIT_MODE_BOND_AUTH_ALWAYS_HIDE = 1L << 24;
    public static final long INIT_MODE_DISPATCH_DATA_ON_CMD_TIMEOUT = 1L << 32;
    /**
     * Flags at bit 32 and above exceed int range, so every flag is a long built from 1L. Writing 1
     * << 33 would be an int shift, which Java reduces modulo 32 to 1 << 1, and that value collides
     * with INIT_MODE_SCAN_CONTAIN_Android.
     */
    public static final long INIT_MODE_DISPATCH_DATA_ON_NON_UI_THREAD = 1L << 33;
    public static final long INIT_MODE_CALLBACK_ON_NON_UI_THREAD = 1L << 34;
    /** disable logging to the default file */
    public static final long INIT_MODE_DISABLE_LOG_TO_DEFAULT_FILE = 1L << 48;

    /** the default mode */
    public static final long INIT_MODE_DEFAULT = INIT_MODE_BASE_FLAG | INIT_MODE_SCAN_CONTAIN_BLE;
    /** the full mode */
    public static final long INIT_MODE_FULL = INIT_MODE_DEFAULT | INIT_MODE_SCAN_FULL;
    /** the default mode for scan */
    public static final long INIT_MODE_SCAN_DEFAULT = INIT_MODE_BASE_FLAG | INIT_MODE_SCAN_CONTAIN_BLE;

    //******************************** device type *****************************************************//
    public static final int DEVICE_NONE = 0x00;
    /**
     * These device type codes are accepted by connect and returned by getDeviceType.
     * connect(BluetoothDevice) uses DEVICE_BLE when no type is given, and getDeviceType falls back
     * to DEVICE_NONE (0) before init.
     */
    public static final int DEVICE_BLE = 0x01;
    public static final int DEVICE_MTK = 0x02;
    public static final int DEVICE_ANDROID = 0x03;
    /**
     * 0x02 | 0x20000 = 0x20002. The low byte still equals DEVICE_MTK, so (type & 0xFF) is 0x02 for
     * both, while an == comparison tells the two apart.
     */
    public static final int DEVICE_MTK_SPP = DEVICE_MTK | 0x20000; // MTK-SPP

    /**
     * Maps each type code to its constant name and gives getDeviceTypeName its text. The static
     * block below fills it once, and nothing in this class changes it afterwards.
     */
    private static final SparseArrayCompat<String> deviceTypeNames = new SparseArrayCompat<>();

    static {
        deviceTypeNames.put(DEVICE_NONE, "DEVICE_NONE");
        deviceTypeNames.put(DEVICE_BLE, "DEVICE_BLE");
        deviceTypeNames.put(DEVICE_MTK, "DEVICE_MTK");
        deviceTypeNames.put(DEVICE_ANDROID, "DEVICE_ANDROID");
        deviceTypeNames.put(DEVICE_MTK_SPP, "DEVICE_MTK_SPP");
    }

    /**
     * Returns the name stored for the exact code, or null when none matches. For example, 0x20002
     * yields DEVICE_MTK_SPP, but 0x04 or 0x20003 yields null, so callers that print the result
     * must accept null.
     */
    public static String getDeviceTypeName(int deviceType) {
        return deviceTypeNames.get(deviceType);
    }

    //******************************** connect state *****************************************************//
    public static final int STATE_NONE = 0x00;
    /**
     * These connection state codes are what getConnectState returns. The value 0x01 is not
     * assigned, and getConnectState returns STATE_NONE (0) while the manager is not initialized.
     */
    public static final int STATE_CONNECTING = 0x02;
    public static final int STATE_CONNECTED = 0x03;
    public static final int STATE_CONNECT_FAIL = 0x04;
    public static final int STATE_BOND_AUTH_IN_PROGRESS = 0x05;

    public static final int STATE_BOND_AUTH_REJECTED = 0x06;

    public static final int STATE_PAIRING = 0x07;

    public static final int STATE_PAIRING_REQUEST = 0x08;

    public static final int STATE_PAIR_SUCCESS = 0x09;

    public static final int STATE_PAIR_FAIL = 0x0A;


    /**
     * Follows the same pattern as deviceTypeNames: one name per state constant, filled by the
     * static block below.
     */
    private static final SparseArrayCompat<String> stateNames = new SparseArrayCompat<>();

    static {
        stateNames.put(STATE_NONE, "STATE_NONE");
        stateNames.put(STATE_CONNECT_FAIL, "STATE_CONNECT_FAIL");
        stateNames.put(STATE_CONNECTED, "STATE_CONNECTED");
        stateNames.put(STATE_CONNECTING, "STATE_CONNECTING");
        stateNames.put(STATE_BOND_AUTH_IN_PROGRESS, "STATE_BOND_AUTH_IN_PROGRESS");
        stateNames.put(STATE_BOND_AUTH_REJECTED, "STATE_BOND_AUTH_REJECTED");
        stateNames.put(STATE_PAIRING, "STATE_PAIRING");
        stateNames.put(STATE_PAIRING_REQUEST, "STATE_PAIRING_REQUEST");
        stateNames.put(STATE_PAIR_SUCCESS, "STATE_PAIR_SUCCESS");
        stateNames.put(STATE_PAIR_FAIL, "STATE_PAIR_FAIL");
    }

    /**
     * Does an exact-match lookup; any code without an entry, such as 0x01 or 0x0B, returns null.
     */
    public static String getStateName(int state) {
        return stateNames.get(state);
    }

    //******************************** construct *****************************************************//

    private static final String TAG = "KCTBluetoothManager";
    /**
     * Volatile so that the unlocked first null check in getInstance sees only a fully built
     * object; without it, double-checked locking has no guarantee that the constructor's writes
     * are visible to other threads.
     */
    private static volatile KCTBluetoothManager instance;

    /**
     * Uses double-checked locking. The first check skips the lock once the instance exists. The
     * second check, inside the class lock, stops two threads that both saw null from building two
     * instances.
     */
    public static KCTBluetoothManager getInstance() {
        if (null == instance) {
            synchronized (KCTBluetoothManager.class) {
                if (null == instance) {
                    instance = new KCTBluetoothManager();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the application context saved by init. The logging methods need only this field, so
     * they keep working after destroy, which clears impl but leaves context set.
     */
    private Context context;
    /**
     * Holds the helper that all device operations delegate to. It is null before init and after
     * destroy, and most public methods test it to choose between their fallback result and real
     * work.
     */
    private BtHelper impl;
    /**
     * Holds the flag mask from the init call that built the current helper; it is passed unchanged
     * to the BtHelper constructor.
     */
    private long initMode;

    /**
     * Reads appKey and appSecret from the manifest meta-data and uses INIT_MODE_DEFAULT.
     */
    public void init(Context context) {
        init(context, null, null);
    }

    /**
     * Uses the given flag mask and reads both credentials from meta-data, since it passes them as
     * null.
     */
    public void init(Context context, long initMode) {
        init(context, null, null, initMode);
    }

    /**
     * Uses INIT_MODE_DEFAULT, which is (1L << 52) | 1: the base flag plus BLE scanning only.
     */
    public void init(Context context, String appKey, String appSecret) {
        init(context, appKey, appSecret, INIT_MODE_DEFAULT);
    }

    /**
     * Builds the helper once. It is synchronized so that concurrent callers cannot create two
     * helpers, and it shares the monitor with destroy and every accessor.
     */
    public synchronized void init(Context context, String appKey, String appSecret, long initMode) {
        // A second init is ignored while a helper exists, including its context, keys and mode. To
        // change the mode, call destroy first and then init again.
        if (null != impl) {
            return;
        }
        Log.i(TAG, "init");
        // Stores the application context rather than the caller's, so a passed Activity is not
        // kept for the life of the process. It must be set before the log setters below, which
        // return false while context is null.
        this.context = context.getApplicationContext();
        this.initMode = initMode;
        setLogToConsole(true);
        // File logging stays on unless the disable bit is set. With INIT_MODE_DEFAULT the masked
        // value is 0, so file logging is enabled. With INIT_MODE_DEFAULT |
        // INIT_MODE_DISABLE_LOG_TO_DEFAULT_FILE the mask gives 1L << 48, which is nonzero, so file
        // logging is disabled.
        setLogToDefaultFile((initMode & INIT_MODE_DISABLE_LOG_TO_DEFAULT_FILE) == 0);

        //if have not setting appKey or appSecret by the args,read appkey and appsecret by meta-data
        if (null == appKey || null == appSecret) {
            // Looks up only the missing values; an argument the caller supplied is never replaced
            // by meta-data. Empty strings are accepted and only logged as warnings.
            try {
                // If the manifest declares no meta-data, ApplicationInfo.metaData is null and the
                // getString calls below throw, which lands in the catch block.
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (null == appKey) {
                    appKey = applicationInfo.metaData.getString("com.obvelio.fundo.sdk.appKey");
                    if (null == appKey) {
                        Log.i(TAG,
                                "init: meta-data: com.obvelio.fundo.sdk.appKey is null");
                    } else if (appKey.isEmpty()) {
                        Log.w(TAG, "init: meta-data: com.obvelio.fundo.sdk.appKey is empty");
                    }
                }
                if (null == appSecret) {
                    appSecret = applicationInfo.metaData.getString("com.obvelio.fundo.sdk.appSecret");
                    if (null == appSecret) {
                        Log.i(TAG,
                                "init: meta-data: com.obvelio.fundo.sdk.appSecret is null");
                    } else if (appSecret.isEmpty()) {
                        Log.w(TAG,
                                "init: meta-data: com.obvelio.fundo.sdk.appSecret is empty");
                    }
                }
            } catch (Exception e) {
                // Logs a failure only for a credential that is still missing, and the helper is
                // then created anyway, possibly with a null key or secret. init never fails
                // because credentials are absent.
                if (null == appKey) {
                    Log.w(TAG,
                            "init: meta-data: com.obvelio.fundo.sdk.appkey error: " + Utils.getExceptionChain(e));
                }
                if (null == appSecret) {
                    Log.w(TAG,
                            "init: meta-data: com.obvelio.fundo.sdk.appSecret error: " +
                                    Utils.getExceptionChain(e));
                }
            }
        }

        // Runs last, so impl becomes non-null only after context, mode and logging are in place;
        // accessors that find a non-null impl can rely on that setup.
        impl = new BtHelper(this.context, appKey, appSecret, this.initMode);
    }

    /**
     * Releases the helper and clears impl, so later calls take their not-initialized branch and a
     * new init can build a fresh helper. context is kept, so logging settings still work. A second
     * destroy call only logs, because it finds impl null.
     */
    public synchronized void destroy() {
        Log.i(TAG, "destroy KctBluetooth");
        BtHelper helper = impl;
        if (null != helper) {
            helper.release();
            impl = null;
        }
    }


    /**
     * Pushes a single background image: no face id, the bitmap wrapped as a one-element array and
     * no preview. The bitmap is checked before the init state, so a null bitmap throws
     * IllegalArgumentException even when the manager is not initialized.
     */
    public FaceHandle watchFacePushBackground(@NonNull Bitmap background, FaceTransferListener listener) throws Exception {
        if (null == background) {
            Log.d(TAG, "watchFacePushBackground: the background bitmap is null");
            throw new IllegalArgumentException("the background bitmap is null");
        }
        // Most methods follow this pattern: read impl under the monitor into a local, fail when it
        // is null, then call the local outside the lock. A long transfer therefore does not block
        // other callers, and a concurrent destroy cannot make the reference null partway through
        // this call.
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG,
                        "watchFacePushBackground: not init. please call init(Context context)");
                throw new IllegalStateException("not init. please call init(Context context)");
            }
        }
        return helper.watchFacePush(null, null, true,
                new Bitmap[]{background}, null, true, true, listener);
    }

    /**
     * Works like watchFacePushBackground but targets the face given by watchFaceItem.faceId. Both
     * arguments are null-checked before the init check.
     */
    public FaceHandle watchFacePushBackgroundItem(@NonNull FaceInfo watchFaceItem, @NonNull Bitmap background, FaceTransferListener listener) throws Exception {
        if (null == watchFaceItem) {
            Log.d(TAG, "watchFacePushBackground: the WatchFaceItem is null");
            throw new IllegalArgumentException("the WatchFaceItem is null");
        }
        if (null == background) {
            Log.d(TAG, "watchFacePushBackground: the background bitmap is null");
            throw new IllegalArgumentException("the background bitmap is null");
        }
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG,
                        "watchFacePushBackground: not init. please call init(Context context)");
                throw new IllegalStateException("not init. please call init(Context context)");
            }
        }
        return helper.watchFacePush(watchFaceItem.faceId, null, true,
                new Bitmap[]{background}, null, true, true, listener);
    }

    /**
     * Forwards to the helper's clearLastDevice; before init it only logs and returns.
     */
    public void cleanBondAuthInfo() {

        synchronized (this) {
            if (null == impl) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }

        Log.i(TAG, "cleanBondAuthInfo()");
        impl.clearLastDevice();
    }

    /**
     * Returns the helper's connected-device list, or null (not an empty list) before init, so
     * callers must check for null.
     */
    public List<BluetoothLeDevice> getDeviceList() {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return null;
            }
        }
        return helper.getConnectedDevices();
    }

    /**
     * Disconnects with a null device and true as the second argument, whereas disConnect_a2d
     * passes false. Before init it only logs.
     */
    public void close() {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        helper.disconnect(null, true);
    }

    /**
     * Forwards the packet to helper.compress and returns its result. It returns null before init,
     * so a null result does not necessarily come from the helper.
     */
    public byte[] cmprs1(byte[] readPacket) throws Exception {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return null;
            }
        }
        return helper.compress(readPacket);
    }

    /**
     * This is the shortest connect. It treats the device as DEVICE_BLE and reaches the final
     * overload with bondBeforeConnect, forceAutoPairing and rejectByRemoteOrLocal all false.
     */
    public void connect(BluetoothDevice device) {
        connect(device, DEVICE_BLE);
    }

    public void connect(BluetoothDevice device, int deviceType) {
        connect(device, deviceType, false);
    }

    /**
     * Wraps the platform device together with its type. The primitive bondBeforeConnect is
     * autoboxed to a non-null Boolean for the final overload.
     */
    public void connect(BluetoothDevice device, int deviceType, boolean bondBeforeConnect) {
        connect(new BluetoothLeDevice(device, deviceType), bondBeforeConnect, false, false);
    }

    /**
     * Unlike the BluetoothDevice overloads, this path passes bondBeforeConnect as null rather than
     * false, leaving that choice to the helper.
     */
    public void connect(BluetoothLeDevice bluetoothDevice) {
        connect(bluetoothDevice, false, false);
    }

    public void connect(BluetoothLeDevice bluetoothDevice, boolean forceAutoPairing, boolean rejectByRemoteOrLocal) {
        connect(bluetoothDevice, null, forceAutoPairing, rejectByRemoteOrLocal);
    }

    public void connect(BluetoothDevice device, int deviceType, boolean bondBeforeConnect, boolean forceAutoPairing, boolean rejectByRemoteOrLocal) {
        connect(new BluetoothLeDevice(device, deviceType), bondBeforeConnect, forceAutoPairing, rejectByRemoteOrLocal);
    }

    /**
     * Every other connect overload ends here. A null device is logged and ignored before the init
     * check. connect3 receives the nullable Boolean unchanged, so null, true and false are three
     * distinct inputs to the helper.
     */
    public void connect(BluetoothLeDevice bluetoothLeDevice, @Nullable Boolean bondBeforeConnect, boolean forceAutoPairing, boolean rejectByRemoteOrLocal) {
        if (null == bluetoothLeDevice) {
            Log.w(TAG, "BluetoothLeDevice is null");
            return;
        }
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        helper.connect3(bluetoothLeDevice, bondBeforeConnect, forceAutoPairing, rejectByRemoteOrLocal);
    }


    /**
     * Stream variant that forwards to helper.decompressStream with the given type. Before init it
     * returns without touching either stream, so the output stays empty and no exception reports
     * this.
     */
    public void dcmprs1(InputStream istream, OutputStream ostream, int cmprsType) throws Exception {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        helper.decompressStream(istream, ostream, cmprsType);
    }

    /**
     * Array variant that returns helper.decompress(packetData, dataLen), or null before init.
     */
    public byte[] dcmprs1(byte[] packetData, int dataLen) throws Exception {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return null;
            }
        }
        return helper.decompress(packetData, dataLen);
    }


    /**
     * Disconnects with a null device, like close, but passes false as the second argument to the
     * helper.
     */
    public void disConnect_a2d() {
        disConnect_a2d(null);
    }

    /**
     * Forwards device, which may be null, and false to helper.disconnect; before init it only
     * logs.
     */
    public void disConnect_a2d(BluetoothLeDevice device) {
        synchronized (this) {
            if (null == impl) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        Log.i(TAG, "disConnect_a2d");
        impl.disconnect(device, false);
    }

    /**
     * Forwards the listener to deleteDialBackground and throws IllegalStateException before init
     * rather than returning.
     */
    @Deprecated
    public void customClockDialDeleteBackground(Consumer<Boolean> listener) throws Exception {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG,
                        "customClockDialDeleteBackground: not init. please call init(Context context)");
                throw new IllegalStateException("not init. please call init(Context context)");
            }
        }
        helper.deleteDialBackground(listener);
    }


    /**
     * Calls watchFaceDeleteBackground. It declares no checked exception but still throws the
     * unchecked IllegalStateException before init.
     */
    public void deleteWatchFaceBackground(Consumer<Boolean> listener) {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG,
                        "watchFaceDeleteBackground: not init. please call init(Context context)");
                throw new IllegalStateException("not init. please call init(Context context)");
            }
        }
        helper.watchFaceDeleteBackground(listener);
    }

    /**
     * Passes index and listener to the helper's customClockDialDeleteDial and throws
     * IllegalStateException before init.
     */
    @Deprecated
    public void customClockDialDeleteDial(int index, Consumer<Boolean> listener) throws Exception {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "customClockDialDeleteDial: not init. please call init(Context context)");
                throw new IllegalStateException("not init. please call init(Context context)");
            }
        }
        helper.customClockDialDeleteDial(index, listener);
    }

    /**
     * Downloads the dial list for compatInfo. watchFaceDownloadItemList wraps this same helper
     * call.
     */
    @Deprecated
    public List<CustomClockDialItem> customClockDialDownloadDialItemList(
            CustomClockDialCompatInfo compatInfo) throws Exception {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG,
                        "customClockDialDownloadDialItemList: not init. please call init(Context context, String appKey)");
                throw new IllegalStateException(
                        "not init. please call init(Context context, String appKey)");
            }
        }
        return helper.downloadDialItemList(compatInfo);
    }

    /**
     * Downloads the preview file of item.dialId into toFile, using the same helper call and the
     * same "preview" kind as watchFaceDownloadPreview.
     */
    @Deprecated
    public void customClockDialDownloadDialPreview(CustomClockDialItem item, File toFile) throws Exception {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG,
                        "customClockDialDownloadDialPreview: not init. please call init(Context context, String appKey)");
                throw new IllegalStateException(
                        "not init. please call init(Context context, String appKey)");
            }
        }
        helper.watchFaceDownloadFile(item.dialId, toFile, "preview");
    }

    /**
     * The result of this query arrives through the Consumer, and the method throws
     * IllegalStateException before init.
     */
    @Deprecated
    public void customClockDialGetCompatInfo(Consumer<CustomClockDialCompatInfo> dialCallback)
            throws IllegalStateException {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG,
                        "customClockDialGetCompatInfo: not init. please call init(Context context)");
                throw new IllegalStateException("not init. please call init(Context context)");
            }
        }
        helper.customClockDialGetCompatInfo(dialCallback);
    }

    /**
     * Like customClockDialGetCompatInfo, this delivers its status through the Consumer and throws
     * before init.
     */
    @Deprecated
    public void customClockDialGetStatus(Consumer<CustomClockDialStatus> dialCallback)
            throws IllegalStateException {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG,
                        "customClockDialGetStatus: not init. please call init(Context context)");
                throw new IllegalStateException("not init. please call init(Context context)");
            }
        }
        helper.customClockDialGetStatus(dialCallback);
    }

    /**
     * Pushes a background with a null dial id and a single Bitmap. It passes false for the three
     * flags that watchFacePushBackground passes as true, and returns a ClockDialPushController
     * rather than a FaceHandle.
     */
    @Deprecated
    public ClockDialPushController customClockDialPushBackground(Bitmap background,
                                                                 ClockDialPushCallback listener) throws Exception {
        if (null == background) {
            Log.d(TAG, "pushClockDialBackground: the background bitmap is null");
            throw new IllegalArgumentException("the background bitmap is null");
        }
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG,
                        "customClockDialPushBackground: not init. please call init(Context context)");
                throw new IllegalStateException("not init. please call init(Context context)");
            }
        }
        return helper.pushClockDial(null, null, false, background, null, false, false, listener);
    }

    /**
     * see {@link #customClockDialPushDial(int, boolean, boolean, ClockDialPushCallback)}
     *
     * @throws Exception
     */
    @Deprecated
    public ClockDialPushController customClockDialPushDial(int dialId, ClockDialPushCallback listener)
            throws Exception {
        // Defaults customDialBgFromMemCache and override to true.
        return customClockDialPushDial(dialId, true, true, listener);
    }

    /**
     * see {@link #customClockDialPushDial(int, boolean, boolean, Bitmap,
     * ClockDialPushCallback)}
     *
     * @throws Exception
     */
    @Deprecated
    public ClockDialPushController customClockDialPushDial(int dialId,
                                                           boolean customDialBgFromMemCache, boolean override, ClockDialPushCallback listener)
            throws Exception {
        // Passes no preview bitmap.
        return customClockDialPushDial(dialId, customDialBgFromMemCache, override, null, listener);
    }

    @Deprecated
    public ClockDialPushController customClockDialPushDial(int dialId, boolean customDialBgFromMemCache,
                                                           boolean override, Bitmap clkDialBgPreview, ClockDialPushCallback listener) throws Exception {

        // dial ids below 0x10000 (compared unsigned) are rejected
        if ((dialId & 0xFFFFFFFFL) < 0x10000L) {
            // For example, dialId 0xFFFF (65535) is rejected and 0x10000 is accepted. A negative
            // id such as -1 masks to 4294967295 and is accepted, because the mask makes the
            // comparison unsigned.
            Log.d(TAG, "customClockDialPushDial: the dialId invalid");
            throw new IllegalArgumentException("the dialId invalid");
        }
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG,
                        "customClockDialPushDial: not init. please call init(Context context)");
                throw new IllegalStateException("not init. please call init(Context context)");
            }
        }
        // Passes false in the third position and forwards customDialBgFromMemCache and override in
        // the sixth and seventh. No background bitmap is sent, only the optional preview.
        return helper.pushClockDial(dialId, null, false, clkDialBgPreview, null,
                customDialBgFromMemCache, override, listener);
    }

    /**
     * see {@link #customClockDialPushDial(CustomClockDialItem, boolean, boolean, ClockDialPushCallback)}
     *
     * @param dialItem
     * @throws Exception
     */
    @Deprecated
    public ClockDialPushController customClockDialPushDial(CustomClockDialItem dialItem,
                                                           ClockDialPushCallback listener) throws Exception {
        // Defaults both flags to true, as the int overload does.
        return customClockDialPushDial(dialItem, true, true, listener);
    }

    /**
     * see {@link #customClockDialPushDial(int, boolean, boolean, ClockDialPushCallback)}
     *
     * @throws Exception
     */
    @Deprecated
    public ClockDialPushController customClockDialPushDial(CustomClockDialItem dialItem,
                                                           boolean customDialBgFromMemCache, boolean override, ClockDialPushCallback listener)
            throws Exception {
        // Uses only dialItem.dialId. dialItem is dereferenced without a check, so it must be
        // non-null.
        return customClockDialPushDial(dialItem.dialId, customDialBgFromMemCache, override,
                listener);
    }

    /**
     * Asks the helper to switch to dialId, and the result arrives through listener; throws before
     * init.
     */
    @Deprecated
    public void customClockDialSwitchTo(int dialId, Consumer<Boolean> listener) throws Exception {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "customClockDialSwitchTo: not init. please call init(Context context)");
                throw new IllegalStateException("not init. please call init(Context context)");
            }
        }
        helper.customClockDialSwitchTo(dialId, listener);
    }


    //////////////////////////////////////////////////////////////////////////////////////////////
    public void cmprs1(InputStream istream, OutputStream ostream, int cmprsType) throws Exception {
        // Compresses the stream with the given type via helper.compressStream. Before init it
        // returns without writing anything and without an exception.
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        helper.compressStream(istream, ostream, cmprsType);
    }

    /**
     * 检查后端是否有可更新的固件
     */
    public FirmwareVersion getNewestFirmwareVersion(int chipType, @Nullable String moduleId)
            throws Exception {
        // Asks the helper for the newest firmware for chipType and the optional moduleId; returns
        // null before init instead of throwing.
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG,
                        "getNewestFirmwareVersion: not init. please call init(Context context)");
                return null;
            }
        }
        return helper.checkFirmwareVersion(chipType, moduleId);
    }

    /**
     * A null firmwareVersion throws IllegalArgumentException, but an uninitialized manager returns
     * null instead of throwing. Otherwise the returned File comes from helper.downloadFirmware.
     */
    public File downloadFirmware(FirmwareVersion firmwareVersion) throws Exception {
        if (null == firmwareVersion) {
            Log.d(TAG, "downloadFirmware: the FirmwareVersion is null");
            throw new IllegalArgumentException("the FirmwareVersion is null");
        }
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG,
                        "downloadFirmware: not init. please call init(Context context)");
                return null;
            }
        }

        return helper.downloadFirmware(firmwareVersion);
    }

    /**
     * Starts or stops the helper's own scan through scanDevices according to enable. This is a
     * different helper entry from the callback-based startScan and stopScan. Before init it only
     * logs.
     */
    public void scanDevice(boolean enable) {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        helper.scanDevices(enable);
    }

    /**
     * send a custom command to bluetooth chip
     *
     * @param cmdData is hex command with byte[]
     * @return this command is sending success or not.
     */
    public boolean sendCommand_a2d(byte[] cmdData) {
        // Defaults isReliable to true; the overload chain then adds a null timeout and
        // dispatchDataToCmds set to true.
        return sendCommand_a2d(cmdData, true);
    }


    /**
     * send a custom command to bluetooth chip
     *
     * @param cmdData    the custom command.
     * @return this command is sending success or not.
     */
    public boolean sendCommand_a2d(byte[] cmdData, boolean isReliable) {
        return sendCommand_a2d(cmdData, isReliable, null);
    }

    /**
     * send a custom command to bluetooth chip
     *
     * @param cmdData    the custom command.
     * @return this command is sending success or not.
     */
    public boolean sendCommand_a2d(byte[] cmdData, boolean isReliable, @Nullable Long timeout) {
        return sendCommand_a2d(cmdData, isReliable, timeout, true);
    }

    /**
     * Keeps the timeout null and lets the caller choose dispatchDataToCmds.
     */
    public boolean sendCommand_a2d(byte[] cmdData, boolean isReliable, boolean dispatchDataToCmds) {
        return sendCommand_a2d(cmdData, isReliable, null, dispatchDataToCmds);
    }


    /**
     * send a custom command to bluetooth chip
     *
     * @param cmdData            the custom command.
     * @return this command is sending success or not.
     */
    public boolean sendCommand_a2d(byte[] cmdData, boolean isReliable,
                                   @Nullable Long timeout, boolean dispatchDataToCmds) {
        // Null and zero-length data return false before the init check. A false result can
        // therefore mean bad input, an uninitialized manager or whatever sendRawPacket reports.
        if (null == cmdData) {
            Log.d(TAG, "the data is null");
            return false;
        }
        if (0 == cmdData.length) {
            Log.d(TAG, "the data is empty");
            return false;
        }
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return helper.sendRawPacket(cmdData, isReliable, timeout, dispatchDataToCmds);
    }

    /**
     * Passes the enable flag and callback to addLegacyCallback; before init it only logs.
     */
    @Deprecated
    public void setDilog(boolean enable, LegacyCallback callback) {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        helper.addLegacyCallback(enable, callback);
    }

    /**
     * Checks context, not impl, so it returns false before the first init but still works after
     * destroy. Otherwise it toggles console output on the Log singleton and returns true.
     */
    public boolean setLogToConsole(boolean enableConsole) {
        Context ctx;
        synchronized (this) {
            ctx = context;
            if (null == ctx) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        Log.getInstance(ctx).setEnabled(enableConsole);
        return true;
    }

    /**
     * Uses the same context check as setLogToConsole. The result is whatever setFileEnabled
     * reports, so it can be false even after init.
     */
    public boolean setLogToDefaultFile(boolean enableFile) {
        Context ctx;
        synchronized (this) {
            ctx = context;
            if (null == ctx) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return Log.getInstance(ctx).setFileEnabled(enableFile);
    }

    /**
     * start scan device with settings.
     *
     * @param settings The scan settings should obtain the result.
     * @param callback Callback of one scan result.
     * @throws IllegalArgumentException If {@code callback} is {@code null}.
     */
    public boolean startScan(@Nullable ScanSettings settings,
                             @NonNull ScanCallback callback) throws IllegalArgumentException, IllegalStateException {
        // A null callback throws IllegalArgumentException before the init check, while an
        // uninitialized manager returns false instead. settings may be null and is forwarded
        // unchanged.
        if (null == callback) {
            throw new IllegalArgumentException("callback is null");
        }
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return helper.startScan(settings, callback);
    }

    /**
     * start scan device with filters and settings
     *
     * @param filters  Optional {@link ScanFilter}s to apply to the scan.
     * @param settings The scan settings should obtain the result.
     * @param callback Callback of one scan result.
     * @throws IllegalArgumentException If {@code callback} is {@code null}.
     */
    public boolean startScan(@Nullable List<ScanFilter> filters,
                             @Nullable ScanSettings settings, @NonNull ScanCallback callback)
            throws IllegalArgumentException, IllegalStateException {
        // Applies the same checks as the two-argument startScan. filters and settings may both be
        // null and go to startScanWithFilters.
        if (null == callback) {
            throw new IllegalArgumentException("callback is null");
        }
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return helper.startScanWithFilters(filters, settings, callback);
    }

    /**
     * stop the scan operation.
     *
     * @param callback Callback of one scan result.
     * @throws IllegalArgumentException If {@code callback} is {@code null}.
     */
    public void stopScan(@NonNull ScanCallback callback) throws IllegalArgumentException {
        // A null callback throws. Before init, and after destroy, the call only logs, so no stop
        // reaches the helper.
        if (null == callback) {
            throw new IllegalArgumentException("callback is null");
        }
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        helper.stopScan2(callback);
    }

    /**
     * Deletes the watch face at index through watchFaceDelete, with the result sent to listener;
     * throws IllegalStateException before init.
     */
    public void deleteWatchFace(int index, Consumer<Boolean> listener) throws Exception {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "watchFaceDelete: not init. please call init(Context context)");
                throw new IllegalStateException("not init. please call init(Context context)");
            }
        }
        helper.watchFaceDelete(index, listener);
    }

    /**
     * Returns the helper's weather support type, or 0 before init.
     */
    public int getWeatherSupportType() {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return 0;
            }
        }
        return helper.getWeatherSupportType();
    }

    /**
     * Checks both arguments before the init state. Every failure, including an uninitialized
     * manager, returns false; otherwise the method returns the result of execDeviceCommand.
     */
    public boolean sendCommandToDevice(BluetoothLeDevice device, PacketRequest cmd) {
        if (null == device) {
            Log.d(TAG, "the BluetoothLeDevice is null");
            return false;
        }
        if (null == cmd) {
            Log.d(TAG, "the cmd is null");
            return false;
        }
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return helper.execDeviceCommand(device, cmd);
    }

    /**
     * Runs a prepared PacketRequest through execCommand. A null command or a missing helper gives
     * false.
     */
    public boolean sendCommand(PacketRequest cmd) {
        if (null == cmd) {
            Log.d(TAG, "the cmd is null");
            return false;
        }
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return helper.execCommand(cmd);
    }

    /**
     * Hands the builder itself to execBuilder, so the packet is built inside the helper. A null
     * builder or a missing helper gives false.
     */
    public boolean sendCommandBuilder(PacketRequest.Builder cmdBuilder) {
        if (null == cmdBuilder) {
            Log.d(TAG, "the cmdBuilder is null");
            return false;
        }
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return helper.execBuilder(cmdBuilder);
    }

    /**
     * Reports isLongMessagePushSupported from the helper. It returns false before init, which
     * callers cannot tell apart from an unsupported feature.
     */
    public boolean supportLongMessagePush() {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return helper.isLongMessagePushSupported();
    }

    /**
     * Pushes the given reminders. items is a varargs array, so a call with no items passes an
     * empty array, not null. Throws IllegalStateException before init.
     */
    public PushFlashDataController medicineRemindPush(PushFlashDataCallback callback,
                                                      MedicineRemindItem... items) throws Exception {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG,
                        "medicineRemindPush: not init. please call init(Context context)");
                throw new IllegalStateException("not init. please call init(Context context)");
            }
        }
        return helper.pushMedicineReminds(callback, items);
    }

    /**
     * Adapts the Consumers to the callback overload. Start and progress events are dropped,
     * success calls onComplete with null, cancellation becomes an OperationCanceledException, and
     * errors pass through unchanged. Either Consumer may be null, in which case its events are
     * ignored.
     */
    public void medicineRemindPush(Consumer<Void> onComplete, Consumer<Throwable> onFailure,
                                   MedicineRemindItem... items) throws Exception {
        medicineRemindPush(new PushFlashDataCallback() {
            @Override
            public void onPrePush(PushFlashDataController controller, long index,
                                  long total) {

            }

            @Override
            public void onProgress(PushFlashDataController controller, int fileId, int sn, long pos,
                                   long total) {

            }

            @Override
            public void onSuccess(PushFlashDataController controller) {
                if (null != onComplete) {
                    onComplete.accept(null);
                }
            }

            @Override
            public void onCancelled(PushFlashDataController controller) {
                if (null != onFailure) {
                    onFailure.accept(new OperationCanceledException());
                }
            }

            @Override
            public void onError(PushFlashDataController controller, Throwable e) {
                if (null != onFailure) {
                    onFailure.accept(e);
                }
            }
        }, items);
    }

    /**
     * Follows the same contract as medicineRemindPush, for FavoriteContact items via
     * pushFavoriteContacts.
     */
    public PushFlashDataController favoriteContactsPush(PushFlashDataCallback callback,
                                                        FavoriteContact... items) throws Exception {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG,
                        "favoriteContactsPush: not init. please call init(Context context)");
                throw new IllegalStateException("not init. please call init(Context context)");
            }
        }
        return helper.pushFavoriteContacts(callback, items);
    }

    /**
     * Uses the same adapter as the Consumer form of medicineRemindPush: success gives null to
     * onComplete, cancellation and errors go to onFailure, and null Consumers are skipped.
     */
    public void favoriteContactsPush(Consumer<Void> onComplete, Consumer<Throwable> onFailure,
                                     FavoriteContact... items) throws Exception {
        favoriteContactsPush(new PushFlashDataCallback() {
            @Override
            public void onPrePush(PushFlashDataController controller, long index,
                                  long total) {

            }

            @Override
            public void onProgress(PushFlashDataController controller, int fileId, int sn, long pos,
                                   long total) {

            }

            @Override
            public void onSuccess(PushFlashDataController controller) {
                if (null != onComplete) {
                    onComplete.accept(null);
                }
            }

            @Override
            public void onCancelled(PushFlashDataController controller) {
                if (null != onFailure) {
                    onFailure.accept(new OperationCanceledException());
                }
            }

            @Override
            public void onError(PushFlashDataController controller, Throwable e) {
                if (null != onFailure) {
                    onFailure.accept(e);
                }
            }
        }, items);
    }

    /**
     * Every pushFlashData overload ends here. It checks stream, offset and callback in that order,
     * each with IllegalArgumentException, then checks the init state with IllegalStateException.
     * ownsStream is true only for streams this class opened itself from a Uri or a File. Caller
     * streams get false, including the ByteArrayInputStream built from a byte array.
     */
    private PushFlashDataController pushFlashDataStream(int type, int id, InputStream inputStream,
                                                        boolean ownsStream, long offset, Integer extraInt,
                                                        Long extraLong, PushFlashDataCallback callback)
            throws Exception {
        if (null == inputStream) {
            Log.d(TAG, "pushFlashData: the inputStream is null");
            throw new IllegalArgumentException("the inputStream is null");
        }
        // Rejects a negative offset here; zero means the start of the data.
        if (offset < 0L) {
            Log.d(TAG, "pushFlashData: the offset is negative");
            throw new IllegalArgumentException("the offset negative not allowed");
        }
        if (null == callback) {
            Log.d(TAG, "pushFlashData: the callback is null");
            throw new IllegalArgumentException("the callback is null");
        }
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "pushFlashData: not init. please call init(Context context)");
                throw new IllegalStateException("not init. please call init(Context context)");
            }
        }
        return helper.pushFlashData(type, id, inputStream, ownsStream, offset, extraInt, extraLong, callback);
    }

    /**
     * Widens the int offset to long and leaves both extras null.
     */
    public PushFlashDataController pushFlashData(int type, int id, Uri uri, int offset,
                                                 PushFlashDataCallback callback) throws Exception {
        return pushFlashData(type, id, uri, offset, null, null, callback);
    }

    /**
     * Opens the Uri through the stored context's ContentResolver. On success the stream is handed
     * over with ownsStream true and not closed here. On any failure, including validation errors
     * thrown by pushFlashDataStream, the stream is closed and the same throwable is rethrown.
     */
    public PushFlashDataController pushFlashData(int type, int id, Uri uri, int offset, Integer extraInt,
                                                 Long extraLong, PushFlashDataCallback callback) throws Exception {
        if (null == uri) {
            Log.d(TAG, "pushClockDial: the file Uri is null");
            throw new IllegalArgumentException("the file Uri is null");
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            return pushFlashDataStream(type, id, inputStream, true, offset, extraInt, extraLong, callback);
        } catch (Throwable e) {
            // openInputStream can throw before the assignment, leaving inputStream null, so close
            // is attempted only on an opened stream.
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Throwable ignored) {
                }
            }
            // Rethrowing a caught Throwable from a method that declares Exception compiles because
            // the try block throws only Exception or unchecked types, which Java's precise rethrow
            // accepts.
            throw e;
        }
    }

    public PushFlashDataController pushFlashData(int type, int id, Uri uri,
                                                 PushFlashDataCallback callback) throws Exception {
        // Uses offset 0 and no extras.
        return pushFlashData(type, id, uri, 0, callback);
    }

    public PushFlashDataController pushFlashData(int type, int id, File file, int offset,
                                                 PushFlashDataCallback callback) throws Exception {
        return pushFlashData(type, id, file, offset, null, null, callback);
    }

    /**
     * Opens the file directly. As in the Uri variant, the open stream is passed with ownsStream
     * true, and on failure the code closes it before rethrowing the throwable.
     */
    public PushFlashDataController pushFlashData(int type, int id, File file, int offset, Integer extraInt,
                                                 Long extraLong, PushFlashDataCallback callback) throws Exception {
        if (null == file) {
            Log.d(TAG, "pushFlashData: the file is null");
            throw new IllegalArgumentException("the file is null");
        }
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            return pushFlashDataStream(type, id, inputStream, true, offset, extraInt, extraLong, callback);
        } catch (Throwable e) {
            try {
                inputStream.close();
            } catch (Throwable ignored) {
            }
            throw e;
        }
    }

    public PushFlashDataController pushFlashData(int type, int id, File file,
                                                 PushFlashDataCallback callback) throws Exception {
        return pushFlashData(type, id, file, 0, callback);
    }

    /**
     * Takes a caller-owned stream with a long offset and leaves the extras null.
     */
    public PushFlashDataController pushFlashData(int type, int id, InputStream inputStream, long offset,
                                                 PushFlashDataCallback callback) throws Exception {
        return pushFlashData(type, id, inputStream, offset, null, null, callback);
    }

    /**
     * Passes ownsStream false, so the caller stays responsible for the stream it supplied.
     */
    public PushFlashDataController pushFlashData(int type, int id, InputStream inputStream, long offset,
                                                 Integer extraInt, Long extraLong,
                                                 PushFlashDataCallback callback) throws Exception {
        return pushFlashDataStream(type, id, inputStream, false, offset, extraInt, extraLong, callback);
    }

    public PushFlashDataController pushFlashData(int type, int id, InputStream inputStream,
                                                 PushFlashDataCallback callback) throws Exception {
        return pushFlashData(type, id, inputStream, 0L, callback);
    }

    public PushFlashDataController pushFlashData(int type, int id, byte[] data, int offset,
                                                 PushFlashDataCallback callback) throws Exception {
        return pushFlashData(type, id, data, offset, null, null, callback);
    }

    /**
     * Validates before wrapping. Null data throws, empty data is only logged at verbose level and
     * still pushed, and an offset past the end throws. For data of length 10, offset 10 passes
     * with nothing left after it, 11 throws here, and -1 passes this check but is rejected as
     * negative in pushFlashDataStream.
     */
    public PushFlashDataController pushFlashData(int type, int id, byte[] data, int offset, Integer extraInt,
                                                 Long extraLong, PushFlashDataCallback callback) throws Exception {
        if (null == data) {
            Log.d(TAG, "pushFlashData: the data is null");
            throw new IllegalArgumentException("the data is null");
        }
        if (0 == data.length) {
            Log.v(TAG, "pushFlashData: the data is empty");
        }
        if (offset > data.length) {
            Log.d(TAG, "pushFlashData: the offset is greater than data.length");
            throw new IllegalArgumentException("the offset greater than data.length");
        }
        // Wraps the array in a ByteArrayInputStream, which goes through the caller-stream path, so
        // ownsStream is false.
        return pushFlashData(type, id, new ByteArrayInputStream(data), offset, extraInt, extraLong, callback);
    }

    public PushFlashDataController pushFlashData(int type, int id, byte[] data,
                                                 PushFlashDataCallback callback) throws Exception {
        return pushFlashData(type, id, data, 0, callback);
    }

    /**
     * Adds a connection listener to the helper. Before init the listener is dropped with only an
     * error log, so a listener registered before init must be registered again afterwards.
     */
    public void registerListener(IConnectListener listener) {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        helper.addConnectListener(listener);
    }

    /**
     * Removes the listener from the helper; before init it only logs.
     */
    public void unregisterListener(IConnectListener listener) {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        helper.removeConnectListener(listener);
    }

    /**
     * Returns the helper's STATE_* value, or 0 (STATE_NONE) before init.
     */
    public int getConnectState() {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return 0;
            }
        }
        return helper.getConnectState();
    }

    //获取已连接的设备信息。
    public BluetoothDevice getConnectDevice() {
        // Unwraps the platform device. The result is null both when the manager is not initialized
        // and when the helper reports no current device.
        BluetoothLeDevice leDevice = getConnectLeDevice();
        return leDevice != null ? leDevice.getDevice() : null;
    }


    //获取连接待连接的设备信息。
    public BluetoothLeDevice getConnectLeDevice() {
        // Returns the helper's current device, or null before init.
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return null;
            }
        }
        return helper.getCurrentDevice();
    }

    /**
     * Returns the helper's DEVICE_* value, or 0 (DEVICE_NONE) before init.
     */
    public int getDeviceType() {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return 0;
            }
        }
        return helper.getDeviceType();
    }

    /**
     * Returns the helper's alarm clock version, or 0 before init.
     */
    public int getAlarmClockVersion() {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "getAlarmClockVersion: not init. please call init(Context context)");
                return 0;
            }
        }
        return helper.getAlarmClockVersion();
    }

    /**
     * Adds an extra log sink to the Log singleton. A null logger or missing context returns false;
     * otherwise the method returns addLogger's result. Like the other log methods, it depends on
     * context rather than impl.
     */
    public boolean registerLogTo(ILogger iLogger) {
        if (null == iLogger) {
            Log.w(TAG, "ILogger is null");
            return false;
        }
        Context ctx;
        synchronized (this) {
            ctx = context;
            if (null == ctx) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return Log.getInstance(ctx).addLogger(iLogger);
    }

    /**
     * Opens an additional file writer in the Log singleton. An IOException from openWriter passes
     * to the caller.
     */
    public boolean registerLogTo(File file) throws IOException {
        if (null == file) {
            Log.w(TAG, "File is null");
            return false;
        }
        Context ctx;
        synchronized (this) {
            ctx = context;
            if (null == ctx) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return Log.getInstance(ctx).openWriter(file);
    }

    /**
     * Removes a logger added through registerLogTo(ILogger) and returns removeLogger's result. It
     * returns false for a null logger or before init.
     */
    public boolean unregisterLogTo(ILogger iLogger) {
        if (null == iLogger) {
            Log.w(TAG, "ILogger is null");
            return false;
        }
        Context ctx;
        synchronized (this) {
            ctx = context;
            if (null == ctx) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return Log.getInstance(ctx).removeLogger(iLogger);
    }

    /**
     * Closes the writer that registerLogTo(File) opened for this file and returns closeWriter's
     * result.
     */
    public boolean unregisterLogTo(File file) {
        if (null == file) {
            Log.w(TAG, "File is null");
            return false;
        }
        Context ctx;
        synchronized (this) {
            ctx = context;
            if (null == ctx) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return Log.getInstance(ctx).closeWriter(file);
    }

    /**
     * Calls closeUnusedWriters and returns true whenever context exists, regardless of how many
     * writers were closed.
     */
    public boolean unregisterLogToFiles() {
        Context ctx;
        synchronized (this) {
            ctx = context;
            if (null == ctx) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        Log.getInstance(ctx).closeUnusedWriters();
        return true;
    }

    /**
     * Removes every registered ILogger via clearLoggers and returns true whenever context exists.
     */
    public boolean unregisterLogToILoggers() {
        Context ctx;
        synchronized (this) {
            ctx = context;
            if (null == ctx) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        Log.getInstance(ctx).clearLoggers();
        return true;
    }

    /**
     * Returns the helper's DFU version string for id, or null before init.
     */
    @Deprecated
    @Nullable
    public String checkDFU_upgrade(int id) throws Exception {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "checkDFU_upgrade: not init. please call init(Context context)");
                return null;
            }
        }
        return helper.getDfuVersion(id);
    }

    /**
     * Returns the DFU bytes the helper downloads for id, or null before init.
     */
    @Deprecated
    @Nullable
    public byte[] getDFU_data(int id) throws Exception {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "getDFU_data: not init. please call init(Context context)");
                return null;
            }
        }
        return helper.downloadDfuData(id);
    }

    /**
     * Returns the bytes from getFlashData, or null before init.
     */
    @Deprecated
    public byte[] getFlash_data() throws Exception {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "getFlash_data: not init. please call init(Context context)");
                return null;
            }
        }
        return helper.getFlashData();
    }

    //升级固件
    @Deprecated
    public KCTDFUServiceController upgrade_DFU(@NonNull Uri fileUri,
                                               @NonNull BluetoothDevice device) {
        // Defaults forceAbortOtherDFU to false.
        return upgrade_DFU(fileUri, device, false);
    }

    @Deprecated
    public KCTDFUServiceController upgrade_DFU(@NonNull Uri fileUri,
                                               @NonNull BluetoothDevice device, boolean forceAbortOtherDFU) {
        // Sends a Uri with a device object to startDfuByDevice, with the File argument null.
        return startDfuByDevice(fileUri, null, device, forceAbortOtherDFU);
    }

    @Deprecated
    public KCTDFUServiceController upgrade_DFU(@NonNull Uri fileUri, @NonNull String address)
            throws IllegalArgumentException {
        return upgrade_DFU(fileUri, address, false);
    }

    @Deprecated
    public KCTDFUServiceController upgrade_DFU(@NonNull Uri fileUri, @NonNull String address,
                                               boolean forceAbortOtherDFU)
            throws IllegalArgumentException {
        // Sends a Uri with an address string to startDfuByAddress, with the File argument null.
        return startDfuByAddress(fileUri, null, address, forceAbortOtherDFU);
    }

    @Deprecated
    public KCTDFUServiceController upgrade_DFU(@NonNull File file, @NonNull BluetoothDevice device) {
        return upgrade_DFU(file, device, false);
    }

    @Deprecated
    public KCTDFUServiceController upgrade_DFU(@NonNull File file,
                                               @NonNull BluetoothDevice device, boolean forceAbortOtherDFU) {
        // Passes the File as the source and leaves the Uri argument null.
        return startDfuByDevice(null, file, device, forceAbortOtherDFU);
    }

    @Deprecated
    public KCTDFUServiceController upgrade_DFU(@NonNull File file, @NonNull String address)
            throws IllegalArgumentException {
        return upgrade_DFU(file, address, false);
    }

    @Deprecated
    public KCTDFUServiceController upgrade_DFU(@NonNull File file, @NonNull String address,
                                               boolean forceAbortOtherDFU)
            throws IllegalArgumentException {
        return startDfuByAddress(null, file, address, forceAbortOtherDFU);
    }

    @Deprecated
    public KCTDFUServiceController upgrade_DFU(@NonNull String path, @NonNull BluetoothDevice device) {
        return upgrade_DFU(path, device, false);
    }

    @Deprecated
    public KCTDFUServiceController upgrade_DFU(@NonNull String path,
                                               @NonNull BluetoothDevice device, boolean forceAbortOtherDFU) {
        // Turns the path string into a File and follows the File overloads; the file's existence
        // is not checked here.
        return upgrade_DFU(new File(path), device, forceAbortOtherDFU);
    }

    @Deprecated
    public KCTDFUServiceController upgrade_DFU(@NonNull String path, @NonNull String address)
            throws IllegalArgumentException {
        return upgrade_DFU(path, address, false);
    }

    @Deprecated
    public KCTDFUServiceController upgrade_DFU(@NonNull String path, @NonNull String address,
                                               boolean forceAbortOtherDFU)
            throws IllegalArgumentException {
        // Turns the path into a File and follows the File and address overload.
        return upgrade_DFU(new File(path), address, forceAbortOtherDFU);

    }

    /**
     * Starts DFU by device for every device-based overload. It needs at least one of uri and file
     * plus a non-null device, and returns null instead of throwing when either is missing or
     * before init. When both uri and file are given, both are passed on to startDfu.
     */
    @Deprecated
    private KCTDFUServiceController startDfuByDevice(@Nullable Uri uri, @Nullable File file,
                                                     @NonNull BluetoothDevice device, boolean forceAbortOtherDFU){
        if (null == uri && null == file){
            Log.e(TAG,"one of Uri and File must non null");
            return null;
        }
        if (null == device){
            Log.e(TAG,"device is null");
            return null;
        }
        BtHelper helper;
        synchronized (this){
            helper = impl;
            if (null == helper){
                Log.e(TAG,"not init. please call init(Context context)");
                return null;
            }
        }
        return helper.startDfu(uri,file,device,forceAbortOtherDFU);
    }

    /**
     * Works like startDfuByDevice but takes an address. TextUtils.isEmpty rejects both null and
     * "", and either case returns null.
     */
    @Deprecated
    private KCTDFUServiceController startDfuByAddress(@Nullable Uri uri, @Nullable File file,
                                                     @NonNull String address, boolean forceAbortOtherDFU)
            throws IllegalArgumentException {
        if (null == uri && null == file){
            Log.e(TAG,"one of Uri and File must non null");
            return null;
        }
        if (TextUtils.isEmpty(address)){
            Log.e(TAG,"address is empty");
            return null;
        }
        BtHelper helper;
        synchronized (this){
            helper = impl;
            if (null == helper){
                Log.e(TAG,"not init. please call init(Context context)");
                return null;
            }
        }
        return helper.startDfuByAddress(uri,file,address,forceAbortOtherDFU);
    }

    /**
     * Returns the String from the helper's downloadDfuFile for id, or null before init.
     */
    @Deprecated
    public String getDFU_dataForBK(int id) throws Exception {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "getDFU_dataForBK: not init. please call init(Context context)");
                return null;
            }
        }
        return helper.downloadDfuFile(id);
    }

    /**
     * Returns isDfuReady from the helper, or false before init.
     */
    public boolean isDfuMode() {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "isDfuMode: not init. please call init(Context context)");
                return false;
            }
        }
        return helper.isDfuReady();
    }

    /**
     * Returns the helper's checkBondingState result for the device, or false before init.
     */
    @Deprecated
    public boolean hidConnect(BluetoothDevice device) {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "hidConnect: not init. please call init(Context context)");
                return false;
            }
        }
        return helper.checkBondingState(device);
    }

    /**
     * Returns checkPairingState for the device, or false before init.
     */
    @Deprecated
    public boolean hidDisConnect(BluetoothDevice device) {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "hidDisConnect: not init. please call init(Context context)");
                return false;
            }
        }
        return helper.checkPairingState(device);
    }

    /**
     * Delivers the face status to callback via watchFaceGetStatus and throws IllegalStateException
     * before init.
     */
    public void getWatchFaceStatus(Consumer<LegacyFaceInfo> callback) throws IllegalStateException {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG,
                        "watchFaceGetStatus: not init. please call init(Context context)");
                throw new IllegalStateException("not init. please call init(Context context)");
            }
        }
        helper.watchFaceGetStatus(callback);
    }

    /**
     * Switches to the face at index via watchFaceSwitchTo, with the result sent to listener;
     * throws before init.
     */
    public void switchWatchFace(int index, Consumer<Boolean> listener) throws Exception {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG,
                        "watchFaceSwitchTo: not init. please call init(Context context)");
                throw new IllegalStateException("not init. please call init(Context context)");
            }
        }
        helper.watchFaceSwitchTo(index, listener);
    }

    /**
     * Overloads the send path for the Command type. A null command or a missing helper returns
     * false; otherwise the method returns execCommand's result.
     */
    public boolean sendBluetoothCommand(Command cmd) {
        if (null == cmd) {
            Log.d(TAG, "the cmd is null");
            return false;
        }
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return helper.execCommand(cmd);
    }

    //获取表盘的限制信息
    public void getWatchFaceInfo(Consumer<DeviceInfo2> callback)
            throws IllegalStateException {
        // Requests a DeviceInfo2 from the helper via watchFaceGetCompatInfo, and the result
        // arrives through callback. DeviceInfo2 is also the parameter type of
        // watchFaceDownloadItemList and watchFaceMaxBackgroundNumber.
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG,
                        "watchFaceGetCompatInfo: not init. please call init(Context context)");
                throw new IllegalStateException("not init. please call init(Context context)");
            }
        }
        helper.watchFaceGetCompatInfo(callback);
    }

    /**
     * Bridges to the older dial list call. It converts DeviceInfo2 into a
     * CustomClockDialCompatInfo, downloads the dial items and maps each one to a FaceInfo in the
     * same order. compatInfo is read without a null check, so it must be non-null.
     */
    public List<FaceInfo> watchFaceDownloadItemList(DeviceInfo2 compatInfo) throws Exception {
        synchronized (this) {
            if (null == impl) {
                Log.e(TAG,
                        "watchFaceDownloadItemList: not init. please call init(Context context, String appKey)");
                throw new IllegalStateException(
                        "not init. please call init(Context context, String appKey)");
            }
        }

        List<FaceInfo> wfItems = new ArrayList<>();

        // Fixes the third constructor argument to false and copies the series number, custom-face
        // support, screen size and feature data from compatInfo.
        List<CustomClockDialItem> clkDialItems = impl.downloadDialItemList(
                new CustomClockDialCompatInfo(
                        compatInfo.seriesNumber,
                        compatInfo.supportCustomFace,
                        false,
                        compatInfo.screenWidth,
                        compatInfo.screenHeight,
                        compatInfo.featureData
                )
        );
        // An empty download returns the freshly created empty list rather than the helper's list.
        if (clkDialItems.isEmpty()) {
            return wfItems;
        }
        // Each dial item becomes one FaceInfo, with id, name, path, width, height, file size,
        // round flag and both background capability flags copied field for field.
        for (CustomClockDialItem item : clkDialItems) {
            wfItems.add(
                    new FaceInfo(
                            item.dialId,
                            item.name,
                            item.dialPath,
                            item.width,
                            item.height,
                            item.dialFileSize,
                            item.isCircle,
                            item.supportSwitchBackground,
                            item.supportMultiBackground
                    )
            );
        }
        return wfItems;
    }

    /**
     * Writes the face's file of kind "preview" to toFile and throws IllegalStateException before
     * init.
     */
    public void watchFaceDownloadPreview(FaceInfo watchFaceItem, File toFile) throws Exception {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG,
                        "watchFaceDownloadPreview: not init. please call init(Context context, String appKey)");
                throw new IllegalStateException(
                        "not init. please call init(Context context, String appKey)");
            }
        }
        helper.watchFaceDownloadFile(watchFaceItem.faceId, toFile, "preview");
    }

    /**
     * Performs the same download as watchFaceDownloadPreview for the same face id, but with kind
     * "transPreview" instead of "preview".
     */
    public void watchFaceDownloadPreviewForeground(FaceInfo watchFaceItem, File toFile)
            throws Exception {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG,
                        "watchFaceDownloadPreviewForeground: not init. please call init(Context context, String appKey)");
                throw new IllegalStateException(
                        "not init. please call init(Context context, String appKey)");
            }
        }
        helper.watchFaceDownloadFile(watchFaceItem.faceId, toFile, "transPreview");
    }

    /**
     * Returns isConnectionReady from the helper, or false before init.
     */
    public boolean isPktLengthExchanged() {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG,
                        "isPktLengthExchanged: not init. please call init(Context context)");
                return false;
            }
        }
        return helper.isConnectionReady();
    }

    /**
     * Returns the helper's GPS chip type, or 0 before init.
     */
    public int getGPSChipType() {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "getGPSChipType: not init. please call init(Context context)");
                return 0;
            }
        }
        return helper.getGpsChipType();
    }

    /**
     * Returns the AGPS bytes that getAgpsData produces for agnssType and the optional location, or
     * null before init.
     */
    public byte[] getAGPS_data(int agnssType, @Nullable Location userlocation) throws Exception {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "getAGPS_data: not init. please call init(Context context)");
                return null;
            }
        }
        return helper.getAgpsData(agnssType, userlocation);
    }

    public byte[] getAGPS_data() throws Exception {
        // Uses the chip type as the AGPS type. Before init getGPSChipType returns 0, and the inner
        // call then returns null, so this chain ends in null instead of a request with type 0.
        return getAGPS_data(getGPSChipType(), null);
    }

    public byte[] getAGPS_data(@Nullable Location userlocation) throws Exception {
        return getAGPS_data(getGPSChipType(), userlocation);
    }

    public byte[] getAGPS_data(int agnssType) throws Exception {
        return getAGPS_data(agnssType, null);
    }


    /**
     * Registers the DFU progress callback with the helper; before init it only logs.
     */
    @Deprecated
    public void registerDFUProgressListener(IDFUProgressCallback callback) {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        helper.registerDfuProgress(callback);
    }

    /**
     * Clears the helper's DFU progress callback; before init it only logs.
     */
    @Deprecated
    public void unregisterDFUProgressListener() {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        helper.unregisterDfuProgress();
    }

    /**
     * Returns the helper's getData0 array for type, or null before init.
     */
    public int[] getEcgData(int type) {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return null;
            }
        }
        return helper.getData0(type);
    }

    /**
     * Also passes dataLen, through getData1; returns null before init.
     */
    public int[] getEcgData(int type, int dataLen) {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return null;
            }
        }
        return helper.getData1(type, dataLen);
    }


    /**
     * Wraps a non-null background in a one-element array and keeps null as null, so no array
     * holding a null element is passed on.
     */
    public FaceHandle watchFacePush(int faceId, @Nullable Bitmap clkDialBg, @Nullable Bitmap clkDialBgPreview,
                                    FaceTransferListener listener) throws Exception {
        return watchFacePush(faceId, clkDialBg != null ? new Bitmap[]{clkDialBg} : null,
                clkDialBgPreview, listener);
    }

    /**
     * Wraps the single bitmap, despite its preview name, into the backgrounds array, so the
     * preview argument ends up null.
     */
    public FaceHandle watchFacePush(int faceId, @Nullable Bitmap clkDialBgPreview,
                                    FaceTransferListener listener) throws Exception {
        return watchFacePush(faceId, clkDialBgPreview != null ? new Bitmap[]{clkDialBgPreview} :
                null, listener);
    }

    public FaceHandle watchFacePush(int faceId, @Nullable Bitmap[] clkDialBgs,
                                    FaceTransferListener listener) throws Exception {
        return watchFacePush(faceId, clkDialBgs, null, listener);
    }

    /**
     * The cast selects the Bitmap overload; a bare null would be ambiguous between Bitmap and
     * Bitmap[] and would not compile.
     */
    public FaceHandle watchFacePush(int faceId, FaceTransferListener listener) throws Exception {
        return watchFacePush(faceId, (Bitmap) null, listener);
    }

    /**
     * Every other watchFacePush overload ends here. It passes a null second argument, true for the
     * three flags, the background array, the preview and the listener to the helper, and throws
     * IllegalStateException before init.
     */
    public FaceHandle watchFacePush(int faceId, @Nullable Bitmap[] clkDialBgs, @Nullable Bitmap clkDialBgPreview,
                                    FaceTransferListener listener) throws Exception {

        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG,
                        "watchFacePush: not init. please call init(Context context)");
                throw new IllegalStateException("not init. please call init(Context context)");
            }
        }
        return helper.watchFacePush(faceId, null, true, clkDialBgs, clkDialBgPreview, true, true,
                listener);
    }

    /**
     * The FaceInfo forms use only faceInfo.faceId and dereference faceInfo without a check, so it
     * must be non-null.
     */
    public FaceHandle watchFacePush(@NonNull FaceInfo faceInfo, @Nullable Bitmap clkDialBg,
                                    @Nullable Bitmap clkDialBgPreview,
                                    FaceTransferListener listener) throws Exception {
        return watchFacePush(faceInfo.faceId, clkDialBg != null ? new Bitmap[]{clkDialBg} : null,
                clkDialBgPreview, listener);
    }

    /**
     * As in the int form, the single bitmap is wrapped into the backgrounds array and the preview
     * argument becomes null.
     */
    public FaceHandle watchFacePush(@NonNull FaceInfo faceInfo, @Nullable Bitmap clkDialBgPreview,
                                    FaceTransferListener listener) throws Exception {
        return watchFacePush(faceInfo, clkDialBgPreview != null ? new Bitmap[]{clkDialBgPreview} :
                null, listener);
    }

    public FaceHandle watchFacePush(@NonNull FaceInfo faceInfo, @Nullable Bitmap[] clkDialBgs,
                                    FaceTransferListener listener) throws Exception {
        return watchFacePush(faceInfo, clkDialBgs, null, listener);
    }

    public FaceHandle watchFacePush(@NonNull FaceInfo faceInfo,
                                    FaceTransferListener listener) throws Exception {
        return watchFacePush(faceInfo, (Bitmap) null, listener);
    }

    public FaceHandle watchFacePush(@NonNull FaceInfo faceInfo, @Nullable Bitmap[] clkDialBgs,
                                    @Nullable Bitmap clkDialBgPreview,
                                    FaceTransferListener listener) throws Exception {
        return watchFacePush(faceInfo.faceId, clkDialBgs, clkDialBgPreview, listener);
    }

    /**
     * Returns the helper's isBondedDevice result for the device, or false before init.
     */
    public boolean unPair(BluetoothDevice device) {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return helper.isBondedDevice(device);
    }

    /**
     * Returns the same value as getMtu.
     */
    @Deprecated
    public int getBluetoothGattMtu() {
        return getMtu();
    }

    /**
     * Adds 3 to the helper's value, so 244 becomes 247. Before init it returns 23, the lower bound
     * of the declared range.
     */
    @IntRange(from = 23, to = 517)
    public int getMtu() {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return 23;
            }
        }
        return helper.getMtu() + 3;
    }

    //发送一条通知
    public void sendNotification(@Nullable Integer ID, String TypeName, String PackageName,
                                 String title, @Nullable Consumer<Boolean> listener) throws IllegalStateException {
        // Sends one notification through the helper; ID and listener may be null. It throws
        // IllegalStateException before init instead of returning.
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "sendNotification: not init. please call init(Context context)");
                throw new IllegalStateException("not init. please call init(Context context)");
            }
        }
        helper.sendNotification(ID, TypeName, PackageName, title, listener);
    }

    /**
     * Returns getMaxPacketSize from the helper. Before init it returns 190, the lower bound of the
     * declared range.
     */
    @IntRange(from = 190, to = 0xFFFF)
    public int getSupportedPktLength() {
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG, "not init. please call init(Context context)");
                return 190;
            }
        }
        return helper.getMaxPacketSize();
    }

    /**
     * Returns calcWatchFaceSlots for the face. A null face throws IllegalArgumentException,
     * compatInfo may be null and is passed on unchanged, and a missing helper throws
     * IllegalStateException.
     */
    public int watchFaceMaxBackgroundNumber(@Nullable DeviceInfo2 compatInfo,
                                            @NonNull FaceInfo watchFaceItem) {
        if (null == watchFaceItem) {
            Log.d(TAG, "watchFaceMaxBackgroundNumber: the WatchFaceItem is null");
            throw new IllegalArgumentException("the WatchFaceItem is null");
        }
        BtHelper helper;
        synchronized (this) {
            helper = impl;
            if (null == helper) {
                Log.e(TAG,
                        "watchFaceMaxBackgroundNumber: not init. please call init(Context context, String appKey)");
                throw new IllegalStateException(
                        "not init. please call init(Context context, String appKey)");
            }
        }
        return helper.calcWatchFaceSlots(compatInfo, watchFaceItem);
    }

}
