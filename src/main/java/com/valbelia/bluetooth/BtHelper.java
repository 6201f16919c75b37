/*
 * Manages one Bluetooth LE watch session from scanning through connection, handshake and feature
 * calls, and also fetches firmware, watch-face lists and GPS assist data over HTTP. A call to
 * connect3 records the target device and calls connectDevice, which creates or reuses a
 * GattConnection. The connection reports back through connectionListener, whose handlers move
 * connectState and run the bond-auth exchange, then the compat-info request in completeConnection.
 * The connection, the three device fields, connectState and the device capability fields are
 * guarded by the instance monitor, and every connection callback first checks that it came from
 * the current connection. Packets from the watch and connection events reach IConnectListener
 * objects only as tasks posted to one of the two executors.
 */
package com.valbelia.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.OperationCanceledException;
import androidx.core.util.Consumer;

import app.executor.BackgroundExecutor;
import app.bluetooth.transfer.BluetoothLeDeviceFactory;
import app.bluetooth.transfer.Command;
import app.bluetooth.transfer.FaceServerClient;
import app.bluetooth.transfer.MessagingAppTypes;
import app.bluetooth.transfer.PacketCallback;
import app.bluetooth.transfer.PacketSender;
import app.bluetooth.transfer.RequestFactory;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import app.dial3.DialFileHeader;
import app.dial3.DialPresets;
import app.dial3.DialSupport;
import app.dial3.FirmwareInfo;
import app.bluetooth.transfer.face.FaceHandle;
import app.bluetooth.transfer.face.DeviceInfo2;
import app.bluetooth.transfer.face.FaceInfo;
import app.bluetooth.transfer.face.LegacyFaceInfo;
import app.bluetooth.transfer.face.FaceTransferListener;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import com.obvelio.fundo.Jni;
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
import com.valbelia.bluetooth.callback.LegacyCallback;
import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.conn.ClockDialPushController;
import com.valbelia.bluetooth.conn.GattConnection;
import com.valbelia.bluetooth.conn.PacketRequest;
import com.valbelia.bluetooth.conn.PushFlashDataController;
import com.valbelia.bluetooth.kctmanager.DfuProgressAdapter;
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.pkt.FunDo.ActivityDataPacket;
import com.valbelia.bluetooth.pkt.FunDo.BasePacket;
import com.valbelia.bluetooth.pkt.FunDo.HeartRatePacket;
import com.valbelia.bluetooth.pkt.FunDo.Packet1;
import com.valbelia.bluetooth.pkt.FunDo.Packet4;
import com.valbelia.bluetooth.utils.ApiResponseUtil;
import com.valbelia.bluetooth.utils.BondUtils;
import com.valbelia.bluetooth.utils.ByteUtils;
import com.valbelia.bluetooth.utils.HidConnectUtil;
import com.valbelia.bluetooth.utils.HttpUtil;
import com.valbelia.bluetooth.utils.LastDeviceStore;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeoutException;
import java.util.zip.DataFormatException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scan state is guarded by the scanCallback monitor and the listener list by its own monitor, not
 * by the instance lock, so scan and listener calls never wait on a connection operation.
 */
public class BtHelper {
    private static final String LOG_TAG = "BtHelper";
    /**
     * Placeholder credentials used only by getAgpsData when the helper was built with an empty
     * appKey; every other server call that needs credentials throws instead.
     */
    private static final String DEFAULT_APP_KEY = "YOUR_APP_KEY";
    private static final String DEFAULT_APP_SECRET = "YOUR_APP_SECRET";
    /**
     * Scan mode 2 is the value scanModeName reports as SCAN_MODE_LOW_LATENCY. setLegacy(false)
     * lets the scanner also report extended advertisements, not only legacy ones.
     */
    private static final ScanSettings DEFAULT_SCAN_SETTINGS = new ScanSettings.Builder()
            .setLegacy(false)
            .setScanMode(2)
            .build();

    /**
     * The application context is kept instead of the one passed in, so the receiver, file paths
     * and services used later are tied to the application lifetime.
     */
    private final Context             appContext;
    private final String              appKey;
    private final String              appSecret;
    /**
     * Bit mask tested all through the class: 0x100000000 replays packets after a timeout,
     * 0x400000000 selects the main executor for connect notifications, 0x600000000 (either bit)
     * does the same for device-to-app data, 0x1000000 forces the bond-auth byte to 1, 0x10000 is
     * handed to GattConnection, and 0x10000000000000 turns off the app key check.
     */
    private final long                featureFlags;
    /**
     * Null when the system has no Bluetooth service; bluetoothAdapter then stays null too, and
     * connect3 refuses to connect.
     */
    private final BluetoothManager    bluetoothManager;
    private final BluetoothAdapter    bluetoothAdapter;
    /**
     * Guarded by its own monitor. Each notify method copies it before posting, so a listener may
     * add or remove listeners while a dispatch is in progress.
     */
    private final List<IConnectListener> connectListeners = new ArrayList<>();

    /**
     * The desired scan state, written by scanDevices and read by the delayed start and stop tasks
     * under the scanCallback monitor.
     */
    private boolean                     scanning;
    /**
     * Non-null exactly while scanStartTask has started the internal scan and scanStopTask has not
     * yet stopped it.
     */
    private BluetoothLeScannerCompat    scanner;
    /**
     * Current connection. Every connection callback compares its argument with this field, and a
     * mismatch means a stale connection that is dropped or disconnected.
     */
    private GattConnection              connection;
    /**
     * The device last given to connect3. It is kept across disconnects, is returned by
     * getCurrentDevice, and execDeviceCommand accepts only this device.
     */
    private BluetoothLeDevice           requestedDevice;
    /**
     * The device of the current session. It stays set after a link loss and is cleared only by
     * disconnect with close set to true, so a later connect3 for the same device counts as a
     * reconnect.
     */
    private BluetoothLeDevice           sessionDevice;
    /**
     * The device commands may be sent to. It is cleared on every disconnect, and each command
     * method tests it first.
     */
    private BluetoothLeDevice           activeDevice;
    /**
     * Registered when the first connect listener is added and unregistered when the last one is
     * removed.
     */
    private BluetoothStateReceiver      bluetoothStateReceiver;
    private DfuProgressAdapter          dfuProgressHandler;
    /**
     * Created lazily by the deprecated bond-check methods and released by release.
     */
    private HidConnectUtil pairingHelper;

    /**
     * 2 while connecting and 3 once connected, which the command methods require; 4 after a
     * disconnect; 5 to 10 come from bond-auth and connection-error paths. Only setConnectState
     * changes it, except connect3, which writes 2 directly.
     */
    private int                 connectState;
    /**
     * Starts at -1, so the first compat-info report triggers a key check unless the device also
     * reports -1.
     */
    private int                 lastUpdateType = -1;
    /**
     * Null until the server has answered a key check. True makes sendRawPacket refuse to send
     * while the check is enabled.
     */
    @Nullable
    private Boolean             lastCkState;
    /**
     * gpsChipType, weatherSupportType, supportLongMessagePush and alarmClockVersion are filled
     * from the cmd 21 reply in completeConnection and reset to these defaults on every new
     * connection.
     */
    private int                 gpsChipType;
    private int                 weatherSupportType = 1;
    @Nullable
    private Boolean             supportLongMessagePush;
    @Nullable
    private Integer             alarmClockVersion;
    /**
     * One-element array used as an in-flight marker: null means no compat-info query is running,
     * an array with a null element means a query is pending, and a non-null element is a ready
     * result.
     */
    private CustomClockDialCompatInfo[]                 compatInfoCache;

    /**
     * Package-level accessors, so code outside this class in the package can read or fill the
     * compat-info cache; the methods here touch it only while holding the helper's monitor.
     */
    static CustomClockDialCompatInfo[] getCompatInfoCache(BtHelper helper) {
        return helper.compatInfoCache;
    }

    static void setCompatInfoCache(BtHelper helper, CustomClockDialCompatInfo[] cache) {
        helper.compatInfoCache = cache;
    }
    /**
     * Last watch-face info. It is guarded by the DeviceInfo2 class monitor instead of the instance
     * lock, so calcWatchFaceSlots can read it without waiting on connection work.
     */
    @Nullable
    private DeviceInfo2            cachedFaceInfo;
    /**
     * Elapsed-realtime milliseconds at which a running scan was last asked to stop; connectDevice
     * waits until 300 ms after it.
     */
    private long                lastScanStopTime;
    /**
     * Consumers waiting for a compat-info result. A consumer already in the list is not added
     * again, and the list is emptied each time a result is delivered.
     */
    private final List<Consumer<CustomClockDialCompatInfo>> compatInfoCallbacks
            = new ArrayList<>();
    /**
     * Both executors act as MainThreadPoster. Which one runs a listener or callback depends on
     * feature bits or on a request's background flag.
     */
    private final SerialExecutor<BtHelper>       serialExecutor = new SerialExecutor<>(this);
    private final MainThreadExecutor<BtHelper>   mainExecutor = new MainThreadExecutor<>(this);
    /**
     * Routes every GattConnection event into a synchronized handler. onBondStatus goes to
     * handleConnectError, and onDisconnecting goes to handleConnectEvent, which does nothing.
     */
    private final GattConnection.ConnectionListener connectionListener
            = new GattConnection.ConnectionListener() {
        @Override
        public void onCompatInfo(GattConnection connection, int updateType) {
            checkAppKeyState(updateType);
        }

        @Override
        public void onDisconnected(GattConnection connection, int cause, int status) {
            handleDisconnected(connection, cause, status);
        }

        @Override
        public void onPacket(GattConnection connection, Packet pkt) {
            handlePacket(connection, pkt);
        }

        @Override
        public void onRawData(GattConnection connection, byte[] bytes) {
            handleRawData(connection, bytes);
        }

        @Override
        public void onBondStatus(GattConnection connection, int errorCode) {
            handleConnectError(connection, errorCode);
        }

        @Override
        public void onDisconnecting(GattConnection connection, int event) {
            handleConnectEvent(connection, event);
        }

        @Override
        public void onConnecting(GattConnection connection, int status) {
            handleConnecting(connection, status);
        }

        @Override
        public void onConnected(GattConnection connection, int status) {
            handleConnected(connection, status);
        }
    };
    /**
     * Default listener that dispatchCommand attaches to requests that carry none. It forwards the
     * watch's BasePacket replies to the connect listeners as device-to-app data.
     */
    private final PacketRequest.EventAdapter commandCallback
            = new PacketRequest.EventAdapter() {
        @Override
        public void onFailure(@Nullable GattConnection connection, PacketRequest request, Throwable t) {
            // A timeout normally yields nothing. With feature bit 0x100000000 set, the packets a
            // timed-out BasePacket request already received are still forwarded.
            if (connection != null
                    && request.getPacket() instanceof BasePacket
                    && t instanceof TimeoutException
                    && (featureFlags & 0x100000000L) != 0L) {
                List<Packet> packets = request.getPackets();
                ArrayList<BasePacket> pkts = new ArrayList<>();
                BasePacket lastPkt = null;
                // extract the d2a packets
                for (Packet pkt : packets) {
                    if (pkt instanceof BasePacket) {
                        BasePacket p = (BasePacket) pkt;
                        if (lastPkt != null) {
                            pkts.add(lastPkt);
                        }
                        lastPkt = p;
                    }
                }
                if (lastPkt != null) {
                    byte[] bytes = lastPkt.getData();
                    // clear the ack flag of the last packet
                    bytes[1] &= ~0x40;
                    pkts.add(BasePacket.Factory.fromBytes(bytes));
                }
                if (!pkts.isEmpty()) {
                    handlePackets(connection, pkts);
                }
            }
        }

        @Override
        public void onDone(GattConnection connection, PacketRequest request, List<Packet> packets) {
            // Only BasePacket replies are forwarded; other packet types in the reply list are
            // ignored.
            ArrayList<BasePacket> pkts = new ArrayList<>();
            for (Packet pkt : packets) {
                if (pkt instanceof BasePacket) {
                    pkts.add((BasePacket) pkt);
                }
            }
            if (!pkts.isEmpty()) {
                handlePackets(connection, pkts);
            }
        }

        @Override
        public void onTimeout(GattConnection connection, PacketRequest request, boolean ok) {
        }
    };
    /**
     * Runs 250 ms after scanDevices(true). The scanning re-check lets a stop request made in that
     * window cancel the start, and the null check keeps a second start from opening a second scan.
     */
    private final Runnable scanStartTask = new Runnable() {
        @Override
        public void run() {
            synchronized (scanCallback) {
                if (!scanning) {
                    return;
                }
                if (scanner == null) {
                    // The scanner is stored before startScan is called, so a later scanStopTask
                    // stops this scan even if it had already started delivering results.
                    scanner = BluetoothLeScannerCompat.getScanner();
                    Log.d(LOG_TAG, "startScan");
                    try {
                        scanner.startScan(
                                BluetoothLeDeviceFactory.createScanFilters(featureFlags),
                                DEFAULT_SCAN_SETTINGS,
                                scanCallback);
                    } catch (Throwable t) {
                        Log.w(LOG_TAG, "BluetoothLeScannerCompat.startScan error: " + t.getMessage(), t);
                    }
                }
            }
        }
    };
    /**
     * Mirror of scanStartTask. It does nothing if a start was requested again within the 250 ms
     * delay.
     */
    private final Runnable scanStopTask = new Runnable() {
        @Override
        public void run() {
            synchronized (scanCallback) {
                if (scanning) {
                    return;
                }
                if (scanner != null) {
                    Log.d(LOG_TAG, "stopScan");
                    try {
                        scanner.stopScan(scanCallback);
                    } catch (Throwable t) {
                        Log.w(LOG_TAG, "BluetoothLeScannerCompat.stopScan error: " + t.getMessage(), t);
                    }
                    // Clearing the field marks the internal scan as stopped, so the next
                    // scanStartTask creates and starts a fresh one.
                    scanner = null;
                }
            }
        }
    };
    /**
     * Also used as the monitor for scanning and scanner, so the start and stop tasks and
     * scanDevices never interleave.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, @NonNull ScanResult result) {
            // The scanner keeps running for up to 250 ms after scanDevices(false). This check
            // drops results arriving in that window.
            if (!scanning) {
                return;
            }

            // The factory returns null for advertisements it does not recognise under the current
            // feature flags, and those are skipped.
            BluetoothLeDevice leDevice = BluetoothLeDeviceFactory.createDevice(
                    result.getDevice(), result,
                    result.getScanRecord(), featureFlags);
            if (leDevice != null) {
                postScanDevice(leDevice);
            }
        }

        @Override
        public void onBatchScanResults(@NonNull List<ScanResult> results) {
            // Batch results are replayed one by one through onScanResult with callbackType 0, so
            // they get the same filtering and posting.
            for (ScanResult result : results) {
                onScanResult(0, result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e(LOG_TAG, "ScanCallback.onScanFailed(errorCode=" + errorCode + ")");
        }
    };
    /**
     * Maps each caller-supplied scan callback to its wrapper, so stopScan2 can stop the exact
     * wrapper object that was started. These scans are separate from the internal scan.
     */
    private final Map<com.valbelia.bluetooth.callback.ScanCallback, ScanCallbackWrapper> scanCallbacks
            = new HashMap<>();

    public BtHelper(Context context,
            String appKey, String appSecret,
            long featureFlags) {
        appContext = context.getApplicationContext();
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.featureFlags = featureFlags;

        Log.i(LOG_TAG, "KCT Bluetooth version is s2.1.0");

        // The system service is looked up on the caller's context. On failure both manager and
        // adapter stay null and the error is only logged.
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter;
        if (bluetoothManager == null) {
            Log.e(LOG_TAG, "Unable to initialize BluetoothManager.");
            adapter = null;
        } else {
            adapter = bluetoothManager.getAdapter();
        }
        bluetoothAdapter = adapter;
        if (bluetoothAdapter == null) {
            Log.e(LOG_TAG, "Unable to obtain a BluetoothAdapter.");
        }
    }

    /**
     * Builds a DFU initiator for the address with foreground mode off, then starts the
     * KCTDFUService through it. Either uri or file may be null; the file is passed on as its
     * absolute path.
     */
    private KCTDFUServiceController createDfuController(@Nullable Uri uri, @Nullable File file,
            @NonNull String address, @Nullable String name, boolean keepBond) {
        DfuServiceInitiator starter = new DfuServiceInitiator(address);
        starter.setDeviceName(name);
        starter.setForeground(false);
        starter.setKeepBond(keepBond);
        starter.setZip(uri, file == null ? null : file.getAbsolutePath());
        return new KCTDFUServiceController(starter.start(appContext, KCTDFUService.class));
    }

    /**
     * Precondition failures throw at once. The outcome arrives only through callback, which gets
     * TRUE only when the watch answers 1, and FALSE on failure, an unsupported reply or any other
     * answer.
     */
    @Deprecated
    public synchronized void customClockDialSwitchTo(int dialId, Consumer<Boolean> callback) throws Exception {
        BluetoothLeDevice leDevice = activeDevice;
        if (leDevice == null) {
            Log.w(LOG_TAG, "customClockDialSwitchTo(" + dialId + "): not connect any device");
            throw new IOException("not connect any device");
        }
        if (leDevice.getDeviceType() != 1) {
            Log.w(LOG_TAG, "customClockDialSwitchTo(" + dialId + "): this device not supported this operation");
            throw new UnsupportedOperationException("this device not supported this operation");
        }
        if (connectState != 3 || connection == null) {
            Log.w(LOG_TAG, "customClockDialSwitchTo(" + dialId + "): not yet connected");
            throw new IOException("not yet connected");
        }
        // Sends queryModeZero for one id on the current connection. The dial-id lookup below
        // finally calls this task exactly once.
        Consumer<Integer> switchTask = new Consumer<Integer>() {
            @Override
            public void accept(Integer id) {
                PacketSender request = RequestFactory.getRequestBuilder(this).queryModeZero(id);
                request.connectedDevice = connection;
                request.background = Boolean.FALSE;
                request.send(new PacketCallback<Integer>() {
                    @Override
                    public void onRequestFailure(@NonNull BluetoothLeDevice device, @Nullable GattConnection conn,
                            @NonNull PacketRequest req, @NonNull Throwable t) {
                        Log.w(LOG_TAG, "customClockDialSwitchTo(" + dialId + "(" + (id & 0x7fffffff)
                                + ")): customClockDialSwitchTo: onFailure: " + Utils.getExceptionChain(t));
                        if (callback != null) {
                            callback.accept(Boolean.FALSE);
                        }
                    }

                    @Override
                    public void onUnsupported(@NonNull BluetoothLeDevice device, @NonNull GattConnection conn,
                            @NonNull PacketRequest req, @NonNull List<Packet> packets) {
                        Log.w(LOG_TAG, "customClockDialSwitchTo(" + dialId + "(" + (id & 0x7fffffff)
                                + ")): customClockDialSwitchTo: onUnsupported");
                        if (callback != null) {
                            callback.accept(Boolean.FALSE);
                        }
                    }

                    @Override
                    public void onResult(@NonNull BluetoothLeDevice device, @NonNull GattConnection conn,
                            @NonNull PacketRequest req, @NonNull List<Packet> packets,
                            @Nullable Integer result) {
                        Log.v(LOG_TAG, "customClockDialSwitchTo(" + id + "(" + (id & 0x7fffffff)
                                + ")): customClockDialSwitchTo: " + result);
                        if (result != null && result.intValue() == 1) {
                            if (callback != null) {
                                callback.accept(Boolean.TRUE);
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.accept(Boolean.FALSE);
                        }
                    }
                });
            }
        };
        // Ids above 65535 are first looked up in the watch's custom dial list, so the watch's own
        // form of the id is sent. Example: dialId 70000 with 0x80011170 in the list sends
        // 0x80011170, because both have the same lower 31 bits.
        if (dialId > 65535) {
            PacketSender request = RequestFactory.getRequestBuilder(this).queryIntArrays();
            request.connectedDevice = connection;
            request.background = Boolean.FALSE;
            request.send(new PacketCallback<DialPresets>() {
                @Override
                public void onResult(@NonNull BluetoothLeDevice device, @NonNull GattConnection conn,
                        @NonNull PacketRequest req, @NonNull List<Packet> packets,
                        @Nullable DialPresets dialList) {
                    if (dialList != null) {
                        for (int id : dialList.custom) {
                            if ((id & 0x7fffffff) == (dialId & 0x7fffffff)) {
                                switchTask.accept(id);
                                return;
                            }
                        }
                    }
                    // No matching entry, a failed list query and an unsupported reply all fall
                    // back to the id with bit 31 cleared.
                    switchTask.accept(0x7fffffff & dialId);
                }

                @Override
                public void onRequestFailure(@NonNull BluetoothLeDevice device, @Nullable GattConnection conn,
                        @NonNull PacketRequest req, @NonNull Throwable t) {
                    switchTask.accept(dialId & 0x7fffffff);
                }

                @Override
                public void onUnsupported(@NonNull BluetoothLeDevice device, @NonNull GattConnection conn,
                        @NonNull PacketRequest req, @NonNull List<Packet> packets) {
                    switchTask.accept(dialId & 0x7fffffff);
                }
            });
        } else {
            switchTask.accept(dialId);
        }
    }

    /**
     * Fetches the DFU info JSON for deviceId, reads the field named by Jni.getDFUData, and
     * downloads that URL through HttpUtil, returning its result. The method returns an empty
     * string when the response or the URL is empty, and throws when the field is missing.
     */
    public String downloadDfuFile(int deviceId) throws Exception {
        String result = HttpUtil.httpGet(FaceServerClient.getInstance(appContext).getDfuInfoUrl() + deviceId);
        if (!TextUtils.isEmpty(result)) {
            JSONObject jObj = new JSONObject(result);
            // Throws NullPointerException if no FaceServerClient instance is available, before the
            // native call is made.
            Objects.requireNonNull(FaceServerClient.getInstance(appContext));
            String url = jObj.getString(Jni.getInstance().getDFUData());
            if (!TextUtils.isEmpty(url)) {
                return HttpUtil.downloadFirmwareBin(appContext, url);
            }
        }
        return "";
    }

    /**
     * Passes value straight to the native getData0 after the same FaceServerClient null check.
     */
    public int[] getData0(int value) {
        Objects.requireNonNull(FaceServerClient.getInstance(appContext));
        return Jni.getInstance().getData0(value);
    }

    /**
     * Downloads the bytes at the URL that the native getFlashData returns.
     */
    public byte[] getFlashData() throws Exception {
        Objects.requireNonNull(FaceServerClient.getInstance(appContext));
        return HttpUtil.downloadBytes(Jni.getInstance().getFlashData());
    }

    /**
     * Always completes through deliver, which carries result[0]. That slot stays null on every
     * failure path and is filled only when the watch reports custom-dial support.
     */
    @Deprecated
    public void customClockDialGetStatus(Consumer<CustomClockDialStatus> callback) {
        CustomClockDialStatus[] result = {null};
        SerialExecutor<BtHelper> executor = serialExecutor;
        Runnable deliver = new StatusDispatcher(this, callback, result, executor);
        synchronized (this) {
            BluetoothLeDevice leDevice = this.sessionDevice;
            String message;
            if (leDevice == null) {
                message = "customClockDialGetStatus: not connect any device";
            } else if (leDevice.getDeviceType() != 1) {
                message = "customClockDialGetStatus: this device not supported this operation";
            } else {
                // If the state is not 3 or the connection is missing, control falls through to the
                // "not yet connected" message below.
                if (connectState == 3) {
                    GattConnection conn = this.connection;
                    if (conn != null) {
                        PacketSender request = RequestFactory.getRequestBuilder(this).queryFlags();
                        request.connectedDevice = conn;
                        request.background = Boolean.FALSE;
                        request.send(new PacketCallback<DialSupport>() {
                            @Override
                            public void onResult(@NonNull BluetoothLeDevice device, @NonNull GattConnection c,
                                    @NonNull PacketRequest req, @NonNull List<Packet> packets,
                                    @Nullable DialSupport status) {
                                Log.v(LOG_TAG, "customClockDialGetStatus: customClockDialGetStatus: " + status);
                                if (status == null) {
                                    Log.w(LOG_TAG,
                                            "customClockDialGetStatus: customClockDialGetStatus: device invalid response");
                                } else if (!status.supportCustom) {
                                    Log.i(LOG_TAG,
                                            "customClockDialGetStatus: customClockDialGetStatus: device not supportCustom");
                                } else {
                                    boolean changeBackground = status.supportChangeBackground;
                                    int id = status.currentDialId;
                                    // Background change is reported only for custom dials (ids of
                                    // 65536 and above). Example: id 70000 with changeBackground
                                    // true gives true, while id 5 gives false.
                                    boolean supportChange = id < 65536 ? false : changeBackground;
                                    result[0] = new CustomClockDialStatus(id & 0x7fffffff, supportChange);
                                }
                                deliver.run();
                            }

                            @Override
                            public void onRequestFailure(@NonNull BluetoothLeDevice device, @Nullable GattConnection c,
                                    @NonNull PacketRequest req, @NonNull Throwable t) {
                                Log.w(LOG_TAG, "customClockDialGetStatus: customClockDialGetStatus: onFailure: "
                                        + Utils.getExceptionChain(t));
                                deliver.run();
                            }

                            @Override
                            public void onUnsupported(@NonNull BluetoothLeDevice device, @NonNull GattConnection c,
                                    @NonNull PacketRequest req, @NonNull List<Packet> packets) {
                                Log.w(LOG_TAG, "customClockDialGetStatus: customClockDialGetStatus: onUnsupported");
                                deliver.run();
                            }
                        });
                        // The early return skips the synchronous deliver below; the packet
                        // callback delivers the result instead.
                        return;
                    }
                }
                message = "customClockDialGetStatus: not yet connected";
            }
            Log.w(LOG_TAG, message);
            deliver.run();
        }
    }

    /**
     * Concurrent callers share one device query: each callback is queued, only the first call
     * starts the query, and a single drain delivers the same result to all of them.
     */
    @Deprecated
    public void customClockDialGetCompatInfo(Consumer<CustomClockDialCompatInfo> callback) {
        CustomClockDialCompatInfo[] result = {null};
        MainThreadPoster poster = serialExecutor;
        // Takes the cached result, or a default one when the cache was reset, empties the callback
        // list and clears the cache so the next call queries the watch again. Callbacks run on the
        // serial poster, 50 ms later when a default was made.
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                boolean createdDefault;
                List<Consumer<CustomClockDialCompatInfo>> callbacks;
                synchronized (BtHelper.this) {
                    if (compatInfoCache == null) {
                        createdDefault = true;
                        result[0] = new CustomClockDialCompatInfo();
                    } else {
                        result[0] = compatInfoCache[0];
                        createdDefault = false;
                    }
                    // With no value the callbacks stay queued for a later drain, and the cache is
                    // still reset.
                    if (result[0] != null) {
                        callbacks = new ArrayList<>(compatInfoCallbacks);
                        compatInfoCallbacks.clear();
                    } else {
                        callbacks = null;
                    }
                    compatInfoCache = null;
                }
                if (result[0] != null) {
                    List<Consumer<CustomClockDialCompatInfo>> pending = callbacks;
                    // One delayed task posts a separate task for each consumer, so one consumer
                    // that throws does not stop the others.
                    poster.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for (Consumer<CustomClockDialCompatInfo> consumer : pending) {
                                poster.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        consumer.accept(result[0]);
                                    }
                                });
                            }
                        }
                    }, createdDefault ? 50L : 0L);
                }
            }
        };
        synchronized (this) {
            // A callback already in the list is not added again, so calling twice with the same
            // consumer gives one delivery.
            if (callback != null && !compatInfoCallbacks.contains(callback)) {
                compatInfoCallbacks.add(callback);
            }
            CustomClockDialCompatInfo[] cache = compatInfoCache;
            if (cache != null) {
                // A query is already in flight; this caller's callback is queued and will be
                // served by that query's drain.
                if (cache[0] == null) {
                    return;
                }
            } else {
                // The marker array is set before any request is sent, so concurrent callers see a
                // query in flight. The error paths fill it with a default so the drain below
                // delivers at once.
                compatInfoCache = new CustomClockDialCompatInfo[1];
                BluetoothLeDevice leDevice = this.sessionDevice;
                if (leDevice == null) {
                    Log.w(LOG_TAG, "customClockDialGetCompatInfo: not connect any device");
                    compatInfoCache[0] = new CustomClockDialCompatInfo();
                } else if (leDevice.getDeviceType() != 1) {
                    Log.w(LOG_TAG, "customClockDialGetCompatInfo: this device not supported this operation");
                    compatInfoCache[0] = new CustomClockDialCompatInfo();
                } else {
                    if (connectState == 3) {
                        GattConnection conn = this.connection;
                        if (conn != null) {
                            PacketSender request = RequestFactory.getRequestBuilder(this).queryVersionInfo();
                            request.connectedDevice = conn;
                            request.background = Boolean.FALSE;
                            // FirmwareInfoCallback gets this helper, the connection and deliver,
                            // so the device reply ends in the same drain as the local paths.
                            request.send(new FirmwareInfoCallback(this, conn, deliver));
                            return;
                        }
                    }
                    Log.w(LOG_TAG, "customClockDialGetCompatInfo: not yet connected");
                    // Resetting the cache makes deliver build a default result, since there is no
                    // query to wait for.
                    compatInfoCache = null;
                }
            }
            deliver.run();
        }
    }

    /**
     * Queries the server for a firmware update through a signed URL built by the native f call.
     * Every outcome returns a FirmwareVersion: all-null fields on an empty body or missing data,
     * an error string on failure, or the parsed fields.
     */
    public FirmwareVersion checkFirmwareVersion(int firmwareId, @Nullable String firmwareVersion) throws Exception {
        FaceServerClient client = FaceServerClient.getInstance(appContext);
        String appKey = this.appKey;
        String appSecret = this.appSecret;
        Objects.requireNonNull(client);
        String result = HttpUtil.httpGet(client.signUrl(Jni.getInstance()
                .f(URLEncoder.encode(client.clientName, "UTF-8"), client.clientVersion + "", "62", false, firmwareId,
                firmwareVersion != null ? URLEncoder.encode(firmwareVersion, "UTF-8") : null,
                URLEncoder.encode(client.clientLocale, "UTF-8")), appKey, appSecret));
        if (TextUtils.isEmpty(result)) {
            return new FirmwareVersion(firmwareId, firmwareVersion, null, null, null, null, null, null);
        }
        JSONObject jObj = new JSONObject(result);
        if (!jObj.getBoolean("success")) {
            // The error text uses the form "code (desc)", for example "1001 (bad key)", and goes
            // in the argument slot that carries context on success.
            String error = jObj.get("code") + " (" + jObj.get("desc") + ")";
            return new FirmwareVersion(firmwareId, firmwareVersion, null, error, null, null, null, null);
        }
        JSONObject data;
        if (jObj.has("data") && !jObj.isNull("data")) {
            data = jObj.getJSONObject("data");
        } else {
            data = null;
        }
        if (data == null) {
            return new FirmwareVersion(firmwareId, firmwareVersion, null, null, null, null, null, null);
        }
        String name = data.optString("name", null);
        String file = data.optString("file", null);
        Long fileSize = ApiResponseUtil.optLong(data, "fileSize", (Long) null);
        String context = data.optString("context", null);
        Long updateTime = ApiResponseUtil.optLong(data, "updateTime", (Long) null);
        // updateTime is read as epoch milliseconds, the unit java.util.Date takes.
        Date updateDate = updateTime != null ? new Date(updateTime.longValue()) : null;
        Integer remindLevel = ApiResponseUtil.optInteger(data, "remindLevel", (Integer) null);
        return new FirmwareVersion(firmwareId, firmwareVersion, name, context, updateDate, remindLevel, fileSize, file);
    }

    /**
     * Returns null when the version has no file URL. Otherwise it downloads into one fixed path
     * under the external cache directory, which each call overwrites.
     */
    public File downloadFirmware(FirmwareVersion version) throws Exception {
        if (TextUtils.isEmpty(version.fileUrl)) {
            return null;
        }
        FaceServerClient client = FaceServerClient.getInstance(this.appContext);
        String appKey = this.appKey;
        String appSecret = this.appSecret;
        String fileUrl = version.fileUrl;
        Objects.requireNonNull(client);
        String url = client.signUrl(Jni.getInstance()
                .g(URLEncoder.encode(client.clientName, "UTF-8"), client.clientVersion + "", "62",
                fileUrl + "?"), appKey, appSecret);
        File file = new File(this.appContext.getExternalCacheDir(), "FunDoSDK/FW.zip");
        HttpUtil.downloadToFile(url, file);
        return file;
    }

    /**
     * Same lookup as downloadDfuFile, but returns the file bytes in memory, or null where that
     * method returns an empty string.
     */
    public byte[] downloadDfuData(int deviceId) throws Exception {
        String result = HttpUtil.httpGet(FaceServerClient.getInstance(appContext).getDfuInfoUrl() + deviceId);
        if (!TextUtils.isEmpty(result)) {
            JSONObject jObj = new JSONObject(result);
            Objects.requireNonNull(FaceServerClient.getInstance(appContext));
            String url = jObj.getString(Jni.getInstance().getDFUData());
            if (!TextUtils.isEmpty(url)) {
                return HttpUtil.downloadBytes(url);
            }
        }
        return null;
    }

    /**
     * Network errors from httpGet propagate. JSON parse errors and a missing field are caught and
     * turned into an empty string.
     */
    public String getDfuVersion(int deviceId) throws Exception {
        String result = HttpUtil.httpGet(FaceServerClient.getInstance(appContext).getDfuInfoUrl() + deviceId);
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jObj = new JSONObject(result);
                Objects.requireNonNull(FaceServerClient.getInstance(appContext));
                return jObj.getString(Jni.getInstance().getDFUVersion());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Native compression used by compressStream for each block. The caller decides whether to keep
     * the output by comparing sizes.
     */
    public byte[] compress(byte[] data) throws Exception {
        Objects.requireNonNull(FaceServerClient.getInstance(appContext));
        return Jni.getInstance().cmprs1(data);
    }

    public int[] getData1(int first, int second) {
        Objects.requireNonNull(FaceServerClient.getInstance(appContext));
        return Jni.getInstance().getData1(first, second);
    }

    /**
     * Needs both credentials and throws IllegalStateException without them. It sends the compat
     * info's raw features and clock type to the server and parses each entry into a
     * CustomClockDialItem.
     */
    @Deprecated
    public List<CustomClockDialItem> downloadDialItemList(CustomClockDialCompatInfo info) throws Exception {
        if (TextUtils.isEmpty(this.appKey)) {
            Log.e(LOG_TAG, "downloadDialItemList: no appKey)");
            throw new IllegalStateException("No appKey. Please init with appKey and appSecret");
        }
        if (TextUtils.isEmpty(this.appSecret)) {
            Log.e(LOG_TAG, "downloadDialItemList: no appSecret)");
            throw new IllegalStateException("No appSecret. Please init with appKey and appSecret");
        }
        String features = info.getRawDataBase64();
        FaceServerClient client = FaceServerClient.getInstance(this.appContext);
        String appKey = this.appKey;
        String appSecret = this.appSecret;
        int compatType = info.clockType;
        Objects.requireNonNull(client);
        String result = HttpUtil.httpGet(client.signUrl(Jni.getInstance()
                .c(URLEncoder.encode(client.clientName, "UTF-8"), client.clientVersion + "", "62", false, compatType,
                features, "Cw=="), appKey, appSecret));
        if (TextUtils.isEmpty(result)) {
            throw new Exception("no data response");
        }
        try {
            ArrayList<CustomClockDialItem> dialItemList = new ArrayList<>();
            JSONArray dialArray = ApiResponseUtil.parseDataArray(result);
            // A response without a data array yields an empty list rather than an error.
            if (dialArray == null) {
                return dialItemList;
            }
            for (int i = 0; i < dialArray.length(); i++) {
                JSONObject dial = dialArray.getJSONObject(i);
                int dialPanelId = dial.getInt("dialPanelId");
                String dialName = dial.getString("name");
                String bgUrls = dial.getString("dialFeaturesRaw");
                int pictureWidth = dial.getInt("width");
                int pictureHeight = dial.getInt("height");
                long picMaxSize = dial.getLong("dialSize");
                // screenType false is mapped to a round screen.
                boolean isRound = !dial.getBoolean("screenType");
                boolean supportSwitchBg = dial.getBoolean("supportSwitchBg");
                boolean supportMultiBackground = dial.getBoolean("supportMultiBackground");
                dialItemList.add(new CustomClockDialItem(dialPanelId, dialName, bgUrls,
                        pictureWidth, pictureHeight, picMaxSize, isRound, supportSwitchBg, supportMultiBackground));
            }
            return dialItemList;
        } catch (JSONException e) {
            throw new Exception("invalid response from server");
        }
    }

    /**
     * Same structure as customClockDialSwitchTo, but deleteTask sends queryModeOne, and ids above
     * 65535 are first matched against the watch's custom dial list.
     */
    @Deprecated
    public synchronized void customClockDialDeleteDial(int dialId, Consumer<Boolean> callback) throws Exception {
        BluetoothLeDevice leDevice = activeDevice;
        if (leDevice == null) {
            Log.w(LOG_TAG, "customClockDialDeleteDial(" + dialId + "): not connect any device");
            throw new IOException("not connect any device");
        }
        if (leDevice.getDeviceType() != 1) {
            Log.w(LOG_TAG, "customClockDialDeleteDial(" + dialId + "): this device not supported this operation");
            throw new UnsupportedOperationException("this device not supported this operation");
        }
        if (connectState != 3 || connection == null) {
            Log.w(LOG_TAG, "customClockDialDeleteDial(" + dialId + "): not yet connected");
            throw new IOException("not yet connected");
        }
        Consumer<Integer> deleteTask = new Consumer<Integer>() {
            @Override
            public void accept(Integer id) {
                PacketSender request = RequestFactory.getRequestBuilder(this).queryModeOne(id);
                request.connectedDevice = connection;
                request.background = Boolean.FALSE;
                request.send(new PacketCallback<Integer>() {
                    @Override
                    public void onRequestFailure(@NonNull BluetoothLeDevice device, @Nullable GattConnection conn,
                            @NonNull PacketRequest req, @NonNull Throwable t) {
                        Log.w(LOG_TAG, "customClockDialDeleteDial(" + id + "(" + (id & 0x7fffffff)
                                + ")): customClockDialDeleteBackground: onFailure: " + Utils.getExceptionChain(t));
                        if (callback != null) {
                            callback.accept(Boolean.FALSE);
                        }
                    }

                    @Override
                    public void onUnsupported(@NonNull BluetoothLeDevice device, @NonNull GattConnection conn,
                            @NonNull PacketRequest req, @NonNull List<Packet> packets) {
                        Log.w(LOG_TAG, "customClockDialDeleteDial(" + id + "(" + (id & 0x7fffffff)
                                + ")): customClockDialDeleteBackground: onUnsupported");
                        if (callback != null) {
                            callback.accept(Boolean.FALSE);
                        }
                    }

                    @Override
                    public void onResult(@NonNull BluetoothLeDevice device, @NonNull GattConnection conn,
                            @NonNull PacketRequest req, @NonNull List<Packet> packets,
                            @Nullable Integer result) {
                        Log.v(LOG_TAG, "customClockDialDeleteDial(" + id + "(" + (id & 0x7fffffff)
                                + ")): customClockDialDeleteBackground: " + result);
                        if (result != null && result.intValue() == 1) {
                            if (callback != null) {
                                callback.accept(Boolean.TRUE);
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.accept(Boolean.FALSE);
                        }
                    }
                });
            }
        };
        // Uses the watch's own form of a custom id when its lower 31 bits match an entry, and
        // otherwise the id with bit 31 cleared, including after failures.
        if (dialId > 65535) {
            PacketSender request = RequestFactory.getRequestBuilder(this).queryIntArrays();
            request.connectedDevice = connection;
            request.background = Boolean.FALSE;
            request.send(new PacketCallback<DialPresets>() {
                @Override
                public void onResult(@NonNull BluetoothLeDevice device, @NonNull GattConnection conn,
                        @NonNull PacketRequest req, @NonNull List<Packet> packets,
                        @Nullable DialPresets dialList) {
                    if (dialList != null) {
                        for (int id : dialList.custom) {
                            if ((id & 0x7fffffff) == (dialId & 0x7fffffff)) {
                                deleteTask.accept(id);
                                return;
                            }
                        }
                    }
                    deleteTask.accept(0x7fffffff & dialId);
                }

                @Override
                public void onRequestFailure(@NonNull BluetoothLeDevice device, @Nullable GattConnection conn,
                        @NonNull PacketRequest req, @NonNull Throwable t) {
                    deleteTask.accept(dialId & 0x7fffffff);
                }

                @Override
                public void onUnsupported(@NonNull BluetoothLeDevice device, @NonNull GattConnection conn,
                        @NonNull PacketRequest req, @NonNull List<Packet> packets) {
                    deleteTask.accept(dialId & 0x7fffffff);
                }
            });
        } else {
            deleteTask.accept(dialId);
        }
    }

    /**
     * Deprecated form of watchFaceDeleteBackground that throws on precondition failures instead of
     * reporting FALSE.
     */
    @Deprecated
    public synchronized void deleteDialBackground(Consumer<Boolean> callback) throws Exception {
        BluetoothLeDevice leDevice = activeDevice;
        if (leDevice == null) {
            Log.w(LOG_TAG, "deleteDialBackground: not connect any device");
            throw new IOException("not connect any device");
        }
        if (leDevice.getDeviceType() != 1) {
            Log.w(LOG_TAG, "deleteDialBackground: this device not supported this operation");
            throw new UnsupportedOperationException("this device not supported this operation");
        }
        if (connectState != 3 || connection == null) {
            Log.w(LOG_TAG, "deleteDialBackground: not yet connected");
            throw new IOException("not yet connected");
        }
        PacketSender request = RequestFactory.getRequestBuilder(this).deleteBackground();
        request.connectedDevice = connection;
        request.background = Boolean.FALSE;
        request.send(new PacketCallback<Integer>() {
            @Override
            public void onRequestFailure(@NonNull BluetoothLeDevice device, @Nullable GattConnection conn,
                    @NonNull PacketRequest req, @NonNull Throwable t) {
                Log.w(LOG_TAG, "deleteDialBackground: customClockDialDeleteBackground: onFailure: "
                        + Utils.getExceptionChain(t));
                if (callback != null) {
                    callback.accept(Boolean.FALSE);
                }
            }

            @Override
            public void onUnsupported(@NonNull BluetoothLeDevice device, @NonNull GattConnection conn,
                    @NonNull PacketRequest req, @NonNull List<Packet> packets) {
                Log.w(LOG_TAG, "deleteDialBackground: customClockDialDeleteBackground: onUnsupported");
                if (callback != null) {
                    callback.accept(Boolean.FALSE);
                }
            }

            @Override
            public void onResult(@NonNull BluetoothLeDevice device, @NonNull GattConnection conn,
                    @NonNull PacketRequest req, @NonNull List<Packet> packets,
                    @Nullable Integer result) {
                Log.v(LOG_TAG, "deleteDialBackground: customClockDialDeleteBackground: onDone: " + result);
                if (result != null && result.intValue() == 1) {
                    if (callback != null) {
                        callback.accept(Boolean.TRUE);
                    }
                    return;
                }
                if (callback != null) {
                    callback.accept(Boolean.FALSE);
                }
            }
        });
    }

    /**
     * Builds and sends one notification packet. callback gets FALSE for every precondition failure
     * and the send result otherwise, always posted to the main executor.
     */
    public void sendNotification(@Nullable Integer type, String packageName, String title, String content,
            @Nullable Consumer<Boolean> callback) {
        // At least one of type and packageName is needed to pick a message type; with neither the
        // call returns without invoking callback.
        if (type == null && packageName == null) {
            Log.w(LOG_TAG, "sendNotification: type and packageName both null");
            return;
        }
        MainThreadPoster poster = mainExecutor;
        GattConnection conn;
        boolean longMessage;
        boolean connected;
        byte[] bytes;
        // Device, connection and long-message support are read under the lock; the packet is built
        // and sent after it is released.
        synchronized (this) {
            BluetoothLeDevice leDevice = activeDevice;
            if (leDevice == null) {
                Log.w(LOG_TAG, "sendNotification: not connect any device");
                if (callback != null) {
                    poster.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.accept(Boolean.FALSE);
                        }
                    });
                }
                return;
            }
            if (!leDevice.isKctLeCategory()) {
                Log.w(LOG_TAG, "sendNotification: this device not supported this operation");
                if (callback != null) {
                    poster.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.accept(Boolean.FALSE);
                        }
                    });
                }
                return;
            }
            bytes = null;
            if (connectState == 3 && (conn = this.connection) != null) {
                longMessage = isLongMessagePushSupported();
                connected = true;
            } else {
                longMessage = false;
                connected = false;
                conn = null;
            }
        }
        if (!connected) {
            Log.w(LOG_TAG, "sendNotification: not yet connected");
            if (callback != null) {
                poster.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.accept(Boolean.FALSE);
                    }
                });
            }
            return;
        }
        // Only device type 1 builds a packet. For other types the method returns here without
        // invoking callback.
        if (conn.getDeviceInfoValue().getDeviceType() == 1) {
            if (type == null) {
                Integer mappedType;
                int value;
                // An unmapped or missing package name gives -1, which becomes type 10 below.
                if (packageName != null && (mappedType = MessagingAppTypes.appTypes.get(packageName)) != null) {
                    value = mappedType;
                } else {
                    value = -1;
                }
                type = value;
            }
            if (type.intValue() == -1) {
                type = 10;
                Log.i(LOG_TAG, "sendNotification: " + packageName + " not match only type, use other type: " + type);
            }
            BasePacket.PacketBuilder builder;
            if (longMessage) {
                byte[] packageBytes = new byte[0];
                byte[] titleBytes = new byte[0];
                byte[] contentBytes = new byte[0];
                try {
                    packageBytes = (packageName == null ? "" : packageName).getBytes("UTF-8");
                    if (title == null) {
                        title = "";
                    }
                    // Titles over 100 characters are cut to 99 plus an ellipsis, which is 100
                    // characters.
                    if (title.length() > 100) {
                        Log.i(LOG_TAG, "sendNotification: title length " + title.length() + " --> 100");
                        title = title.substring(0, 99) + "\u2026";
                    }
                    titleBytes = title.getBytes("UTF-8");
                    if (content == null) {
                        content = "";
                    }
                    // The content budget leaves room for the package bytes, the title bytes and
                    // two zero separators within 1023 bytes, so with the type byte the payload
                    // never exceeds 1024. Example: package 20 and title 30 bytes leave 971 bytes.
                    int maxContentLength = 1023 - packageBytes.length - 1 - titleBytes.length - 1;
                    contentBytes = content.getBytes("UTF-8");
                    String trimmed = content;
                    // shorten the content until its UTF-8 form fits
                    for (; contentBytes.length > maxContentLength; contentBytes = trimmed.getBytes("UTF-8")) {
                        trimmed = trimmed.substring(0,
                                trimmed.length() - (contentBytes.length - maxContentLength + 5) / 6 - 1) + "\u2026";
                    }
                    // An identity comparison: trimmed is a different object only if the loop cut
                    // something.
                    if (trimmed != content) {
                        Log.i(LOG_TAG,
                                "sendNotification: content length " + content.length() + " --> " + (trimmed.length() - 1));
                    }
                } catch (UnsupportedEncodingException e) {
                }
                // type, package name, 0, title, 0, content
                byte[] payload = new byte[packageBytes.length + 1 + 1 + titleBytes.length + 1 + contentBytes.length];
                payload[0] = type.byteValue();
                System.arraycopy(packageBytes, 0, payload, 1, packageBytes.length);
                System.arraycopy(titleBytes, 0, payload, packageBytes.length + 1 + 1, titleBytes.length);
                System.arraycopy(contentBytes, 0, payload, packageBytes.length + 1 + 1 + titleBytes.length + 1,
                        contentBytes.length);
                builder = HeartRatePacket.builder().setCmd(103).setPayload(payload);
            } else {
                String text = (!TextUtils.isEmpty(title) ? "" + title + ": " : "") + content;
                // The budget is in UTF-16 characters of two bytes each, after 14 bytes of framing.
                // Example: packet length 190 allows 88 characters, so longer text becomes 87
                // characters plus an ellipsis.
                int maxLength = (conn.getPacketLength() - 13 - 1) / 2;
                if (text.length() > maxLength) {
                    maxLength--;
                    text = text.substring(0, maxLength) + "\u2026";
                }
                if (TextUtils.isEmpty(text)) {
                    bytes = new byte[0];
                } else {
                    // convert full-width characters to their half-width forms
                    char[] chars = text.toCharArray();
                    for (int i = 0; i < chars.length; i++) {
                        if (chars[i] == '\u3000') {
                            chars[i] = ' ';
                        } else if (chars[i] > '\uff00' && chars[i] < '\uff5f') {
                            chars[i] -= 65248;
                        }
                    }
                    String converted = new String(chars);
                    try {
                        // The two other charset names are tried in turn in case UTF-16LE is not
                        // available; if all fail the text is sent empty.
                        try {
                            bytes = converted.getBytes("UTF-16LE");
                        } catch (UnsupportedEncodingException e) {
                            try {
                                bytes = converted.getBytes("UnicodeLittle");
                            } catch (UnsupportedEncodingException e2) {
                                bytes = converted.getBytes("Unicode");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bytes == null) {
                        bytes = new byte[0];
                    }
                    // strip the byte order mark
                    if (bytes.length > 2 && (bytes[0] & 0xff) == 255 && (bytes[1] & 0xff) == 254) {
                        int length = bytes.length - 2;
                        byte[] stripped = new byte[length];
                        System.arraycopy(bytes, 2, stripped, 0, length);
                        bytes = stripped;
                    }
                }
                byte[] payload = new byte[bytes.length + 1];
                payload[0] = type.byteValue();
                System.arraycopy(bytes, 0, payload, 1, bytes.length);
                builder = HeartRatePacket.builder().setCmd(96).setPayload(payload);
            }
            // The request is persistent with no retries. The large-payload flag follows the
            // long-message choice, so the connection can send the 103 payload across several
            // writes.
            dispatchBuilder(conn, new PacketRequest.Builder(builder).withPersistent(Boolean.TRUE)
                    .withMaxRetries(Integer.valueOf(0)).withLargePayload(Boolean.valueOf(longMessage))
                    .withBackground(Boolean.FALSE).withListener(new PacketRequest.EventAdapter() {
                @Override
                public void onFailure(@Nullable GattConnection c, PacketRequest request, Throwable t) {
                    Log.v(LOG_TAG, "sendNotification: ble: onFailure: " + Utils.getExceptionChain(t));
                    if (callback != null) {
                        poster.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.accept(Boolean.FALSE);
                            }
                        });
                    }
                }

                @Override
                public void onDone(GattConnection c, PacketRequest request, List<Packet> packets) {
                    Log.v(LOG_TAG, "sendNotification: ble: onDone");
                    if (callback != null) {
                        poster.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.accept(Boolean.TRUE);
                            }
                        });
                    }
                }
            }));
        }
    }

    /**
     * Chip type 0 means no assist data, and type 3 uses the direct socket download. Other types
     * are looked up on the server under the helper's key pair, or under the placeholder pair when
     * appKey is empty.
     */
    public byte[] getAgpsData(int gpsChipType, @Nullable Location location) throws Exception {
        if (gpsChipType == 0) {
            return null;
        }
        if (gpsChipType == 3) {
            return getAgnssData(location);
        }
        String appKey = this.appKey;
        String appSecret = this.appSecret;
        if (TextUtils.isEmpty(appKey)) {
            appKey = DEFAULT_APP_KEY;
            appSecret = DEFAULT_APP_SECRET;
        } else if (TextUtils.isEmpty(appSecret)) {
            Log.e(LOG_TAG, "getAGPS_data: no appSecret)");
            throw new IllegalStateException("No appSecret. Please init with appKey and appSecret");
        }
        FaceServerClient client = FaceServerClient.getInstance(appContext);
        Objects.requireNonNull(client);
        String result = HttpUtil.httpGet(client.signUrl(Jni.getInstance()
                .b(URLEncoder.encode(client.clientName, "UTF-8"), client.clientVersion + "", "62", false, gpsChipType),
                appKey, appSecret));
        if (TextUtils.isEmpty(result)) {
            throw new Exception("no AGPS data found");
        }
        String dataUrl;
        try {
            // The response must carry a data URL. An empty value and a malformed body both become
            // exceptions, and the URL's bytes are returned as they are.
            dataUrl = ApiResponseUtil.parseDataString(result);
            if (TextUtils.isEmpty(dataUrl)) {
                throw new Exception("there is no AGPS data");
            }
        } catch (JSONException e) {
            throw new Exception("server error");
        }
        return HttpUtil.downloadBytes(dataUrl);
    }

    /**
     * Native decompression; length is the size decompressStream expects the output to have.
     */
    public byte[] decompress(byte[] data, int length) throws Exception {
        Objects.requireNonNull(FaceServerClient.getInstance(appContext));
        return Jni.getInstance().dcmprs1(data, length);
    }

    /**
     * Rewrites outgoing type-2 alarm packets to the layout the watch reported. Cmd 70 (28-byte
     * records) becomes cmd 33 unless the version is 1, and cmd 33 (5-byte records) becomes cmd 70
     * unless the version is 0. With no version reported the value is 0, so cmd 33 passes
     * unchanged.
     */
    private Packet convertAlarmPacket(Packet rawPacket) {
        if (rawPacket instanceof BasePacket) {
            BasePacket pkt = (BasePacket) rawPacket;
            if (pkt.getType() == 2) {
                int cmd = pkt.getCmd();
                BasePacket.PacketBuilder builder;
                if (cmd != 33) {
                    if (cmd != 70 || getAlarmClockVersion() == 1) {
                        return rawPacket;
                    }
                    Log.i(LOG_TAG, "setAlarmClock version 1 --> 0");
                    byte[] data = pkt.getValue();
                    // At most five records fit the fixed 25-byte result, and unused slots stay
                    // zero. Example: a 56-byte value gives two records, with bytes 10 to 24 left
                    // zero.
                    int count = Math.min(data.length / 28, 5);
                    byte[] compatData = new byte[25];
                    for (int i = 0; i < count; i++) {
                        int dst = i * 5;
                        int src = i * 28;
                        compatData[dst] = data[src];
                        compatData[dst + 1] = data[src + 1];
                        // The high bit of each record's byte 2 moves into byte 4 as 0 or 1, and
                        // bytes 2 and 3 keep only their low 7 bits.
                        compatData[dst + 2] = (byte) (data[src + 2] & 0x7f);
                        compatData[dst + 3] = (byte) (data[src + 3] & 0x7f);
                        compatData[dst + 4] = (byte) ((data[src + 2] & 0x80) != 0 ? 1 : 0);
                    }
                    builder = ActivityDataPacket.builder().setCmd(33).setPayload(compatData);
                } else {
                    if (getAlarmClockVersion() == 0) {
                        return rawPacket;
                    }
                    Log.i(LOG_TAG, "setAlarmClock version 0 --> 1");
                    byte[] data = pkt.getValue();
                    // Each 5-byte record fills the start of a 28-byte slot, and bytes 4 to 27 stay
                    // zero. Example: {a, b, 0x08, 0x1E, 1} becomes a, b, 0x88, 0x1E, then zeros,
                    // because byte 4 being set turns on bit 7 of byte 2.
                    int count = data.length / 5;
                    byte[] compatData = new byte[count * 28];
                    for (int i = 0; i < count; i++) {
                        int dst = i * 28;
                        int src = i * 5;
                        compatData[dst] = data[src];
                        compatData[dst + 1] = data[src + 1];
                        int hour = data[src + 2] & 0x7f;
                        compatData[dst + 3] = data[src + 3];
                        boolean enabled = data[src + 4] != 0;
                        compatData[dst + 2] = (byte) ((enabled ? 128 : 0) | hour);
                    }
                    builder = ActivityDataPacket.builder().setCmd(70).setPayload(compatData);
                }
                // The replacement copies sequence, ack, completion, response and timestamp from
                // the original, so it travels in the same request slot.
                return builder.setSeq(pkt.getSeq())
                        .setNeedAck(pkt.needsAck())
                        .setComplete(pkt.isComplete())
                        .setResponse(pkt.isResponse())
                        .setTimestamp(pkt.getTimestamp())
                        .build();
            }
        }
        return rawPacket;
    }

    /**
     * Copies the listeners under their lock and posts one task per listener, so no listener runs
     * on the calling thread or while a lock is held.
     */
    private void notifyConnectState(int status, int state) {
        Log.d(LOG_TAG, "onConnectState(" + status + ", " + state + ")");
        ArrayList<IConnectListener> listeners;
        synchronized (connectListeners) {
            listeners = new ArrayList<>(connectListeners);
        }
        // Feature bit 0x400000000 chooses the main executor for connection notifications;
        // otherwise they go through the serial executor.
        MainThreadPoster poster = (featureFlags & 0x400000000L) != 0L
                ? mainExecutor : serialExecutor;
        for (IConnectListener listener : listeners) {
            poster.post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnectState(status, state);
                }
            });
        }
    }

    /**
     * Same copy-and-post pattern as notifyConnectState, reporting the device once the connection
     * is up.
     */
    private void notifyConnectDevice(BluetoothDevice device) {
        Log.d(LOG_TAG, "onConnectDevice(" + device + ")");
        ArrayList<IConnectListener> listeners;
        synchronized (connectListeners) {
            listeners = new ArrayList<>(connectListeners);
        }
        MainThreadPoster poster = (featureFlags & 0x400000000L) != 0L
                ? mainExecutor : serialExecutor;
        for (IConnectListener listener : listeners) {
            poster.post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnectDevice(device);
                }
            });
        }
    }

    /**
     * Runs on the main executor via postScanDevice, then posts again so listeners get scan results
     * on the executor chosen by the feature bits.
     */
    private void notifyScanDevice(BluetoothLeDevice leDevice) {
        ArrayList<IConnectListener> listeners;
        synchronized (connectListeners) {
            listeners = new ArrayList<>(connectListeners);
        }
        MainThreadPoster poster = (featureFlags & 0x400000000L) != 0L
                ? mainExecutor : serialExecutor;
        for (IConnectListener listener : listeners) {
            poster.post(new Runnable() {
                @Override
                public void run() {
                    listener.onScanDevice(leDevice);
                }
            });
        }
    }

    /**
     * The bonded flag given to bondAuth means only that this address equals the last one saved by
     * completeConnection.
     */
    private void checkBondAuth(GattConnection connection) {
        String address = LastDeviceStore.getLastAddress(appContext);
        bondAuth(connection, connection.needBondAuth(), connection.getDevice().getAddress().equals(address));
    }

    /**
     * A stale connection is disconnected at once. For the current one the capability fields are
     * cleared, and the method then branches: a DFU-mode device goes straight to state 3, a live
     * GATT link runs the bond-auth exchange, and otherwise the handshake is skipped.
     */
    private synchronized void handleConnected(GattConnection connection, int status) {
        if (connection != this.connection) {
            Log.d(LOG_TAG, connection.getDevice() + ": we do not connect this devices, maybe disconnected");
            connection.disconnectConnection();
            return;
        }
        gpsChipType = 0;
        weatherSupportType = 1;
        supportLongMessagePush = null;
        alarmClockVersion = null;
        cachedFaceInfo = null;
        notifyConnectDevice(connection.getDevice());
        if (connection.getDeviceInfoValue().isDfuMode()) {
            setConnectState(status, 3);
            return;
        }
        if (connection.isGattAlive()) {
            checkBondAuth(connection);
        } else {
            completeConnection(connection);
        }
    }

    private synchronized void handleDisconnected(GattConnection connection, int cause, int status) {
        GattConnection current = this.connection;
        if (connection != current) {
            connection.closeConnection();
            return;
        }
        // Cause 4 is reported as status -2; any other cause passes the link status through.
        int errorCode = cause == 4 ? -2 : status;
        // The connection and activeDevice are cleared, but sessionDevice is kept, so connect3 with
        // the same device counts as a reconnect.
        current.closeConnection();
        this.connection = null;
        activeDevice = null;
        setConnectState(errorCode, 4);
    }

    /**
     * Unsolicited packets reach listeners only from the current connection in state 3, which drops
     * anything arriving during the handshake.
     */
    private synchronized void handlePacket(GattConnection connection, Packet pkt) {
        if (connection != this.connection) {
            return;
        }
        if (connectState != 3) {
            return;
        }
        if (pkt instanceof BasePacket) {
            dispatchD2a(pkt.getData());
        }
    }

    /**
     * Same gate as handlePacket, for reply lists forwarded by commandCallback.
     */
    private synchronized void handlePackets(GattConnection connection, List<BasePacket> pkts) {
        if (connection != this.connection) {
            return;
        }
        if (connectState != 3) {
            return;
        }
        dispatchD2aPackets(pkts);
    }

    /**
     * Skips the exchange when no bond is needed and the device is the one saved last time.
     * Otherwise it sends cmd 85 with one payload byte when a bond is needed (1 if forced or
     * bonded) or with no payload, and waits for cmd 86.
     */
    private void bondAuth(GattConnection connection, boolean needBond, boolean bonded) {
        if (!needBond && bonded) {
            completeConnection(connection);
            return;
        }
        // Feature bit 0x1000000 makes the byte sent 1 even for a device not seen before.
        boolean forceAccept = (featureFlags & 0x1000000L) != 0L;
        boolean authenticated = forceAccept ? forceAccept : bonded;
        dispatchBuilder(connection,
                PacketRequest.of(Packet4.builder().setCmd(85)
                        .setPayload(needBond ? new byte[] {(byte) (authenticated ? 1 : 0)} : null))
                        .withPersistent(Boolean.TRUE).withInterval(Long.valueOf(15000L))
                        .withMaxRetries(Integer.valueOf(0)).withBackground(Boolean.FALSE)
                        .withListener(new PacketRequest.EventAdapter() {
                            @Override
                            public void onFailure(@Nullable GattConnection c, PacketRequest request, Throwable t) {
                                synchronized (BtHelper.this) {
                                    if (BtHelper.this.connection != c) {
                                        return;
                                    }
                                }
                                Boolean accept;
                                String desc;
                                // Outcome by failure type: cancellation, timeout and non-I/O
                                // errors accept; an IOException saying "disconnected" or "not
                                // connected yet" does nothing and leaves it to the disconnect
                                // path; any other IOException rejects and disconnects.
                                if (t instanceof OperationCanceledException) {
                                    desc = "BOND_AUTH: canceled, default accept";
                                    accept = Boolean.TRUE;
                                } else if (!(t instanceof TimeoutException)) {
                                    if (t instanceof IOException) {
                                        String msg = t.getMessage();
                                        accept = !"disconnected".equals(msg) && !"not connected yet".equals(msg)
                                                ? Boolean.FALSE : null;
                                    } else {
                                        accept = Boolean.TRUE;
                                    }
                                    desc = "BOND_AUTH: onFailure: " + Utils.getExceptionChain(t);
                                } else {
                                    desc = "BOND_AUTH: timeout, default accept";
                                    accept = Boolean.TRUE;
                                }
                                Log.w(LOG_TAG, connection.getDevice() + ": " + desc);
                                if (accept == null) {
                                    return;
                                }
                                if (accept) {
                                    completeConnection(connection);
                                } else {
                                    connection.disconnectConnection();
                                }
                            }

                            @Override
                            public void onDone(GattConnection c, PacketRequest request, List<Packet> packets) {
                                synchronized (BtHelper.this) {
                                    if (BtHelper.this.connection != c) {
                                        return;
                                    }
                                }
                                // Only a cmd 86 reply with at least one byte can reject: a first
                                // byte other than 1 sets state 6 and disconnects. Any other reply
                                // shape is accepted by default.
                                if (!packets.isEmpty()) {
                                    Packet packet = packets.get(0);
                                    if (packet instanceof Packet4) {
                                        BasePacket pkt = (Packet4) packet;
                                        if (pkt.getCmd() == 86) {
                                            byte[] bytes = pkt.getValue();
                                            if (bytes.length >= 1) {
                                                if (bytes[0] != 1) {
                                                    Log.e(LOG_TAG, c.getDevice() + ": BOND_AUTH: rejected");
                                                    BtHelper.this.setConnectState(0, 6);
                                                    c.disconnectConnection();
                                                    return;
                                                }
                                                Log.i(LOG_TAG, c.getDevice() + ": BOND_AUTH: accept");
                                                completeConnection(c);
                                                return;
                                            }
                                        }
                                    }
                                }
                                Log.i(LOG_TAG, c.getDevice() + ": BOND_AUTH: default accept");
                                completeConnection(c);
                            }

                            @Override
                            public void onTimeout(GattConnection c, PacketRequest request, boolean ok) {
                                // Sets state 5 when the request reports a timeout.
                                BtHelper.this.setConnectState(0, 5);
                            }
                        })
        );
    }

    private void handleRawData(GattConnection connection, byte[] bytes) {
    }

    /**
     * Reads the device, state and connection under the lock and calls back after releasing it, so
     * callbacks can send requests freely. Connected means a device in state 3, so the connection
     * passed on may still be null; not connected passes the device, or null when none is set.
     */
    private void withDeviceState(DeviceStateCallback callback) {
        BluetoothLeDevice leDevice;
        boolean connected;
        GattConnection conn;
        synchronized (this) {
            leDevice = activeDevice;
            if (leDevice != null && connectState == 3) {
                connected = true;
                conn = this.connection;
            } else {
                connected = false;
                conn = null;
            }
        }
        if (connected) {
            callback.onDeviceConnected(leDevice, conn);
        } else {
            callback.onDeviceNotConnected(leDevice);
        }
    }

    /**
     * Bit mask 0x600000000 means either bit selects the main executor. Tasks are posted packet by
     * packet, so every listener sees the packets in reply order.
     */
    private void dispatchD2aPackets(List<BasePacket> pkts) {
        ArrayList<IConnectListener> listeners;
        synchronized (connectListeners) {
            listeners = new ArrayList<>(connectListeners);
        }
        MainThreadPoster poster = (featureFlags & 0x600000000L) != 0L
                ? mainExecutor : serialExecutor;

        for (BasePacket pkt : pkts) {
            byte[] rawData = pkt.getData();
            for (IConnectListener listener : listeners) {
                poster.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCommand_d2a(rawData);
                    }
                });
            }
        }
    }

    /**
     * Same as dispatchD2aPackets for a single unsolicited packet's raw bytes.
     */
    private void dispatchD2a(byte[] rawData) {
        ArrayList<IConnectListener> listeners;
        synchronized (connectListeners) {
            listeners = new ArrayList<>(connectListeners);
        }
        MainThreadPoster poster = (featureFlags & 0x600000000L) != 0L
                ? mainExecutor : serialExecutor;

        for (IConnectListener listener : listeners) {
            poster.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCommand_d2a(rawData);
                }
            });
        }
    }

    /**
     * Creates a connection only when none exists, so a reconnect to the same device reuses the old
     * GattConnection. Connecting is delayed until 300 ms after the last scan stop; example:
     * stopped at 10,000 ms and now 10,120 ms gives a 180 ms delay.
     */
    private void connectDevice(BluetoothLeDevice leDevice) {
        GattConnection current = this.connection;
        if (current == null) {
            this.connection = new GattConnection(appContext, leDevice, mainExecutor, connectionListener,
                    (featureFlags & 0x10000L) != 0L);
        }
        // give a just stopped scan some time before connecting
        long schedulePostDelay = (lastScanStopTime + 300L) - SystemClock.elapsedRealtime();
        if (schedulePostDelay < 0L) {
            schedulePostDelay = 0L;
        }
        GattConnection theConnection = this.connection;
        mainExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (BtHelper.this) {
                    // If connect3 or disconnect replaced the connection during the delay, this
                    // stale task does nothing.
                    if (theConnection != connection) {
                        return;
                    }
                }
                theConnection.connect();
            }
        }, schedulePostDelay);
    }

    /**
     * Saves the device as the last one, sends cmd 20 with one retry, and sets state 3 at once
     * without waiting for the reply. Capability fields therefore keep their defaults until cmd 21
     * arrives.
     */
    private void completeConnection(GattConnection connection) {
        LastDeviceStore.saveLastDevice(appContext, connection.getDevice());
        dispatchBuilder(connection,
                        PacketRequest.of(Packet1.builder().setCmd(20))
                        .withPersistent(Boolean.TRUE).withMaxRetries(Integer.valueOf(1))
                        .withBackground(Boolean.FALSE)
                        .withListener(new PacketRequest.EventAdapter() {
                            @Override
                            public void onFailure(@Nullable GattConnection c, PacketRequest request, Throwable t) {
                                synchronized (BtHelper.this) {
                                    if (BtHelper.this.connection != c) {
                                        return;
                                    }
                                }
                                Log.v(LOG_TAG, connection.getDevice() + ": COMPAT_INFO: onFailure: "
                                        + Utils.getExceptionChain(t));
                            }

                            @Override
                            public void onDone(GattConnection c, PacketRequest request, List<Packet> packets) {
                                synchronized (BtHelper.this) {
                                    if (BtHelper.this.connection != c) {
                                        return;
                                    }
                                }
                                if (!packets.isEmpty()) {
                                    Packet firstPkt = packets.get(0);
                                    if (firstPkt instanceof Packet1) {
                                        BasePacket pkt = (Packet1) firstPkt;
                                        if (pkt.getCmd() == 21) {
                                            byte[] value = pkt.getValue();
                                            // Each field is read only if the reply is long enough.
                                            // Example: a 7-byte value sets GPS chip, weather type
                                            // and long-message support but leaves
                                            // alarmClockVersion null, which getAlarmClockVersion
                                            // reports as 0.
                                            if (value.length >= 4) {
                                                gpsChipType = value[3] & 0xFF;
                                            }
                                            if (value.length >= 5) {
                                                weatherSupportType = value[4] & 0xFF;
                                            }
                                            if (value.length >= 7) {
                                                supportLongMessagePush = Boolean.valueOf((value[6] & 0xFF) == 1);
                                            }
                                            if (value.length >= 10) {
                                                alarmClockVersion = Integer.valueOf(value[9] & 0xFF);
                                            }

                                            Log.i(LOG_TAG, "COMPAT_INFO: "
                                                    + "GPSChipType=" + gpsChipType
                                                    + " weatherSupportType=" + weatherSupportType
                                                    + " supportLongMessagePush=" + supportLongMessagePush
                                                    + " alarmClockVersion=" + alarmClockVersion
                                            );
                                        }
                                    }
                                }
                            }
                        })
        );
        setConnectState(0, 3);
    }

    /**
     * Stale connections are disconnected; the current one moves the state to 2 with the link
     * status.
     */
    private synchronized void handleConnecting(GattConnection connection, int status) {
        if (connection != this.connection) {
            Log.d(LOG_TAG, connection.getDevice() + ": we do not connect this devices, maybe disconnected");
            connection.disconnectConnection();
            return;
        }
        setConnectState(status, 2);
    }

    /**
     * Same field reset as handleConnected, and also forgets the stored last device, so the next
     * bond-auth treats any device as new.
     */
    private void resetDeviceState() {
        gpsChipType = 0;
        weatherSupportType = 1;
        supportLongMessagePush = null;
        alarmClockVersion = null;
        cachedFaceInfo = null;
        clearLastDevice();
    }

    /**
     * Scan callbacks arrive on the scanner's thread; this hop to the main executor comes before
     * the per-listener posting in notifyScanDevice.
     */
    private void postScanDevice(BluetoothLeDevice leDevice) {
        mainExecutor.post(new Runnable() {
            @Override
            public void run() {
                notifyScanDevice(leDevice);
            }
        });
    }

    private synchronized void handleConnectEvent(GattConnection connection, int event) {
    }

    /**
     * Maps the connection's error codes -4, -3, -2 and -1 to states 10, 9, 8 and 7; other codes
     * leave the state alone.
     */
    private synchronized void handleConnectError(GattConnection connection, int errorCode) {
        if (connection != this.connection) {
            Log.d(LOG_TAG, connection.getDevice() + ": we do not connect this devices, maybe disconnected");
            connection.disconnectConnection();
            return;
        }
        switch (errorCode) {
            case -4:
                setConnectState(0, 10);
                break;
            case -3:
                setConnectState(0, 9);
                break;
            case -2:
                setConnectState(0, 8);
                break;
            case -1:
                setConnectState(0, 7);
                break;
            default:
                break;
        }
    }

    /**
     * Runs once per distinct update type, and only when feature bit 0x10000000000000 is clear,
     * both credentials are set and no answer is known yet. The server is called in the background,
     * and the answer is stored later on the main executor.
     */
    private void checkAppKeyState(int updateType) {
        if (lastUpdateType != updateType) {
            lastUpdateType = updateType;
            if ((featureFlags & 0x10000000000000L) == 0L) {
                final String appKey = this.appKey;
                final String appSecret = this.appSecret;
                final BluetoothLeDevice leDevice = activeDevice;
                if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)
                        && lastCkState == null) {
                    BackgroundExecutor.runInBackground(new Runnable() {
                        private final byte[] restrictedCode
                                = {'A','P','P','_','K','E','Y','_','R','E','S','T','R','I','C','T','E','D'};

                        @Override
                        public void run() {
                            try {
                                FaceServerClient client = FaceServerClient.getInstance(appContext);
                                final String result = HttpUtil.httpGet(client.postCkState(
                                        appKey, appSecret,
                                        leDevice != null ? leDevice.getAddress() : null,
                                        leDevice != null ? leDevice.getName() : null,
                                        Integer.valueOf(updateType)));
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject jObj = new JSONObject(result);
                                    boolean ck;
                                    // The check counts as restricted only when the server reports
                                    // failure and its code equals the restrictedCode text. Any
                                    // other reply stores false.
                                    if (!jObj.getBoolean("success")
                                            && new String(restrictedCode).equals(jObj.getString("code"))) {
                                        ck = true;
                                    } else {
                                        ck = false;
                                    }
                                    Log.v(LOG_TAG, "CK " + lastCkState + " -> " + ck);

                                    final boolean finalCk = ck;
                                    mainExecutor.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            lastCkState = Boolean.valueOf(finalCk);
                                        }
                                    });
                                }
                            } catch (Throwable t) {
                                Log.v(LOG_TAG, "CK " + Utils.getExceptionChain(t));
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Used only to make scan log lines readable; unknown modes print as SCAN_MODE_unknown.
     */
    private String scanModeName(int scanMode) {
        String scanModeStr;
        switch (scanMode) {
            case 2:
                scanModeStr = "SCAN_MODE_LOW_LATENCY";
                break;
            case 1:
                scanModeStr = "SCAN_MODE_BALANCED";
                break;
            case 0:
                scanModeStr = "SCAN_MODE_LOW_POWER";
                break;
            case -1:
                scanModeStr = "SCAN_MODE_OPPORTUNISTIC";
                break;
            default:
                scanModeStr = "SCAN_MODE_unknown";
        }
        return scanModeStr;
    }

    /**
     * False above API 28 and for two specific device models on API 23; true otherwise. The
     * deprecated bond-check methods use it to choose between the pairing helper and a plain bond
     * query.
     */
    private boolean canUseBondProcess() {
        int version = Build.VERSION.SDK_INT;
        if (version > 28) {
            return false;
        }
        if (version == 23) {
            String brand = Build.BRAND;
            if (brand.equals("Xiaomi") && Build.MODEL.equals("Redmi 4A")
                    || brand.equals("OPPO") && Build.MODEL.equals("OPPO A57")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 0 when the file has no multi-background support or is larger than the watch's
     * capacity. Capacity is read from featureData bytes 11 to 14 as little-endian, and byte 10
     * chooses the formula.
     */
    public int calcWatchFaceSlots(@Nullable DeviceInfo2 faceInfo, @NonNull FaceInfo fileInfo) {
        boolean needSpaceCheck = fileInfo.supportMultiBackground;
        int count = 0;
        if (!needSpaceCheck) {
            return 0;
        }
        // With no info passed, the last info cached by watchFaceGetCompatInfo is used.
        if (faceInfo == null) {
            synchronized (DeviceInfo2.class) {
                faceInfo = cachedFaceInfo;
            }
        }
        if (faceInfo != null) {
            byte[] dialInfo = faceInfo.featureData;
            if (dialInfo != null && dialInfo.length >= 15) {
                long capacity = ByteUtils.LittleEndian.getUInt32(dialInfo, 11);
                long fileSize = fileInfo.fileSize;
                if (fileSize > capacity) {
                    return count;
                }
                int format = faceInfo.featureData[10] & 0xff;
                if (format == 14 || format == 15) {
                    // Example: capacity 1,000,000, file 200,000 and a 240x240 screen give 800,000
                    // / 115,208 = 6, plus 1, for 7 slots.
                    return (int) ((capacity - fileSize) / (faceInfo.screenWidth * faceInfo.screenHeight * 2L + 8L) + 1L);
                }
                if (format == 23) {
                    // Example with the same numbers: (263 x 240 + 1117) = 64,237 bytes per slot,
                    // so 800,000 / 64,237 = 12, minus 1, for 11. A result below 1 falls through to
                    // the default of 1.
                    count = (int) ((capacity - fileSize)
                            / ((faceInfo.screenWidth + 19 + 4) * faceInfo.screenHeight + 1105 + 12) - 1L);
                    if (count >= 1) {
                        return count;
                    }
                }
            }
        }
        return 1;
    }

    /**
     * Checks device, type and connection under the lock and hands the whole transfer to the
     * connection, passing the helper's credentials. Failures before the transfer starts are
     * thrown, not reported to the listener.
     */
    public synchronized FaceHandle watchFacePush(@Nullable Integer dialId, @Nullable InputStream stream,
            boolean compress, @Nullable Bitmap[] backgrounds, @Nullable Bitmap preview, boolean flagA, boolean flagB,
            FaceTransferListener listener) throws Exception {
        BluetoothLeDevice leDevice = activeDevice;
        if (leDevice == null) {
            Log.w(LOG_TAG, "watchFacePush: not connect any device");
            throw new IOException("not connect any device");
        }
        if (leDevice.getDeviceType() != 1) {
            Log.w(LOG_TAG, "watchFacePush: this device not supported this operation");
            throw new UnsupportedOperationException("this device not supported this operation");
        }
        if (connectState == 3) {
            GattConnection conn = this.connection;
            if (conn != null) {
                return conn.startDialPush(dialId, stream, compress, backgrounds, preview, flagA, flagB, listener,
                        true, appKey, appSecret);
            }
        }
        Log.w(LOG_TAG, "pushClockDial: not yet connected");
        throw new IOException("not yet connected");
    }

    /**
     * Uses the device's address and name for the DFU initiator.
     */
    public KCTDFUServiceController startDfu(@Nullable Uri uri, @Nullable File file, @NonNull BluetoothDevice device,
            boolean keepBond) {
        return createDfuController(uri, file, device.getAddress(), device.getName(), keepBond);
    }

    /**
     * getRemoteDevice throws IllegalArgumentException for an address that is not a valid Bluetooth
     * address.
     */
    public KCTDFUServiceController startDfuByAddress(@Nullable Uri uri, @Nullable File file, @NonNull String address,
            boolean keepBond) throws IllegalArgumentException {
        return startDfu(uri, file, bluetoothAdapter.getRemoteDevice(address), keepBond);
    }

    /**
     * Deprecated single-background form of watchFacePush with the same preconditions.
     */
    @Deprecated
    public synchronized ClockDialPushController pushClockDial(@Nullable Integer dialId, @Nullable InputStream stream,
            boolean compress, @Nullable Bitmap background, @Nullable Bitmap preview, boolean flagA, boolean flagB,
            ClockDialPushCallback callback) throws Exception {
        BluetoothLeDevice leDevice = activeDevice;
        if (leDevice == null) {
            Log.w(LOG_TAG, "pushClockDial: not connect any device");
            throw new IOException("not connect any device");
        }
        if (leDevice.getDeviceType() != 1) {
            Log.w(LOG_TAG, "pushClockDial: this device not supported this operation");
            throw new UnsupportedOperationException("this device not supported this operation");
        }
        if (connectState == 3) {
            GattConnection conn = this.connection;
            if (conn != null) {
                return conn.startClockDialPush(dialId, stream, compress, background, preview, flagA, flagB, callback,
                        true, appKey, appSecret);
            }
        }
        Log.w(LOG_TAG, "pushClockDial: not yet connected");
        throw new IOException("not yet connected");
    }

    /**
     * Generic flash upload used by the contact and medicine helpers. The data type, version,
     * offset, id and length are passed on to the connection unchanged.
     */
    public synchronized PushFlashDataController pushFlashData(int dataType, int version, InputStream stream,
            boolean compress, long offset, Integer id, Long length, PushFlashDataCallback callback) throws Exception {
        BluetoothLeDevice leDevice = activeDevice;
        if (leDevice == null) {
            Log.w(LOG_TAG, "pushFlashData: not connect any device");
            throw new IOException("not connect any device");
        }
        if (leDevice.getDeviceType() != 1) {
            Log.w(LOG_TAG, "pushFlashData: this device not supported this operation");
            throw new UnsupportedOperationException("this device not supported this operation");
        }
        if (connectState == 3) {
            GattConnection conn = this.connection;
            if (conn != null) {
                return conn.startPushFlashData(dataType, version, stream, compress, offset, id, length, callback, true);
            }
        }
        Log.w(LOG_TAG, "pushFlashData: not yet connected");
        throw new IOException("not yet connected");
    }

    /**
     * Data type 5, version 1, sent uncompressed from offset 0.
     */
    public PushFlashDataController pushFavoriteContacts(PushFlashDataCallback callback, FavoriteContact[] contacts)
            throws Exception {
        byte[] data = FavoriteContact.pack(contacts);
        return pushFlashData(5, 1, new ByteArrayInputStream(data), false, 0L, null, null, callback);
    }

    /**
     * Builds the medicine table and uploads it as data type 8. Items need a name, a time and at
     * least one of the low 7 repeat bits. Each time is hour << 8 | minute, so 08:30 becomes
     * 0x081E, and bit d of repeat puts the name in that time's list for day d.
     */
    @SuppressWarnings("unchecked")
    public PushFlashDataController pushMedicineReminds(PushFlashDataCallback callback, MedicineRemindItem[] items)
            throws Exception {
        Calendar calendar = Calendar.getInstance();
        ArrayList<Integer> times = new ArrayList<>();
        ArrayList<String> medicines = new ArrayList<>();
        HashMap<Integer, ArrayList<String>[]> schedule = new HashMap<>();
        for (MedicineRemindItem item : items) {
            String medicine = item.medicine;
            if (medicine != null && !medicine.isEmpty() && item.timePoint != null && (item.getRepeat() & 0x7f) != 0) {
                if (!medicines.contains(item.medicine)) {
                    medicines.add(item.medicine);
                }
                calendar.setTime(item.timePoint);
                int time = calendar.get(Calendar.HOUR_OF_DAY) << 8 | calendar.get(Calendar.MINUTE);
                if (!times.contains(time)) {
                    times.add(Integer.valueOf(time));
                }
                ArrayList<String>[] byDay = schedule.get(time);
                if (byDay == null) {
                    byDay = new ArrayList[7];
                    schedule.put(time, byDay);
                }
                for (int day = 0; day < 7; day++) {
                    if ((item.getRepeat() & 1 << day) != 0) {
                        ArrayList<String> names = byDay[day];
                        if (names == null) {
                            names = new ArrayList<>();
                            byDay[day] = names;
                        }
                        if (!names.contains(item.medicine)) {
                            names.add(item.medicine);
                        }
                    }
                }
            }
        }
        byte[] data;
        if (times.isEmpty()) {
            // With no valid items a two-byte empty table is sent.
            data = new byte[]{0, 0};
        } else {
            // layout: time table, per-day table, medicine lists, medicine names
            Collections.sort(medicines);
            HashMap<String, Integer> nameOffsets = new HashMap<>();
            ByteArrayOutputStream nameStream = new ByteArrayOutputStream();
            // Names are sorted and each is stored as a 2-byte little-endian length followed by its
            // UTF-8 bytes; nameOffsets holds each name's offset within this block.
            for (String name : medicines) {
                nameOffsets.put(name, nameStream.size());
                byte[] bytes = name.getBytes("UTF-8");
                nameStream.write(bytes.length & 0xff);
                nameStream.write(bytes.length >> 8 & 0xff);
                nameStream.write(bytes);
            }
            Collections.sort(times);
            // Header: 2 bytes (0, count), a 6-byte entry per time (hour, minute, big-endian
            // pointer to its day table), then a 28-byte table per time. Example: two times give
            // day tables at 14 and 42 and a 70-byte header.
            int dayTableOffset = times.size() * 6 + 2;
            int headerSize = times.size() * 28 + dayTableOffset;
            byte[] header = new byte[headerSize];
            header[0] = 0;
            header[1] = (byte) (times.size() & 0xff);
            ByteArrayOutputStream listStream = new ByteArrayOutputStream();
            // cursor is the absolute file offset of the next day list, starting right after the
            // header.
            int cursor = headerSize;
            HashMap<Integer, Integer> namePointers = new HashMap<>();
            for (int t = 0; t < times.size(); t++) {
                int time = times.get(t);
                int entry = t * 6 + 2;
                header[entry] = (byte) (time >> 8 & 0xff);
                header[entry + 1] = (byte) (time & 0xff);
                ByteUtils.BigEndian.putUInt32(header, entry + 2, (long) (t * 28 + dayTableOffset));
                ArrayList<String>[] byDay = schedule.get(time);
                for (int day = 0; day < 7; day++) {
                    ArrayList<String> names = byDay[day];
                    // A day with no names gets a zero pointer; otherwise it points to a list of
                    // one count byte followed by a 4-byte pointer per name.
                    ByteUtils.BigEndian.putUInt32(header, (t * 7 + day) * 4 + dayTableOffset,
                            (long) (names != null && !names.isEmpty() ? cursor : 0));
                    if (names != null && !names.isEmpty()) {
                        listStream.write(names.size() & 0xff);
                        cursor++;
                        for (String name : names) {
                            Integer nameOffset = nameOffsets.get(name);
                            // Name pointers are written as zero placeholders now, and their
                            // positions are remembered so they can be patched once the list
                            // block's size is known.
                            namePointers.put(listStream.size(), nameOffset);
                            listStream.write(0);
                            listStream.write(0);
                            listStream.write(0);
                            listStream.write(0);
                            cursor += 4;
                        }
                    }
                }
            }
            byte[] listBytes = listStream.toByteArray();
            // Example: one time, one day and one name gives a 36-byte header and a 5-byte list, so
            // the name pointer becomes 41, where the name block starts.
            int namesOffset = listBytes.length + headerSize;
            for (Map.Entry<Integer, Integer> pointer : namePointers.entrySet()) {
                ByteUtils.BigEndian.putUInt32(listBytes, pointer.getKey().intValue(),
                        (long) (pointer.getValue().intValue() + namesOffset));
            }
            int namesStart = listStream.size() + headerSize;
            int totalSize = nameStream.size() + namesStart;
            ByteArrayOutputStream out = new ByteArrayOutputStream(totalSize);
            out.write(header);
            out.write(listBytes);
            out.write(nameStream.toByteArray());
            data = out.toByteArray();
        }
        return pushFlashData(8, 1, new ByteArrayInputStream(data), false, 0L, null, null, callback);
    }

    /**
     * Needs both credentials. It downloads the dial's file of the given type straight into file.
     */
    public void watchFaceDownloadFile(int dialId, File file, String fileType) throws Exception {
        if (TextUtils.isEmpty(appKey)) {
            Log.e(LOG_TAG, "watchFaceDownloadFile: no appKey)");
            throw new IllegalStateException("No appKey. Please init with appKey and appSecret");
        }
        if (TextUtils.isEmpty(appSecret)) {
            Log.e(LOG_TAG, "watchFaceDownloadFile: no appSecret)");
            throw new IllegalStateException("No appSecret. Please init with appKey and appSecret");
        }
        HttpUtil.downloadToFile(FaceServerClient.getInstance(appContext).getWatchFaceFileUrl(appKey, appSecret, dialId,
                fileType), file);
    }

    /**
     * A null device means the current session; any other device that is not the session device is
     * ignored. The link is torn down if one is active, and state 4 is reported only if the state
     * actually changes.
     */
    public synchronized void disconnect(BluetoothLeDevice leDevice, boolean close) {
        Log.i(LOG_TAG, "disconnect([" + leDevice + "], close=" + close + ")");
        if (leDevice != null && !leDevice.equals(sessionDevice)) {
            Log.w(LOG_TAG, "disconnect: [" + leDevice + "] never connect, do nothing");
            return;
        }
        if (sessionDevice == null) {
            return;
        }
        if (activeDevice != null) {
            activeDevice = null;
            GattConnection conn = this.connection;
            if (conn != null) {
                this.connection = null;
                // Disconnect is requested first and the close follows 100 ms later, giving the
                // disconnect time to go out.
                conn.disconnectConnection();
                conn.closeDelayed(100L);
            }
        }
        // close also forgets the saved last device, removes the bond if one exists, and ends the
        // session, so the next connect3 starts fresh. requestedDevice stays set.
        if (close) {
            clearLastDevice();
            if (sessionDevice.isKctLeCategory()
                    && sessionDevice.getDevice().getBondState() != BluetoothDevice.BOND_NONE) {
                BondUtils.removeBond(sessionDevice.getDevice());
            }
            sessionDevice = null;
        }
        setConnectState(0, 4);
    }

    /**
     * The Bluetooth state receiver is registered when the first listener is added; later listeners
     * reuse it.
     */
    public void addConnectListener(@NonNull IConnectListener listener) {
        synchronized (connectListeners) {
            if (!connectListeners.contains(listener)) {
                connectListeners.add(listener);
            }
            if (!connectListeners.isEmpty() && bluetoothStateReceiver == null) {
                bluetoothStateReceiver = new BluetoothStateReceiver(appContext, this);
                IntentFilter filter = new IntentFilter();
                filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                appContext.registerReceiver(bluetoothStateReceiver, filter);
            }
        }
    }

    /**
     * The progress adapter is created once with the first listener, and later calls keep using it.
     * The adapter is registered with the DFU helper on every call.
     */
    public synchronized void registerDfuProgress(IDFUProgressCallback listener) {
        if (dfuProgressHandler == null) {
            dfuProgressHandler = new DfuProgressAdapter(listener);
        }
        DfuServiceListenerHelper.registerProgressListener(appContext, dfuProgressHandler);
    }

    /**
     * Stops only a scan started with the same callback through startScanWithFilters; an unknown
     * callback is just logged.
     */
    public void stopScan2(@NonNull com.valbelia.bluetooth.callback.ScanCallback scanCallback) {
        synchronized (scanCallbacks) {
            ScanCallbackWrapper wrapper = scanCallbacks.remove(scanCallback);
            if (wrapper != null) {
                Log.v(LOG_TAG, "stopScan(scanCallback=" + scanCallback + ")");
                BluetoothLeScannerCompat.getScanner().stopScan(wrapper);
            } else {
                Log.d(LOG_TAG, "given scanCallback not started scan yet");
            }
        }
    }

    public void dispatchBuilder(@NonNull GattConnection connection,
                                @NonNull PacketRequest.Builder builder) {
        dispatchCommand(connection, builder.build());
    }

    /**
     * Requests without a listener become non-persistent and get commandCallback, so their replies
     * still reach the connect listeners. The request is queued and this call returns at once.
     */
    public void dispatchCommand(@NonNull GattConnection connection,
                                @NonNull PacketRequest request) {
        if (request.getRequestListener() == null) {
            request.setPersistent(false);
            request.setListener(commandCallback);
        }
        connection.enqueueRequestAsync(request);
    }

    /**
     * Each block read gets a 4-byte header: flag byte 1 and the compressed size when compression
     * makes it smaller, else flag 0 and the raw bytes. Example: 4096 bytes compressed to 1500
     * writes header 01 DC 05 00.
     */
    public void compressStream(InputStream input, OutputStream output, int blockSize) throws Exception {
        byte[] header = new byte[4];
        byte[] buffer = new byte[blockSize];
        while (true) {
            int read = input.read(buffer);
            if (read <= 0) {
                break;
            }
            byte[] block;
            // A full read reuses the buffer itself; a short last read is copied so only the bytes
            // read are compressed.
            if (read == blockSize) {
                block = buffer;
            } else {
                block = new byte[read];
                System.arraycopy(buffer, 0, block, 0, read);
            }
            byte[] compressed = compress(block);
            // header: 1 byte compressed flag, 3 bytes length
            if (compressed.length < block.length) {
                header[0] = 1;
                ByteUtils.LittleEndian.putUInt24(header, 1, compressed.length);
                output.write(header);
                output.write(compressed);
                continue;
            }
            header[0] = 0;
            ByteUtils.LittleEndian.putUInt24(header, 1, block.length);
            output.write(header);
            output.write(block);
        }
        output.flush();
    }

    /**
     * Start and stop are debounced by 250 ms, and each request cancels the other's pending task,
     * so quick toggles end in the last requested state.
     */
    public void scanDevices(boolean scan) {
        Log.d(LOG_TAG, "scanDevice(scan=" + scan + ")");

        synchronized (scanCallback) {
            if (scan) {
                scanning = true;
                serialExecutor.removeCallbacks(scanStopTask);
                serialExecutor.postDelayed(scanStartTask, 250L);
            } else {
                scanning = false;
                // The stop time is recorded only when a scan is actually running, so connectDevice
                // does not wait after a stop that had nothing to stop.
                if (scanner != null) {
                    lastScanStopTime = SystemClock.elapsedRealtime();
                }
                serialExecutor.removeCallbacks(scanStartTask);
                serialExecutor.postDelayed(scanStopTask, 250L);
            }
        }
    }

    @Deprecated
    public void addLegacyCallback(boolean enabled, LegacyCallback legacyCallback) {
    }

    /**
     * Returns true when the request was queued or its failure was posted to the command's
     * listener, and false when there is nothing to queue and no listener to tell.
     */
    public boolean execCommand(Command command) {
        synchronized (this) {
            boolean connected;
            synchronized (this) {
                BluetoothLeDevice leDevice = activeDevice;
                if (leDevice == null) {
                    Log.w(LOG_TAG, "exec(cmd): bluetooth is not connected: LeDevice is null");
                    return false;
                }
                // Connected means state 3 with a connection for one device category, or state 3
                // alone for the mtk category.
                connected = leDevice.isKctLeCategory() && connectState == 3 && connection != null
                        || activeDevice.isMtkCategory() && connectState == 3;
            }
            Throwable t;
            if (connected) {
                if (command instanceof PacketRequest) {
                    dispatchCommand(connection, (PacketRequest) command);
                    return true;
                }
                Log.w(LOG_TAG, "exec: Not BLE cmd");
                t = new InvalidObjectException("not correct request command: expect BLE");
            } else {
                Log.d(LOG_TAG, "exec(cmd): bluetooth is not connected: no connection");
                t = new IOException("not connect");
            }
            Command.Listener listener = command.getListener();
            if (listener != null) {
                // The failure goes to the serial executor for background commands and to the main
                // executor otherwise, and the connection argument is null.
                MainThreadPoster poster = command.isBackground() ? serialExecutor : mainExecutor;
                Throwable error = t;
                poster.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCommandFailure(null, command, error);
                    }
                });
                return true;
            }
            return false;
        }
    }

    /**
     * Only requestedDevice is accepted. For any other device a "not connect" failure is posted,
     * and the method returns true even when there is no listener.
     */
    public synchronized boolean execDeviceCommand(BluetoothLeDevice leDevice, PacketRequest request) {
        if (!leDevice.equals(requestedDevice)) {
            Command.Listener listener = request.getRequestListener();
            if (listener != null) {
                MainThreadPoster poster = request.isBackground() ? serialExecutor : mainExecutor;
                poster.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCommandFailure(null, request, new IOException("not connect"));
                    }
                });
            }
            return true;
        }
        return execCommand(request);
    }

    /**
     * Returns true when a connection was started or is already up, and false for a null or
     * unsupported device, a missing or disabled adapter, or a connect already in progress. Pairing
     * and the two preferences are stored on the device before any connection is made.
     */
    public synchronized boolean connect3(BluetoothLeDevice leDevice,
            @Nullable Boolean pairBeforeConnection, boolean encryptPreference, boolean boundAuthPreference) {
        if (leDevice == null) {
            Log.e(LOG_TAG, "connect: BluetoothLeDevice unspecified");
            return false;
        }
        String deviceTypeName = KCTBluetoothManager.getDeviceTypeName(leDevice.getDeviceType());
        Log.i(LOG_TAG, "connect(" + leDevice.getDevice() + "(deviceType=" + deviceTypeName
                + "=" + leDevice.getDeviceCategory() + "|" + leDevice.getDeviceMode() + "), shouldPairBeforeConnectGatt" +
                "=" + pairBeforeConnection + ", encryptIfSupported=" + encryptPreference + ", boundAuthIfSupported="
                + boundAuthPreference + ")");

        if (!leDevice.isKctLeCategory()) {
            Log.e(LOG_TAG, "deviceType not supported");
            return false;
        }
        if (pairBeforeConnection != null) {
            leDevice.setPairBeforeConnectGatt(pairBeforeConnection);
        }
        leDevice.setPrimaryEnabled(encryptPreference);
        leDevice.setSecondaryEnabled(boundAuthPreference);

        BluetoothAdapter adapter = this.bluetoothAdapter;
        if (adapter == null) {
            Log.w(LOG_TAG, "BluetoothAdapter not initialized");
            return false;
        }

        if (!adapter.isEnabled()) {
            Log.w(LOG_TAG, "BluetoothAdapter is not enable");
            return false;
        }

        // a device was connected before
        BluetoothLeDevice oldLeDevice = sessionDevice;
        if (oldLeDevice != null) {
            // Same device: connecting or connected states return early; otherwise the device
            // fields are set again, and connectDevice reuses the existing connection object.
            if (oldLeDevice.equals(leDevice) && sessionDevice.getDeviceType() == leDevice.getDeviceType()) {
                if (activeDevice != null) {
                    if (connectState == 2) {
                        Log.i(LOG_TAG, "connect: " + leDevice.getDevice() + ": already in connecting");
                        return false;
                    } else if (connectState == 3) {
                        Log.i(LOG_TAG, "connect: " + leDevice.getDevice() + ": already connected");
                        return true;
                    }
                }
                requestedDevice = leDevice;
                sessionDevice = leDevice;
                activeDevice = leDevice;
            }
            else { // drop the old connection and connect the new device
                // Different device: the old connection is dropped as in disconnect, the
                // capabilities and saved last device are cleared, and the old device's bond is
                // removed.
                oldLeDevice = sessionDevice;
                requestedDevice = leDevice;
                sessionDevice = leDevice;
                activeDevice = leDevice;
                GattConnection conn = this.connection;
                if (conn != null) {
                    this.connection = null;
                    conn.disconnectConnection();
                    conn.closeDelayed(100L);
                }
                resetDeviceState();
                if (oldLeDevice.isKctLeCategory()
                        && oldLeDevice.getDevice().getBondState() == BluetoothDevice.BOND_BONDED) {
                    BondUtils.removeBond(oldLeDevice.getDevice());
                }
            }

        } else { // no device was connected before
            requestedDevice = leDevice;
            sessionDevice = leDevice;
            activeDevice = leDevice;
            resetDeviceState();
        }
        // The state is written directly and notified unconditionally, so listeners hear state 2
        // even when a reconnect starts from state 2.
        connectState = 2;
        notifyConnectState(0, 2);
        connectDevice(leDevice);
        return true;
    }

    public boolean execBuilder(PacketRequest.Builder builder) {
        return execCommand(builder.build());
    }

    /**
     * Uses the same filters the internal scan builds from the feature flags.
     */
    public boolean startScan(@Nullable ScanSettings scanSettings,
                             @NonNull com.valbelia.bluetooth.callback.ScanCallback scanCallback) {
        return startScanWithFilters(BluetoothLeDeviceFactory.createScanFilters(featureFlags),
                scanSettings, scanCallback);
    }

    /**
     * One scan per callback object; reusing a callback that is still scanning throws
     * IllegalArgumentException. The wrapper is added to the map only after startScan returns, so a
     * start that throws leaves nothing to stop.
     */
    public boolean startScanWithFilters(
            @Nullable List<ScanFilter> filters,
            @Nullable ScanSettings scanSettings,
            @NonNull com.valbelia.bluetooth.callback.ScanCallback scanCallback) {
        synchronized (scanCallbacks) {
            if (scanCallbacks.get(scanCallback) != null) {
                throw new IllegalArgumentException("scanner already started with given scanCallback");
            }
            ScanCallbackWrapper wrapper = new ScanCallbackWrapper(scanCallback);
            BluetoothLeScannerCompat.getScanner().startScan(filters, scanSettings, wrapper);
            Log.v(LOG_TAG, "startScan(" + scanModeName(scanSettings != null ? scanSettings.getScanMode() : 0)
                    + ", scanCallback=" + scanCallback + ")");
            scanCallbacks.put(scanCallback, wrapper);
            return true;
        }
    }

    /**
     * Parses the raw bytes into a packet, converts alarm packets to the watch's alarm layout, and
     * queues the packet with the given persistence and interval. Returns false when not connected
     * or when the key check has marked the key as restricted.
     */
    public boolean sendRawPacket(byte[] rawData,
            boolean persistent, Long interval, boolean enhancedD2A) {
        boolean connected;
        synchronized (this) {
            BluetoothLeDevice leDevice = activeDevice;
            if (leDevice == null) {
                Log.w(LOG_TAG, "a2d(bytes): bluetooth is not connected: LeDevice is null");
                return false;
            }
            connected = leDevice.isKctLeCategory()
                    && connectState == 3
                    && connection != null;
        }

        if (connected) {
            // The restriction applies only while feature bit 0x10000000000000 is clear, the same
            // bit that turns the check off in checkAppKeyState.
            if ((this.featureFlags & 0x10000000000000L) == 0L) {
                Boolean ck = lastCkState;
                if (ck != null && ck) {
                    Log.v(LOG_TAG, "a2d CK true");
                    return false;
                }
            }

            Packet packet = convertAlarmPacket(Packet.PacketFactory.parse(rawData, enhancedD2A));
            dispatchBuilder(connection,
                    PacketRequest.ofPacket(packet)
                            .withPersistent(Boolean.valueOf(persistent)).withInterval(interval));
            return true;
        }
        Log.d(LOG_TAG, "a2d(bytes): bluetooth is not connected: no connection");
        return false;
    }

    /**
     * Sends "mode=gps" with longitude and latitude cut to three decimals, or just a line break
     * when the location is null or near 0. Example: longitude 114.05789 becomes 114.057.
     */
    public byte[] getAgnssData(@Nullable Location location) {
        String request = location != null && Math.abs(location.getLatitude()) > 1e-06
                && Math.abs(location.getLongitude()) > 1e-06
                ? String.format(Locale.ENGLISH, "mode=gps&ast_pos=%.3f,%.3f\r\n",
                Double.valueOf((int) (location.getLongitude() * 1000.0) / 1000.0),
                Double.valueOf((int) (location.getLatitude() * 1000.0) / 1000.0)) : "\r\n";
        try (Socket socket = new Socket("agnss.techtotop.com", 9999)) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(8192);
            try (OutputStream output = socket.getOutputStream();
                 BufferedInputStream input = new BufferedInputStream(socket.getInputStream())) {
                output.write(request.getBytes("UTF-8"));
                StringBuilder line = new StringBuilder();
                long expectedLength = -1L;
                long received = 0L;
                while (true) {
                    int read = input.read();
                    if (read != -1) {
                        buffer.write(read);
                        // scan header lines until the "Data Length:" line is found
                        if (line != null) {
                            if (read == 10) {
                                int index = line.indexOf("Data Length:");
                                if (index >= 0) {
                                    index += 12;
                                    String value = line.substring(index);
                                    try {
                                        expectedLength = Long.parseLong(value) + 12L;
                                    } catch (Throwable ignored) {
                                    }
                                    line = null;
                                } else {
                                    line.setLength(0);
                                }
                            } else {
                                line.append((char) read);
                            }
                        }
                        if (expectedLength <= 0L) {
                            continue;
                        }
                        received += 1L;
                        if (received < expectedLength) {
                            continue;
                        }
                    }
                    // Reached at end of stream or once the expected count has been read. The
                    // returned bytes include the header text, and any failure returns null.
                    return buffer.toByteArray();
                }
            }
        } catch (Throwable t) {
            Log.w(LOG_TAG, "getAGPS_data: download GPSChipType=3: doanload A-GNSS data failed: " + t, t);
            return null;
        }
    }

    /**
     * Storing null as the last device makes the next checkBondAuth see no match, so bond auth
     * treats the watch as new.
     */
    public void clearLastDevice() {
        LastDeviceStore.saveLastDevice(appContext, (BluetoothDevice) null);
    }

    /**
     * Unregisters the Bluetooth state receiver when the last listener is removed.
     */
    public void removeConnectListener(@NonNull IConnectListener listener) {
        synchronized (connectListeners) {
            connectListeners.remove(listener);
            if (connectListeners.isEmpty()) {
                BluetoothStateReceiver receiver = bluetoothStateReceiver;
                if (receiver != null) {
                    appContext.unregisterReceiver(receiver);
                    bluetoothStateReceiver = null;
                }
            }
        }
    }

    /**
     * Reverses compressStream: a 4-byte header gives flag and length, and flagged blocks are
     * decompressed with blockSize as the expected output size. A clean end of input returns; a
     * partial header or a short block throws DataFormatException.
     */
    public void decompressStream(InputStream input, OutputStream output, int blockSize) throws Exception {
        byte[] header = new byte[4];
        while (true) {
            int read = input.read(header);
            if (read <= 0) {
                output.flush();
                return;
            }
            if (read != 4) {
                throw new DataFormatException("invalid subblock header");
            }
            int length = ByteUtils.LittleEndian.getUInt24(header, 1);
            byte[] block = new byte[length];
            if (input.read(block) != length) {
                break;
            }
            if ((1 & header[0]) != 0) {
                output.write(decompress(block, blockSize));
                continue;
            }
            output.write(block);
        }
        throw new DataFormatException("invalid subblock data");
    }

    /**
     * Counts the device as bonded if either the pairing helper or BondUtils says so. Where
     * canUseBondProcess allows, the result of the helper's connect is returned instead.
     */
    @Deprecated
    public boolean checkBondingState(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        synchronized (this) {
            if (pairingHelper == null) {
                pairingHelper = new HidConnectUtil(appContext);
            }
        }
        boolean bonded = !pairingHelper.isBonded(device) ? BondUtils.checkBondState(device) : true;
        return canUseBondProcess() ? pairingHelper.connect(device) : bonded;
    }

    /**
     * Listeners are notified only when the state really changes, so repeated reports of the same
     * state are silent.
     */
    public synchronized void setConnectState(int status, int newState) {
        boolean stateUpdated = false;
        if (connectState != newState) {
            connectState = newState;
            stateUpdated = true;
        }
        if (stateUpdated) {
            notifyConnectState(status, newState);
        }
    }

    /**
     * The result consumer re-posts to the serial executor, so the caller's callback never runs on
     * a Bluetooth thread; the switch itself is done by WatchFaceSwitchListener.
     */
    public void watchFaceSwitchTo(int dialId, Consumer<Boolean> callback) {
        MainThreadPoster poster = serialExecutor;
        Consumer<Boolean> resultConsumer = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean ok) {
                if (callback != null) {
                    poster.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.accept(ok);
                        }
                    });
                }
            }
        };
        withDeviceState(new WatchFaceSwitchListener(this, resultConsumer, dialId));
    }

    /**
     * A null device counts as paired. For an unbonded device the pairing helper's disconnect
     * result is returned where canUseBondProcess allows.
     */
    @Deprecated
    public boolean checkPairingState(BluetoothDevice device) {
        if (device == null) {
            return true;
        }
        synchronized (this) {
            if (pairingHelper == null) {
                pairingHelper = new HidConnectUtil(appContext);
            }
        }
        boolean bonded = BondUtils.isBonded(device);
        return !bonded && canUseBondProcess() ? pairingHelper.disconnect(device) : bonded;
    }

    /**
     * Releases the pairing helper, ends the session with bond removal, removes every listener
     * (which unregisters the state receiver), and finally drops the DFU progress listener.
     */
    public void release() {
        synchronized (this) {
            HidConnectUtil helper = pairingHelper;
            if (helper != null) {
                helper.release();
                pairingHelper = null;
            }
        }
        disconnect(null, true);
        ArrayList<IConnectListener> listeners;
        synchronized (connectListeners) {
            listeners = new ArrayList<>(connectListeners);
        }
        for (IConnectListener listener : listeners) {
            removeConnectListener(listener);
        }
        unregisterDfuProgress();
    }

    /**
     * Same posting wrapper as watchFaceSwitchTo; the deletion itself is done by
     * WatchFaceDeleteListener.
     */
    public void watchFaceDelete(int dialId, Consumer<Boolean> callback) {
        MainThreadPoster poster = serialExecutor;
        Consumer<Boolean> resultConsumer = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean ok) {
                if (callback != null) {
                    poster.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.accept(ok);
                        }
                    });
                }
            }
        };
        withDeviceState(new WatchFaceDeleteListener(this, resultConsumer, dialId));
    }

    /**
     * Reports TRUE without sending anything for device types other than 1, FALSE when not
     * connected, and otherwise whether the watch answered 1.
     */
    public void watchFaceDeleteBackground(Consumer<Boolean> callback) {
        MainThreadPoster poster = serialExecutor;
        Consumer<Boolean> resultConsumer = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean ok) {
                if (callback != null) {
                    poster.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.accept(ok);
                        }
                    });
                }
            }
        };
        withDeviceState(new DeviceStateCallback() {
            @Override
            public void onDeviceConnected(@NonNull BluetoothLeDevice device, @Nullable GattConnection conn) {
                if (device.getDeviceType() != 1) {
                    resultConsumer.accept(Boolean.TRUE);
                    return;
                }
                if (conn == null) {
                    resultConsumer.accept(Boolean.FALSE);
                    return;
                }
                PacketSender request = RequestFactory.getRequestBuilder(this).deleteBackground();
                request.connectedDevice = conn;
                request.background = Boolean.FALSE;
                request.send(new PacketCallback<Integer>() {
                    @Override
                    public void onRequestFailure(@NonNull BluetoothLeDevice leDevice, @Nullable GattConnection c,
                            @NonNull PacketRequest req, @NonNull Throwable t) {
                        Log.w(LOG_TAG, "watchFaceDeleteBackground: customClockDialDeleteBackground: onFailure: "
                                + Utils.getExceptionChain(t));
                        resultConsumer.accept(Boolean.FALSE);
                    }

                    @Override
                    public void onUnsupported(@NonNull BluetoothLeDevice leDevice, @NonNull GattConnection c,
                            @NonNull PacketRequest req, @NonNull List<Packet> packets) {
                        Log.w(LOG_TAG, "watchFaceDeleteBackground: customClockDialDeleteBackground: onUnsupported");
                        resultConsumer.accept(Boolean.FALSE);
                    }

                    @Override
                    public void onResult(@NonNull BluetoothLeDevice leDevice, @NonNull GattConnection c,
                            @NonNull PacketRequest req, @NonNull List<Packet> packets,
                            @Nullable Integer result) {
                        Log.v(LOG_TAG,
                                "watchFaceDeleteBackground: customClockDialDeleteBackground: onDone: " + result);
                        resultConsumer.accept(result != null && result.intValue() == 1 ? Boolean.TRUE : Boolean.FALSE);
                    }
                });
            }

            @Override
            public void onDeviceNotConnected(@Nullable BluetoothLeDevice device) {
                Log.w(LOG_TAG,
                        device == null ? "watchFaceDeleteBackground: not connect any device"
                        : "watchFaceDeleteBackground: not yet connected");
                resultConsumer.accept(Boolean.FALSE);
            }
        });
    }

    /**
     * A null device is reported as bonded.
     */
    public boolean isBondedDevice(BluetoothDevice device) {
        if (device == null) {
            return true;
        }
        return BondUtils.isBonded(device);
    }

    /**
     * Null, meaning the watch has not reported a version, is treated as version 0, so
     * convertAlarmPacket sends cmd 70 alarms in the 5-byte layout.
     */
    public synchronized int getAlarmClockVersion() {
        Integer version = alarmClockVersion;
        return version != null ? version.intValue() : 0;
    }

    /**
     * Every result, including the -1 placeholders for failures, is stored in cachedFaceInfo before
     * it is posted. A connected watch with a cached value gets the cached one first and then the
     * fresh one, so callback may run twice.
     */
    public void watchFaceGetCompatInfo(Consumer<DeviceInfo2> callback) {
        MainThreadPoster poster = serialExecutor;
        Consumer<DeviceInfo2> resultConsumer = new Consumer<DeviceInfo2>() {
            @Override
            public void accept(DeviceInfo2 info) {
                synchronized (DeviceInfo2.class) {
                    cachedFaceInfo = info;
                }
                if (callback != null) {
                    poster.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.accept(info);
                        }
                    });
                }
            }
        };
        withDeviceState(new DeviceStateCallback() {
            @Override
            public void onDeviceConnected(@NonNull BluetoothLeDevice device, @Nullable GattConnection conn) {
                DeviceInfo2 cached;
                synchronized (DeviceInfo2.class) {
                    cached = cachedFaceInfo;
                }
                if (cached != null) {
                    resultConsumer.accept(cached);
                }
                if (device.getDeviceType() == 1) {
                    if (conn == null) {
                        onDeviceNotConnected(device);
                        return;
                    }
                    PacketSender request = RequestFactory.getRequestBuilder(this).queryVersionInfo();
                    request.connectedDevice = conn;
                    request.background = Boolean.FALSE;
                    request.send(new PacketCallback<FirmwareInfo>() {
                        // Second step after the firmware info arrives: asks for the dial file
                        // header and combines its width, height and data with the firmware's
                        // platform code.
                        private void requestDialConfig(FirmwareInfo firmwareInfo) {
                            PacketSender configRequest = RequestFactory.getRequestBuilder(BtHelper.this).queryDetailedRecord();
                            configRequest.connectedDevice = conn;
                            configRequest.background = Boolean.FALSE;
                            configRequest.send(new PacketCallback<DialFileHeader>() {
                                @Override
                                public void onRequestFailure(@NonNull BluetoothLeDevice leDevice,
                                        @Nullable GattConnection c, @NonNull PacketRequest req,
                                        @NonNull Throwable t) {
                                    Log.w(LOG_TAG, "watchFaceGetCompatInfo: customClockDialGetCompatInfo: onFailure: "
                                            + Utils.getExceptionChain(t));
                                    resultConsumer.accept(new DeviceInfo2(-1));
                                }

                                @Override
                                public void onUnsupported(@NonNull BluetoothLeDevice leDevice,
                                        @NonNull GattConnection c, @NonNull PacketRequest req,
                                        @NonNull List<Packet> packets) {
                                    Log.w(LOG_TAG,
                                            "watchFaceGetCompatInfo: customClockDialGetCompatInfo: onUnsupported");
                                    // An unsupported dial query still reports the platform code,
                                    // unlike a failure, which reports -1.
                                    resultConsumer.accept(new DeviceInfo2(firmwareInfo.platformCode));
                                }

                                @Override
                                public void onResult(@NonNull BluetoothLeDevice leDevice,
                                        @NonNull GattConnection c, @NonNull PacketRequest req,
                                        @NonNull List<Packet> packets, @Nullable DialFileHeader config) {
                                    Log.v(LOG_TAG, "watchFaceGetCompatInfo: customClockDialGetCompatInfo: " + config);
                                    DeviceInfo2 info;
                                    if (config != null) {
                                        info = new DeviceInfo2(firmwareInfo.platformCode, true, config.width, config.height,
                                                null, config.data, true);
                                    } else {
                                        Log.w(LOG_TAG,
                                                "watchFaceGetCompatInfo: customClockDialGetCompatInfo: device invalid response");
                                        info = new DeviceInfo2(firmwareInfo.platformCode);
                                    }
                                    resultConsumer.accept(info);
                                }
                            });
                        }

                        @Override
                        public void onRequestFailure(@NonNull BluetoothLeDevice leDevice, @Nullable GattConnection c,
                                @NonNull PacketRequest req, @NonNull Throwable t) {
                            Log.w(LOG_TAG, "watchFaceGetCompatInfo: getFirmwareInfo: onFailure: "
                                    + Utils.getExceptionChain(t));
                            resultConsumer.accept(new DeviceInfo2(-1));
                        }

                        @Override
                        public void onUnsupported(@NonNull BluetoothLeDevice leDevice, @NonNull GattConnection c,
                                @NonNull PacketRequest req, @NonNull List<Packet> packets) {
                            Log.w(LOG_TAG, "watchFaceGetCompatInfo: getFirmwareInfo: onUnsupported");
                            resultConsumer.accept(new DeviceInfo2(-1));
                        }

                        @Override
                        public void onResult(@NonNull BluetoothLeDevice leDevice, @NonNull GattConnection c,
                                @NonNull PacketRequest req, @NonNull List<Packet> packets,
                                @Nullable FirmwareInfo firmwareInfo) {
                            Log.v(LOG_TAG, "watchFaceGetCompatInfo: getFirmwareInfo: " + firmwareInfo);
                            if (firmwareInfo != null) {
                                requestDialConfig(firmwareInfo);
                                return;
                            }
                            Log.w(LOG_TAG, "watchFaceGetCompatInfo: getFirmwareInfo: device invalid response");
                            resultConsumer.accept(new DeviceInfo2(-1));
                        }
                    });
                } else {
                    Log.w(LOG_TAG, "watchFaceGetCompatInfo: this device not supported this operation");
                    resultConsumer.accept(new DeviceInfo2(-1));
                }
            }

            @Override
            public void onDeviceNotConnected(@Nullable BluetoothLeDevice device) {
                Log.w(LOG_TAG,
                        device == null ? "watchFaceGetCompatInfo: not connect any device"
                        : "watchFaceGetCompatInfo: not yet connected");
                resultConsumer.accept(new DeviceInfo2(-1));
            }
        });
    }

    /**
     * Returns the last device given to connect3, which may already be disconnected.
     */
    public synchronized BluetoothLeDevice getCurrentDevice() {
        return requestedDevice;
    }

    /**
     * For device type 1 it reuses customClockDialGetStatus and converts its status; other device
     * types and a disconnected device get an empty LegacyFaceInfo.
     */
    public void watchFaceGetStatus(Consumer<LegacyFaceInfo> callback) {
        MainThreadPoster poster = serialExecutor;
        Consumer<LegacyFaceInfo> resultConsumer = new Consumer<LegacyFaceInfo>() {
            @Override
            public void accept(LegacyFaceInfo status) {
                if (callback != null) {
                    poster.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.accept(status);
                        }
                    });
                }
            }
        };
        withDeviceState(new DeviceStateCallback() {
            @Override
            public void onDeviceNotConnected(@Nullable BluetoothLeDevice device) {
                Log.w(LOG_TAG,
                        device == null ? "watchFaceGetCompatInfo: not connect any device"
                        : "watchFaceGetCompatInfo: not yet connected");
                resultConsumer.accept(new LegacyFaceInfo());
            }

            @Override
            public void onDeviceConnected(@NonNull BluetoothLeDevice device, @Nullable GattConnection conn) {
                if (device.getDeviceType() == 1) {
                    BtHelper.this.customClockDialGetStatus(new Consumer<CustomClockDialStatus>() {
                        @Override
                        public void accept(CustomClockDialStatus status) {
                            if (callback != null) {
                                callback.accept(new LegacyFaceInfo(status.dialId, status.supportChangeBackground));
                            }
                        }
                    });
                } else {
                    LegacyFaceInfo status;
                    if (device.isMtkCategory()) {
                        status = new LegacyFaceInfo();
                    } else {
                        Log.w(LOG_TAG, "watchFaceGetStatus: this device not supported this operation");
                        status = new LegacyFaceInfo();
                    }
                    resultConsumer.accept(status);
                }
            }
        });
    }

    public synchronized int getConnectState() {
        return connectState;
    }

    /**
     * A one-element list only in state 3 with an active device; otherwise empty.
     */
    public synchronized List<BluetoothLeDevice> getConnectedDevices() {
        ArrayList<BluetoothLeDevice> devices;
        if (connectState == 3 && activeDevice != null) {
            devices = new ArrayList<>(1);
            devices.add(activeDevice);
        } else {
            devices = new ArrayList<>(0);
        }
        return devices;
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * 0 when connect3 has never been given a device.
     */
    public synchronized int getDeviceType() {
        BluetoothLeDevice leDevice = requestedDevice;
        return leDevice == null ? 0 : leDevice.getDeviceType();
    }

    public synchronized int getGpsChipType() {
        return gpsChipType;
    }

    /**
     * Falls back to GattConnection.DEFAULT_MTU when there is no connection.
     */
    @IntRange(from = 20L, to = 514L)
    public int getMtu() {
        synchronized (this) {
            GattConnection conn = this.connection;
            return conn == null ? GattConnection.DEFAULT_MTU : conn.getMtu();
        }
    }

    /**
     * Falls back to 190 bytes with no connection, the lower bound in the annotation.
     */
    @IntRange(from = 190L, to = 65535L)
    public int getMaxPacketSize() {
        synchronized (this) {
            GattConnection conn = this.connection;
            return conn == null ? 190 : conn.getPacketLength();
        }
    }

    public synchronized int getWeatherSupportType() {
        return weatherSupportType;
    }

    /**
     * The mtk category never counts as DFU ready. A device found in DFU mode counts directly;
     * otherwise the live connection decides, but only if it belongs to the same device.
     */
    public boolean isDfuReady() {
        BluetoothLeDevice leDevice;
        GattConnection conn;
        synchronized (this) {
            leDevice = requestedDevice;
            conn = this.connection;
        }
        if (leDevice != null) {
            if (leDevice.isMtkCategory()) {
                return false;
            }
            if (leDevice.isDfuMode()) {
                return true;
            }
            if (conn != null && conn.getDevice().equals(leDevice.getDevice())) {
                return conn.isDfuMode();
            }
        }
        return false;
    }

    /** The watch has told its packet length (compat info 1/21), so long writes can be sized. */
    public synchronized boolean isConnectionReady() {
        GattConnection conn = this.connection;
        return conn != null && conn.hasPacketLength();
    }

    /**
     * False with no connection; otherwise the connection decides.
     */
    public boolean isEncrypted() {
        synchronized (this) {
            GattConnection conn = this.connection;
            return conn != null && conn.isEncrypted();
        }
    }

    /**
     * False until the cmd 21 reply sets the flag, so sendNotification uses the short format until
     * then.
     */
    public synchronized boolean isLongMessagePushSupported() {
        Boolean supported = supportLongMessagePush;
        return supported != null && supported;
    }

    /**
     * Safe to call twice; the second call finds no adapter and does nothing.
     */
    public synchronized void unregisterDfuProgress() {
        DfuProgressAdapter handler = dfuProgressHandler;
        if (handler != null) {
            DfuServiceListenerHelper.unregisterProgressListener(appContext, handler);
            dfuProgressHandler = null;
        }
    }

    /**
     * Turns raw scan results into device objects using the helper's feature flags and drops
     * results the factory rejects. An empty batch is not forwarded.
     */
    public class ScanCallbackWrapper extends ScanCallback {
        private final com.valbelia.bluetooth.callback.ScanCallback delegate;

        @Override
        public void onScanResult(int callbackType, @NonNull ScanResult result) {
            BluetoothLeDevice leDevice = BluetoothLeDeviceFactory.createDevice(
                    result.getDevice(), result,
                    result.getScanRecord(), featureFlags);
            if (leDevice != null) {
                delegate.onScanResult(callbackType, leDevice);
            }
        }

        public ScanCallbackWrapper(com.valbelia.bluetooth.callback.ScanCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onBatchScanResults(@NonNull List<ScanResult> results) {
            ArrayList<BluetoothLeDevice> leDevices = new ArrayList<>();
            for (ScanResult result : results) {
                BluetoothLeDevice leDevice = BluetoothLeDeviceFactory.createBatchDevice(result, featureFlags);
                if (leDevice != null) {
                    leDevices.add(leDevice);
                }
            }
            if (!leDevices.isEmpty()) {
                delegate.onBatchScanResults(leDevices);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            delegate.onScanFailed(errorCode);
        }
    }

    /**
     * Used by withDeviceState. Exactly one method is called per use, on the calling thread, after
     * the helper's lock has been released.
     */
    public interface DeviceStateCallback {
        void onDeviceNotConnected(@Nullable BluetoothLeDevice leDevice);

        void onDeviceConnected(@NonNull BluetoothLeDevice leDevice,
                               @Nullable GattConnection connection);
    }
}
