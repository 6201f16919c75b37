/*
 * Drives one LE link through BleManager: it connects, accepts a data service with a matching
 * notify/write pair or a DFU-only service, requests a larger MTU, enables notifications and, 500
 * ms after ready, may run an FF00 key exchange that picks a cipher. PacketRequests queue by
 * priority and run one at a time, cut into packets and MTU-sized chunks, each chunk sent after the
 * last is confirmed. Notifications are decrypted, parsed and matched to the request in flight or
 * passed to the listener. State lives on the callback handler's thread; BleManager operations and
 * most listener calls go to the main thread.
 */
package com.valbelia.bluetooth.conn;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.OperationCanceledException;

import app.bluetooth.transfer.PacketRequest.RequestState;
import app.bluetooth.transfer.BluetoothLeDeviceFactory;
import sdk.watch.core.DeviceUuids;
import app.bluetooth.transfer.RequestTarget;
import app.crypto.BaseCipher;
import app.bluetooth.transfer.face.FaceHandle;
import app.bluetooth.transfer.face.FaceTransferListener;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.WriteRequest;
import no.nordicsemi.android.ble.ConnectRequest;
import no.nordicsemi.android.ble.DisconnectRequest;
import no.nordicsemi.android.ble.MtuRequest;
import no.nordicsemi.android.ble.Request;

import com.valbelia.bluetooth.MainThreadPoster;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.callback.ClockDialPushCallback;
import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import com.valbelia.bluetooth.pkt.FunDo.ExtendedQueryPacket;
import com.valbelia.bluetooth.pkt.FunDo.BasePacket;
import com.valbelia.bluetooth.pkt.FunDo.FunDoPkt255;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.utils.BondUtils;
import com.valbelia.bluetooth.utils.HexUtils;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;
import com.valbelia.bluetooth.utils.bytes.ByteReader;

import no.nordicsemi.android.ble.error.GattError;
import no.nordicsemi.android.ble.observer.ConnectionObserver;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One instance serves one BluetoothLeDevice for its whole life. connect and disconnect may be
 * called repeatedly from any thread: they hop to the callback thread, and connectPending makes
 * repeated calls start or stop the link once. The service, characteristic and skipServiceCheck
 * fields are written from BleManager callbacks, so every access to them goes through the object's
 * monitor.
 */
public class GattConnection extends BleManager implements RequestTarget {

    private static final String TAG = "Conn";
    /**
     * Log tag for BleManager's own messages, which log() below prefixes with the device.
     */
    private static final String LE_LABEL = "LE";

    /**
     * Upper bound in the annotations; initialize asks the stack for this same 514 through
     * requestMtu.
     */
    public static final int MAX_MTU = 514;

    /**
     * Lower bound stated in getMaxSendLength's range annotation.
     */
    public static final int MIN_SEND_LIMIT = 176;

    /**
     * getPacketLength falls back to this while packetLength is null, and handleCompatInfo never
     * stores a packet length below it.
     */
    public static final int DEFAULT_PACKET_LENGTH = 190;
    /**
     * 65 535, the largest unsigned 16-bit value; it bounds the packet length, which
     * handleCompatInfo reads as a 16-bit field.
     */
    public static final int MAX_PAYLOAD_LENGTH = 65_535;

    // ATT payload size: link MTU minus the 3 byte ATT header
    public static final int DEFAULT_MTU = ("Redmi Note 3".equals(Build.MODEL) && Build.VERSION.SDK_INT == 21 ? 19 : 23) - 3;

    /**
     * addRequest stamps every request with the next value as its lastTime, so requests of equal
     * status leave the queue in the order they were added; e.g. stamps 7 and 8 with equal status
     * run 7 first.
     */
    private static final AtomicLong REQUEST_ID_COUNTER = new AtomicLong();

    /**
     * Receiver of link events for the owner. notifyState, dispatchPacket, dispatchRawData and
     * notifyCallbackStatus post these calls to the main thread, whereas onCompatInfo is invoked
     * directly on the callback thread.
     */
    public interface ConnectionListener {

        /**
         * value is the unsigned 24-bit number read from bytes 4 to 6 of a type 1, cmd 19 answer.
         */
        void onCompatInfo(GattConnection conn, int value);

        /**
         * status is -6 when the handshake had ended in FAILURE and nothing else explains the drop;
         * when this class's own disconnect request settles the state, reason equals status.
         */
        void onDisconnected(GattConnection conn, int reason, int status);

        /**
         * Gets packets that match no request in flight and that the flash sender did not take, and
         * only once the handshake has ended.
         */
        void onPacket(GattConnection conn, Packet packet);

        /**
         * Gets byte runs that the packet parser returns as raw bytes instead of a packet.
         */
        void onRawData(GattConnection conn, byte[] data);

        /**
         * status is one of the STATUS_BOND_* or STATUS_PAIRING_REQUEST constants below.
         */
        void onBondStatus(GattConnection conn, int status);

        /**
         * Sent when BleManager starts tearing the link down, after the characteristics were
         * cleared.
         */
        void onDisconnecting(GattConnection conn, int status);

        /**
         * Also sent again when connect is called while a connection is already being made.
         */
        void onConnecting(GattConnection conn, int status);

        /**
         * Apart from the repeat sent by internalConnect, sent only once the handshake step of
         * onDeviceReady or startHandshake has settled, not when the GATT link first comes up.
         */
        void onConnected(GattConnection conn, int status);

    }

    // bond status codes passed to ConnectionListener.onBondStatus
    public static final int STATUS_BOND_PENDING = -1;
    /**
     * Sent while CONNECTING when the system broadcasts a pairing request for this device.
     */
    public static final int STATUS_PAIRING_REQUEST = -2;
    /**
     * Sent while CONNECTING once the device is bonded; the GATT connection then starts.
     */
    public static final int STATUS_BONDED = -3;
    /**
     * Sent while CONNECTING when the bond state drops to none; the connection attempt is then torn
     * down.
     */
    public static final int STATUS_BOND_NONE = -4;

    /**
     * BleManager delivers its request callbacks on its own thread; each listener object below only
     * forwards the event to the callback handler thread, where the connection state lives. The MTU
     * result is only logged.
     */
    private final no.nordicsemi.android.ble.callback.MtuCallback mtuListener = new no.nordicsemi.android.ble.callback.MtuCallback() {
        @Override
        public void onMtuChanged(@NonNull BluetoothDevice device, int value) {
            runOnCallbackThread(new Runnable() {
                @Override
                public void run() {
                    GattConnection.this.onMtuChanged(device, value);
                }
            });
        }
    };
    /**
     * Attached to the notify characteristic in initialize; every notification goes through
     * onBytesReceived on the callback thread.
     */
    private final no.nordicsemi.android.ble.callback.DataReceivedCallback notificationListener = new no.nordicsemi.android.ble.callback.DataReceivedCallback() {
        @Override
        public void onDataReceived(@NonNull BluetoothDevice device, @NonNull no.nordicsemi.android.ble.data.Data data) {
            runOnCallbackThread(new Runnable() {
                @Override
                public void run() {
                    onBytesReceived(device, data.getValue());
                }
            });
        }
    };
    /**
     * Runs when BleManager begins a chunk write, so the current request's timer restarts from the
     * moment the write really starts.
     */
    private final no.nordicsemi.android.ble.callback.BeforeCallback writeStartListener = new no.nordicsemi.android.ble.callback.BeforeCallback() {
        @Override
        public void onRequestStarted(@NonNull BluetoothDevice device) {
            runOnCallbackThread(new Runnable() {
                @Override
                public void run() {
                    // currentRequest is read when the runnable runs on the callback thread, not
                    // when BleManager invoked the callback.
                    onWriteStarted(currentRequest);
                }
            });
        }
    };
    /**
     * Reports the bytes of each finished write; onDataSent compares them with pendingChunk to move
     * on to the next chunk or packet.
     */
    private final no.nordicsemi.android.ble.callback.DataSentCallback writeSuccessListener = new no.nordicsemi.android.ble.callback.DataSentCallback() {
        @Override
        public void onDataSent(@NonNull BluetoothDevice device, @NonNull no.nordicsemi.android.ble.data.Data data) {
            runOnCallbackThread(new Runnable() {
                @Override
                public void run() {
                    GattConnection.this.onDataSent(device, data.getValue());
                }
            });
        }
    };
    /**
     * A failed write fails the current request with an IOException carrying the status; its
     * message is not "disconnected", so failRequest retries after 500 ms while attempts remain.
     */
    private final no.nordicsemi.android.ble.callback.FailCallback writeFailListener = new no.nordicsemi.android.ble.callback.FailCallback() {
        @Override
        public void onRequestFailed(@NonNull BluetoothDevice device, int status) {
            runOnCallbackThread(new Runnable() {
                @Override
                public void run() {
                    onDataSendFailed(device, status);
                }
            });
        }
    };
    /**
     * Used when BleManager rejects the write request as invalid.
     */
    private final no.nordicsemi.android.ble.callback.InvalidRequestCallback writeInvalidListener = new no.nordicsemi.android.ble.callback.InvalidRequestCallback() {
        @Override
        public void onInvalidRequest() {
            runOnCallbackThread(new Runnable() {
                @Override
                public void run() {
                    // No status comes with this callback, so -4 is passed on; it only ends up in
                    // the log and in the exception message.
                    onDataSendFailed(getDevice(), -4);
                }
            });
        }
    };

    /**
     * Main-looper handler: BleManager operations (connect, write, disconnect, close) and listener
     * callbacks are posted here.
     */
    private final Handler mainHandler;
    /**
     * Owner's handler; its thread runs all state changes, request timers and retries, and its
     * looper is handed to the pushers.
     */
    private final Handler callbackHandler;

    /**
     * Enables the single reconnect attempt that onDeviceFailedToConnect makes after status 133.
     */
    private final boolean autoRetry;

    private final BluetoothLeDevice deviceInfo;
    // true while no connect is wanted (initial state and after disconnect())
    private final AtomicBoolean connectPending = new AtomicBoolean(true);

    /**
     * Written only from code running on the callback thread; the observer and bond receiver read
     * it after hopping there.
     */
    @NonNull
    private ConnectionState2 connectionState = ConnectionState2.DISCONNECTED;

    /**
     * May be null; then notifyState closes the BleManager itself when the link reaches
     * DISCONNECTED.
     */
    @Nullable
    private final ConnectionListener listener;
    /**
     * Value last passed to doConnectLe; it turns on autoConnect, and the 133 retry flips it.
     */
    private boolean useLegacyConnectGatt;
    /**
     * Cleared by internalConnect before the first connectLe and set by the 133 retry, so each
     * connect makes at most one such retry.
     */
    private boolean legacyRetried;

    /**
     * Set by isRequiredServiceSupported; unlike the two characteristics it is not cleared on
     * disconnect, so sendCurrentRequest's "not connected yet" case arises only before the first
     * discovery.
     */
    private BluetoothGattService gattService;
    /**
     * The write/notify pair of the data service; both go null as soon as the link starts
     * disconnecting, and a null writeCharacteristic is how the send path detects a lost link.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;

    /**
     * TRUE when discovery found only a DFU service; isDfuMode reports it and onDeviceReady then
     * skips the handshake. Null on every other link.
     */
    @Nullable
    private Boolean skipServiceCheck;
    /**
     * Application write size, not the link MTU: starts at DEFAULT_MTU on every connection, is
     * raised by a compat info answer or set by setMtuRequest, and chunks are cut to it.
     */
    private int mtu = DEFAULT_MTU;
    /**
     * Null until a compat info 1/21 answer arrives on this link; getPacketLength reads
     * DEFAULT_PACKET_LENGTH meanwhile.
     */
    private Integer packetLength = null;

    /**
     * One write of at most one MTU: encoded is what goes over the air and what onDataSent compares
     * against, plain is kept for the log.
     */
    public static class PacketChunk {

        /**
         * Without encryption plain and encoded refer to the same array, which sendChunk checks by
         * identity to choose the log prefix.
         */
        public byte[] plain;
        public byte[] encoded;

        public PacketChunk(byte[] plain, byte[] encoded) {
            this.plain = plain;
            this.encoded = encoded;
        }
    }

    /**
     * Ordered by getStatus, highest first, then by lastTime stamp, lowest first.
     */
    private final Queue<PacketRequest> requestQueue = new PriorityQueue<>(8, new Comparator<PacketRequest>() {
        @Override
        public int compare(PacketRequest lhs, PacketRequest rhs) {
            // Subtracting lhs from rhs puts the larger status first: statuses 1 and 3 give 3 - 1 =
            // 2, so the status 3 request is polled first.
            int diff = rhs.getStatus() - lhs.getStatus();
            if (diff != 0) {
                return diff;
            }

            // Equal statuses keep insertion order through the stamps from REQUEST_ID_COUNTER.
            if (lhs.getLastTime() > rhs.getLastTime()) {
                return 1;
            } else if (lhs.getLastTime() == rhs.getLastTime()) {
                return 0;
            } else {
                return -1;
            }
        }
    });
    /**
     * The only request in flight; pumpRequests starts another only while this is null, and
     * takeNextRequest sets it to whatever poll returns, including null.
     */
    private PacketRequest currentRequest;
    /**
     * Packets of the current request still to send, e.g. the parts made by sendCurrentRequest;
     * onDataSent sends the next one after the previous packet's last chunk was written.
     */
    private final Queue<Packet> packetQueue = new LinkedList<>();

    /**
     * MTU-sized chunks of the packet being written; onDataSent sends the next after each confirmed
     * write.
     */
    private final Queue<PacketChunk> chunkQueue = new LinkedList<>();
    /**
     * The chunk whose write confirmation is awaited; null when nothing is being written.
     */
    private PacketChunk pendingChunk;
    /**
     * Non-null while an FF00 exchange is being tracked; onBytesReceived then sends every
     * notification through it.
     */
    private Handshake handshake;
    /**
     * Set when the handshake succeeds; sendPacket encrypts with it once the handshake has ended
     * and onBytesReceived decrypts with it. Cleared on every new connection.
     */
    private BaseCipher cipher;
    /**
     * Reset to NONE in resetOnConnected; onDataSent moves it to HANDSHAKING, and onEncryptedBytes,
     * startHandshake's error path or onDeviceReady settle it.
     */
    private HandshakeState handshakeState = HandshakeState.NONE;
    /**
     * Keeps partial packets across notifications; drained when a link comes up.
     */
    private final BasePacket.Parser packetParser = new BasePacket.Parser();
    /**
     * True between bonding required and bonded or failed: no new request starts, and a request
     * that fails meanwhile is marked ended but neither retried nor reported.
     */
    private boolean paused;

    /**
     * Token of the pending delayed disconnect; the task runs only while it is still stored here,
     * so setting this to null cancels it.
     */
    private DisconnectTask disconnectTask;
    /**
     * Same token scheme for a delayed close.
     */
    private CloseTask closeTask;
    /**
     * The last connect request, kept so a disconnect or close can cancel a pending connection;
     * both take it and set this to null.
     */
    private ConnectRequest connectRequest;
    /**
     * Non-null exactly while bondReceiver is registered, so a second register or unregister in a
     * row does nothing.
     */
    private BroadcastReceiver registeredReceiver;
    /**
     * The three controllers are created lazily on first use and kept for the life of the
     * connection; volatile lets the double-checked creation publish fully built objects.
     */
    private volatile PushFlashDataSender pushFlashController;
    private volatile ClockDialManager clockDialController;
    private volatile WatchFacePusher dialPushController;
    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

        }
    };

    /**
     * Tells BleManager to clear the device's cached services when the link drops, so the next
     * connection discovers them again.
     */
    @Override
    public boolean shouldClearCacheWhenDisconnected() {
        return true;
    }

    /**
     * Registered only when the device must bond before the GATT connection; it follows this
     * device's bond state and pairing requests and acts only while CONNECTING.
     */
    private final BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        // Names for the bond state log line; -1 from a missing extra gives BOND_unknown.
        private String bondStateName(int state) {
            switch (state) {
                case BluetoothDevice.BOND_NONE: return "BOND_NONE";
                case BluetoothDevice.BOND_BONDING: return "BOND_BONDING";
                case BluetoothDevice.BOND_BONDED: return "BOND_BONDED";
                default: return "BOND_unknown";
            }
        }

        // Names for the pairing variant numbers in the log line; other values give
        // VARIANT_unknown.
        private String variantName(int variant) {
            switch (variant) {
                case 0: return "VARIANT_PIN";
                case 1: return "VARIANT_PASSKEY";
                case 2: return "VARIANT_PASSKEY_CONFIRMATION";
                case 3: return "VARIANT_CONSENT";
                case 4: return "VARIANT_DISPLAY_PASSKEY";
                case 5: return "VARIANT_DISPLAY_PIN";
                case 6: return "VARIANT_OOB_CONSENT";
                case 7: return "VARIANT_PIN_16_DIGITS";
                default: return "VARIANT_unknown";
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (action == null) {
                return;
            }
            switch (action) {
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED: {
                    final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    final int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
                    final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                    // Broadcasts arrive for every device, so only this connection's device is
                    // handled.
                    if (deviceInfo.getDevice().equals(device)) {
                        Log.d(TAG, "BOND_STATE: " + device + " [" + previousBondState + "]" + bondStateName(previousBondState) + " -> [" + bondState + "]" + bondStateName(bondState));
                        // The receiver runs on the main thread; the state check and reaction run
                        // on the callback thread.
                        runOnCallbackThread(new Runnable() {
                            @Override
                            public void run() {
                                // Bond changes outside a connection attempt are ignored.
                                if (connectionState != ConnectionState2.CONNECTING) {
                                    return;
                                }

                                // BOND_BONDING needs no action; BONDED starts the GATT connection
                                // that internalConnect held back, and NONE ends the attempt.
                                switch (bondState) {
                                    case BluetoothDevice.BOND_NONE: {
                                        notifyCallbackStatus(STATUS_BOND_NONE);
                                        internalDisconnect();
                                        break;
                                    }
                                    case BluetoothDevice.BOND_BONDED: {
                                        notifyCallbackStatus(STATUS_BONDED);
                                        connectLe();
                                        break;
                                    }
                                }

                            }
                        });
                    }
                    break;
                }
                case BluetoothDevice.ACTION_PAIRING_REQUEST: {
                    final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Only logged, together with the variant.
                    final int variant = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, 0);
                    final int passkey = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY, 0);
                    if (deviceInfo.getDevice().equals(device)) {
                        Log.d(TAG, "PAIRING_REQUEST: " + device + " variant=[" + variant + "]" + variantName(variant) + " passkey=" + passkey);
                        runOnCallbackThread(new Runnable() {
                            @Override
                            public void run() {
                                if (connectionState != ConnectionState2.CONNECTING) {
                                    return;
                                }
                                notifyCallbackStatus(STATUS_PAIRING_REQUEST);
                            }
                        });
                    }
                    break;
                }
            }
        }
    };

    /**
     * Only sets up fields and the BleManager observers; nothing connects until connect() is
     * called, and connectPending starts true so early observer events are ignored.
     */
    public GattConnection(
            @NonNull Context context,
            @NonNull BluetoothLeDevice deviceInfo,
            @NonNull Handler callbackHandler,
            @Nullable ConnectionListener listener,
            boolean autoRetry
    ) {
        super(context);

        this.deviceInfo = deviceInfo;
        this.mainHandler = new MainThreadPoster<>(Looper.getMainLooper(), this);
        this.callbackHandler = callbackHandler;
        this.listener = listener;
        this.autoRetry = autoRetry;

        // Progress callbacks (connecting, connected, ready) and the bonding callbacks below are
        // dropped while connectPending is true, i.e. no connection is wanted; disconnecting,
        // disconnected and failed-to-connect always go through so cleanup runs.
        setConnectionObserver(new no.nordicsemi.android.ble.observer.ConnectionObserver() {
            @Override
            public void onDeviceDisconnecting(@NonNull final BluetoothDevice device) {
                Log.i(TAG, device + " onDeviceDisconnecting");
                runOnCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        resetOnDisconnecting(device);
                    }
                });
            }
            @Override
            public void onDeviceDisconnected(@NonNull final BluetoothDevice device, final int reason) {
                final int status = 0; // ble 2.5.1 passes no GATT status to the observer
                Log.i(TAG, device + " onDeviceDisconnected: reason=" +
                        reason + "(" + reasonToString(reason) + ")" +
                        " and status=" + status + "(" + GattError.parseConnectionError(status) + ")");
                runOnCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        GattConnection.this.onDeviceDisconnected(device, reason, status);
                    }
                });
            }
            @Override
            public void onDeviceFailedToConnect(@NonNull final BluetoothDevice device, final int reason) {
                final int status = 0; // ble 2.5.1 passes no GATT status to the observer
                Log.i(TAG, device + " onDeviceFailedToConnect: reason=" +
                        reason + "(" + reasonToString(reason) + ")" +
                        " and status=" + status + "(" + GattError.parseConnectionError(status) + ")");
                runOnCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        GattConnection.this.onDeviceFailedToConnect(device, reason, status);
                    }
                });
            }
            @Override
            public void onDeviceConnecting(@NonNull final BluetoothDevice device) {
                // Checked on BleManager's thread before hopping, so an event racing with
                // disconnect() is dropped early.
                if (connectPending.get()) {
                    Log.i(TAG, device + " onDeviceConnecting: disconnect() called");
                    return;
                }
                Log.i(TAG, device + " onDeviceConnecting");
                runOnCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        GattConnection.this.onDeviceConnecting(device);
                    }
                });
            }

            @Override
            public void onDeviceConnected(@NonNull final BluetoothDevice device) {
                if (connectPending.get()) {
                    Log.i(TAG, device + " onDeviceConnected: disconnect() called");
                    return;
                }
                Log.i(TAG, device + " onDeviceConnected");
                runOnCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clears MTU, packet length, cipher, handshake and parser leftovers from
                        // any earlier link.
                        resetOnConnected(device);
                    }
                });
            }
            @Override
            public void onDeviceReady(@NonNull final BluetoothDevice device) {
                if (connectPending.get()) {
                    Log.i(TAG, device + " onDeviceReady: disconnect() called");
                    return;
                }
                Log.d(TAG, device + " onDeviceReady: delay 500 for wait connection parameters updated finish");
                // Posted on the callback thread; both checks repeat after the 500 ms because the
                // link may have dropped or disconnect() been called meanwhile.
                scheduleDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Any state other than CONNECTING or CONNECTED means the link went down
                        // during the wait.
                        if (connectionState != ConnectionState2.CONNECTING && connectionState != ConnectionState2.CONNECTED) {
                            Log.i(TAG, device + " onDeviceReady after delay 500: state=" + connectionState);
                            return;
                        }
                        if (connectPending.get()) {
                            Log.i(TAG, device + " onDeviceReady after delay 500: disconnect() called");
                            return;
                        }
                        GattConnection.this.onDeviceReady(device);
                    }
                }, 500L);
            }
        });
        // Bonding required pauses request execution so nothing times out during pairing; bonded or
        // failed resume it.
        setBondingObserver(new no.nordicsemi.android.ble.observer.BondingObserver() {
            @Override
            public void onBondingFailed(@NonNull final BluetoothDevice device) {
                if (connectPending.get()) {
                    Log.i(TAG, device + " onBondingFailed: disconnect() called");
                    return;
                }
                Log.i(TAG, device + " onBondingFailed");
                runOnCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        resumeOnBondingFailed(device);
                    }
                });
            }

            @Override
            public void onBondingRequired(@NonNull final BluetoothDevice device) {
                if (connectPending.get()) {
                    Log.i(TAG, device + " onBondingRequired: disconnect() called");
                    return;
                }
                Log.i(TAG, device + " onBondingRequired");
                runOnCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        pauseOnBondingRequired(device);
                    }
                });
            }

            @Override
            public void onBonded(@NonNull final BluetoothDevice device) {
                if (connectPending.get()) {
                    Log.i(TAG, device + " onBonded: disconnect() called");
                    return;
                }
                Log.i(TAG, device + " onBonded");
                runOnCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        resumeOnBonded(device);
                    }
                });
            }
        });
    }

    /**
     * Closes the BleManager on the callback thread; doClose also clears closeTask, so a pending
     * delayed close no longer runs.
     */
    public void closeConnection() {
        Log.i(TAG, "close " + deviceInfo.getDevice());
        runOnCallbackThread(() -> doClose());
    }

    /**
     * Hops to the callback thread. internalConnect runs only when no connection was wanted yet or
     * the state is DISCONNECTED, and itself returns early for CONNECTING or CONNECTED.
     */
    public void connect() {
        Log.i(TAG, "connect " + deviceInfo.getDevice());
        runOnCallbackThread(new Runnable() {
            @Override
            public void run() {
                // Cancels a pending disconnectDelayed, whose task runs only while it is still
                // stored in disconnectTask.
                disconnectTask = null;
                // The compare-and-set makes repeated connect() calls start one connection only,
                // and lets disconnect() act only once per connect. A link that ended on its own
                // leaves the state DISCONNECTED, so it can be connected again.
                if (connectPending.compareAndSet(true, false) || connectionState == ConnectionState2.DISCONNECTED) {
                    internalConnect();
                }
            }
        });
    }

    /**
     * Acts only when a connection is wanted: the compare-and-set from false to true makes a second
     * disconnect, or one before any connect, do nothing. Example: connect, disconnect, disconnect
     * runs internalDisconnect once.
     */
    public void disconnectConnection() {
        Log.i(TAG, "disconnect " + deviceInfo.getDevice());
        runOnCallbackThread(new Runnable() {
            @Override
            public void run() {
                // An explicit disconnect supersedes any delayed one.
                disconnectTask = null;
                if (connectPending.compareAndSet(false, true)) {
                    internalDisconnect();
                }
            }
        });
    }

    /**
     * Overrides BleManager's getter: it returns the application write size kept in mtu, while
     * handleCompatInfo reads the negotiated link MTU through super.getMtu().
     */
    @IntRange(from=20, to=MAX_MTU)
    public int getMtu() {
        return mtu;
    }

    /**
     * Without a cipher this is getPacketLength(). With one, the MTU is rounded down to whole
     * cipher blocks; if that exceeds the packet length, the packet length rounded down to blocks
     * is used, otherwise the largest multiple of the aligned MTU that fits the packet length.
     * Example: packet length 190, MTU 180, block 16: the aligned 176 is not above 190, so the
     * result is 190 / 176 * 176 = 176.
     */
    @IntRange(from=MIN_SEND_LIMIT, to=MAX_PAYLOAD_LENGTH)
    public int getMaxSendLength() {
        int sendLimit = getPacketLength();
        if (cipher != null) {
            int mtu = getMtu();
            int cipherBlocksize = cipher.getBlockSize();
            // A cipher reporting no block size is treated as block size 1, i.e. no rounding.
            if (cipherBlocksize <= 0) {
                cipherBlocksize = 1;
            }
            int len = mtu / cipherBlocksize * cipherBlocksize;
            if (len > sendLimit) {
                len = sendLimit / cipherBlocksize * cipherBlocksize;
            } else {
                len = sendLimit / len * len;
            }
            sendLimit = len;
        }
        return sendLimit;
    }

    /**
     * 1 when there is no cipher or it reports a non-positive size.
     */
    @IntRange(from=1, to=512)
    public int getCipherBlockSize() {
        int cipherBlocksize = 1;
        if (cipher != null) {
            int size = cipher.getBlockSize();
            if (size > 0) {
                cipherBlocksize = size;
            }
        }
        return cipherBlocksize;
    }

    @NonNull
    public BluetoothDevice getDevice() {
        return deviceInfo.getDevice();
    }

    // BleManager.getContext() is protected; the pushers in this package read the context here.
    public Context getConnectionContext() {
        return getContext();
    }

    @NonNull
    public BluetoothLeDevice getDeviceInfoValue() {
        return deviceInfo;
    }

    /**
     * DEFAULT_PACKET_LENGTH until a compat info answer set packetLength on this link.
     */
    @IntRange(from=DEFAULT_PACKET_LENGTH, to=MAX_PAYLOAD_LENGTH)
    public int getPacketLength() {
        return packetLength == null ? DEFAULT_PACKET_LENGTH : packetLength;
    }

    /**
     * Largest chunk sendPacket writes at once: the mtu field, rounded down to whole cipher blocks
     * when a cipher is set. Example: mtu 244 with block 16 gives 240.
     */
    @IntRange(from=16, to=MAX_MTU)
    public int getWritablePayloadLength() {
        int mtu = getMtu();
        if (cipher != null) {
            int cipherBlocksize = cipher.getBlockSize();
            if (cipherBlocksize <= 0) {
                cipherBlocksize = 1;
            }
            mtu = mtu / cipherBlocksize * cipherBlocksize;
        }
        return mtu;
    }

    /**
     * True only when the write characteristic exists and the device is not dual-mode; then the
     * device info's LE support flag decides.
     */
    public boolean isGattAlive() {
        // The lock pairs with the writers on BleManager's thread.
        synchronized (this) {
            if (writeCharacteristic == null) {
                return false;
            }
        }
        if (deviceInfo.getDeviceType() == BluetoothDevice.DEVICE_TYPE_DUAL) {
            return false;
        }
        return deviceInfo.isLeSupported();
    }

    /**
     * True for a device info in DFU mode or when discovery found only a DFU service on this link.
     */
    public boolean isDfuMode() {
        if (deviceInfo.isDfuMode()) {
            return true;
        }
        synchronized (this) {
            if (skipServiceCheck != null) {
                return skipServiceCheck;
            }
            return false;
        }
    }

    /**
     * Counts SUCCESS and FAILURE only; UNSUPPORTED, which the private isHandshakeEnded accepts,
     * reads as not done here.
     */
    public boolean isHandshakeDone() {
        return handshakeState == HandshakeState.SUCCESS || handshakeState == HandshakeState.FAILURE;
    }

    /**
     * True once a compat info 1/21 answer arrived on this link; resetOnConnected clears it.
     */
    public boolean hasPacketLength() {
        return packetLength != null;
    }

    /** The watch asks for bond authentication (the device's bound-auth preference). */
    public boolean needBondAuth() {
        return deviceInfo.isSecondaryEnabled();
    }

    /** The FF00 handshake chose a cipher, so traffic is encrypted. */
    public boolean isEncrypted() {
        return cipher != null;
    }

    /**
     * One WatchFacePusher per connection is created on first use, bound to the callback looper;
     * the version strings are used only for that creation, so those passed in later calls are not
     * used. Each call starts a push and returns its handle.
     */
    public FaceHandle startDialPush(
            @Nullable Integer packetLength,
            @Nullable InputStream watchPartStream,
            boolean useDeflateWhenGreat,
            @Nullable Bitmap[] dialPartFileBitmaps,
            @Nullable Bitmap dialIconBmp,
            boolean hasPreviewBmp,
            boolean hasRound,
            FaceTransferListener listener,
            boolean checkGattAlive,
            String bluetoothVersion,
            String firmwareVersion
    ) throws IllegalStateException {
        // Double-checked creation; this one locks on the pusher class while the other controllers
        // lock on the connection.
        if (dialPushController == null) {
            synchronized (WatchFacePusher.class) {
                if (dialPushController == null) {
                    dialPushController = new WatchFacePusher(this, bluetoothVersion, firmwareVersion, callbackHandler.getLooper());
                }
            }
        }
        return dialPushController.push(packetLength, watchPartStream, useDeflateWhenGreat, dialPartFileBitmaps, dialIconBmp, hasPreviewBmp, hasRound, listener, checkGattAlive);
    }

    /**
     * Only BasePacket commands are accepted: a cast failure or null returns null and nothing is
     * queued. The request expects a response and is queued asynchronously, so it is returned
     * before it joins the queue.
     */
    public PacketRequest enqueueCommand(Packet cmd) {
        BasePacket request;
        try {
            request = (BasePacket) cmd;
        } catch (Throwable ignored) {
            return null;
        }
        if (request == null) {
            return null;
        }
        PacketRequest req = PacketRequest.builder(request).expectResponse(Boolean.TRUE).build();
        enqueueRequestAsync(req);
        return req;
    }

    /**
     * Parses raw bytes into a BasePacket with the factory; any parse error returns null.
     */
    public PacketRequest enqueueRawCommand(byte[] raw) {
        BasePacket request;
        try {
            request = BasePacket.Factory.fromBytesSeq(raw, true);
        } catch (Throwable ignored) {
            return null;
        }
        return enqueueCommand(request);
    }

    /**
     * Same lazy single ClockDialManager per connection; here the version strings go to every start
     * call.
     */
    public ClockDialPushController startClockDialPush(
            @Nullable Integer packetLength,
            @Nullable InputStream watchPartStream,
            boolean useDeflateWhenGreat,
            @Nullable Bitmap watchPartPreviewBitmap,
            @Nullable Bitmap dialIconBitmap,
            boolean hasPreviewBmp,
            boolean hasRound,
            ClockDialPushCallback pushCallback,
            boolean checkGattAlive,
            String bluetoothVersion,
            String firmwareVersion
    ) throws IllegalStateException {
        if (clockDialController == null) {
            synchronized (this) {
                if (clockDialController == null) {
                    clockDialController = new ClockDialManager(this, callbackHandler.getLooper());
                }
            }
        }
        return clockDialController.start(packetLength, watchPartStream, useDeflateWhenGreat, watchPartPreviewBitmap, dialIconBitmap, hasPreviewBmp, hasRound, pushCallback, checkGattAlive, bluetoothVersion, firmwareVersion);
    }

    /**
     * Creates the PushFlashDataSender on first use; once it exists it also hears of each request
     * as it is sent, gets first look at packets no request claims, and is told of each disconnect.
     */
    public PushFlashDataController startPushFlashData(
            int overflowMargin,
            int type,
            InputStream input,
            boolean checksum,
            long baseAddress,
            Integer packetLength,
            Long flashId,
            PushFlashDataCallback pushCallback,
            boolean checkGattAlive
    ) throws IllegalStateException {
        if (pushFlashController == null) {
            synchronized (this) {
                if (pushFlashController == null) {
                    pushFlashController = new PushFlashDataSender(this, callbackHandler.getLooper());
                }
            }
        }
        return pushFlashController.createTask(
                overflowMargin,
                type,
                input,
                checksum,
                baseAddress,
                packetLength,
                flashId,
                pushCallback,
                checkGattAlive
        );
    }

    /**
     * Queues only this package's PacketRequest; any other implementation is silently dropped.
     */
    public void enqueueRequest(app.bluetooth.transfer.PacketRequest req) {
        if (req instanceof PacketRequest) {
            enqueueRequestAsync((PacketRequest) req);
        }
    }

    /**
     * Runs cancelRequest on the callback thread with listener notification.
     */
    public void cancelRequestAsync(final PacketRequest req) {
        runOnCallbackThread(new Runnable() {
            @Override
            public void run() {
                cancelRequest(req, true);
            }
        });
    }

    /**
     * With notifyListener, the request in flight is failed with OperationCanceledException unless
     * already ended. Otherwise, or for a queued request, it is only removed from the queue and its
     * callbacks are never called.
     */
    public void cancelRequest(PacketRequest req, boolean notifyListener) {
        if (notifyListener) {
            PacketRequest current = this.currentRequest;
            if (current == req) {
                String tags;
                if (current.state == RequestState.END) {
                    tags = ": already end";
                } else {
                    // failRequest treats this exception as final: no retry, the next request
                    // starts and the failure is reported.
                    failRequest(current, new OperationCanceledException());
                    tags = ": called onFailure";
                }
                Log.v(TAG, this.getDevice() + " cancel: " + req + tags);
                return;
            }
        }
        String tags;
        // Removing a request that is not queued changes nothing apart from the log line.
        if (requestQueue.remove(req)) {
            tags = ": removed";
        } else {
            tags = ": not fond";
        }
        Log.v(TAG, this.getDevice() + " cancel: " + req + tags);
    }

    /**
     * Schedules doClose through a CloseTask; while one is pending, further calls are ignored. A
     * delay of 0 requested on the callback thread closes at once.
     */
    public void closeDelayed(long delay) {
        Log.i(TAG, "close " + deviceInfo.getDevice() + " delay " + delay);
        runOnCallbackThread(() -> scheduleClose(delay));
    }

    /**
     * Re-inserts a queued request so the priority queue re-sorts it by its current status; its
     * lastTime stamp is kept, so among equal statuses it keeps its place. Requests no longer
     * queued are left alone.
     */
    public void bumpRequest(final PacketRequest req) {
        runOnCallbackThread(new Runnable() {
            @Override
            public void run() {
                if (requestQueue.remove(req)) {
                    requestQueue.offer(req);
                }
            }
        });
    }

    /**
     * Like closeDelayed but for a disconnect; connect() or disconnectConnection() clears
     * disconnectTask and so cancels it.
     */
    public void disconnectDelayed(final long delay) {
        Log.i(TAG, "disconnect " + deviceInfo.getDevice() + " delay " + delay);
        runOnCallbackThread(new Runnable() {
            @Override
            public void run() {
                if (disconnectTask == null) {
                    disconnectTask = new DisconnectTask();
                    scheduleOrRunDelayed(disconnectTask, delay);
                }
            }
        });
    }

    /**
     * Sets only the application write size, not the link MTU; values below DEFAULT_MTU are raised
     * to it, e.g. 15 becomes 20 on most builds.
     */
    public void setMtuRequest(@IntRange(from=20, to=MAX_MTU) final int requestedMtu) {
        final int value = requestedMtu < DEFAULT_MTU ? DEFAULT_MTU : requestedMtu;
        runOnCallbackThread(new Runnable() {
            @Override
            public void run() {
                mtu = value;
            }
        });
    }

    /**
     * Always posts, even from the callback thread, so the request is added after the event
     * currently being handled has finished.
     */
    public void enqueueRequestAsync(final PacketRequest req) {
        postToCallback(new Runnable() {
            @Override
            public void run() {
                addRequest(req);
            }
        });
    }

    /**
     * Touches the queue, so it runs on the callback thread, as every caller here does. Gives the
     * request a fresh timeout task and queue stamp, then starts it at once if the link is
     * connected and idle.
     */
    public void addRequest(PacketRequest req) {
        req.setConnection(this);
        // A new TimeoutTask per queuing; rescheduleRequest and cancelRequestTimer post and remove
        // this same object.
        req.setTask(new TimeoutTask(req));
        req.markQueued();
        // The stamp is the comparator's tie-breaker.
        req.setLastTime(REQUEST_ID_COUNTER.getAndIncrement());
        requestQueue.offer(req);
        // isConnected is BleManager's view and is true before the handshake has settled, which
        // lets startHandshake's own request go out.
        pumpRequests();
    }

    /**
     * Posts to the main thread; null runnables are ignored, as in the helpers below.
     */
    private void scheduleOnMain(Runnable r) {
        if (r != null) {
            mainHandler.post(r);
        }
    }
    private void scheduleOnMain(Runnable r, long delay) {
        if (r != null) {
            mainHandler.postDelayed(r, delay);
        }
    }
    private void cancelMainCallback(Runnable r) {
        if (r != null) {
            mainHandler.removeCallbacks(r);
        }
    }
    /**
     * Delayed post on the callback thread; request timers, retries and the ready delay use it.
     */
    private void scheduleDelayed(Runnable r, long delay) {
        if (r != null) {
            callbackHandler.postDelayed(r, delay);
        }
    }
    /**
     * Removes every pending post of that runnable from the callback handler.
     */
    private void cancelDelayedCallback(Runnable r) {
        if (r != null) {
            callbackHandler.removeCallbacks(r);
        }
    }
    private void postToMain(Runnable r) {
        if (r != null) {
            mainHandler.post(r);
        }
    }
    private void scheduleOrRun(Runnable r, long delay) {
        if (r != null) {
            if (delay > 0 || Looper.myLooper() != mainHandler.getLooper()) {
                mainHandler.postDelayed(r, delay);
            } else {
                r.run();
            }
        }
    }
    /**
     * Always queues, never runs inline, unlike runOnCallbackThread.
     */
    private void postToCallback(Runnable r) {
        if (r != null) {
            callbackHandler.post(r);
        }
    }
    /**
     * Runs inline only with no delay and when already on the callback looper; otherwise posts.
     * Example: delay 0 from the main thread still posts.
     */
    private void scheduleOrRunDelayed(Runnable r, long delay) {
        if (r != null) {
            if (delay > 0 || Looper.myLooper() != callbackHandler.getLooper()) {
                callbackHandler.postDelayed(r, delay);
            } else {
                r.run();
            }
        }
    }

    /**
     * BleManager operations go through here, so they are issued from the main thread.
     */
    private void scheduleOrPost(Runnable r) {
        postToMain(r);
    }

    /**
     * Runs inline when already on the callback thread, so nested handling happens immediately and
     * in order; from any other thread it posts.
     */
    protected void runOnCallbackThread(Runnable r) {
        if (r != null) {
            if (Looper.myLooper() != callbackHandler.getLooper()) {
                callbackHandler.post(r);
            } else {
                r.run();
            }
        }
    }

    /**
     * Routes BleManager's own log output through the project logger under the LE tag, prefixed
     * with the device.
     */
    @Override
    public void log(int level, @NonNull String message) {
        Log.println(level, LE_LABEL, getDevice() + " " + message);
    }

    /**
     * BleManager asks for this to learn which services are required and what to set up after
     * discovery.
     */
    @Override
    @NonNull
    public BleManagerGattCallback getGattCallback() {
        return new BleManagerGattCallback() {

            // Returning true lets BleManager go on to initialize; false makes it treat the device
            // as unsupported and disconnect.
            @Override
            public boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt) {
                List<BluetoothGattService> gattServices = gatt.getServices();
                BluetoothGattService foundService = null;
                Integer serviceSize = gattServices == null ? null : gattServices.size();
                boolean dfuServiceFound = false;

                // A disconnect() during discovery makes the device count as unsupported, which
                // ends the link.
                if (connectPending.get()) {
                    Log.i(TAG, GattConnection.this.getDevice() + " isRequiredServiceSupported: gattServices.size=" + serviceSize + ", disconnect() called");
                    return false;
                }

                Log.i(TAG, GattConnection.this.getDevice() + " isRequiredServiceSupported: gattServices.size=" + serviceSize);

                // A device already known to be in DFU mode is accepted without a search, so the
                // characteristics stay null and initialize requests nothing.
                if (deviceInfo.isDfuMode()) {
                    return true;
                }

                BluetoothGattCharacteristic foundWrite;
                BluetoothGattCharacteristic foundNotify;
                if (gattServices != null) {
                    foundWrite = null;
                    foundNotify = null;
                    // Only the four data service UUIDs are searched, in the order the stack lists
                    // them; the first service holding a usable pair wins.
                    for (BluetoothGattService service : gattServices) {
                        UUID serviceUuid = service.getUuid();
                        if (!serviceUuid.equals(DeviceUuids.DATA_SERVICE.getUuid())
                                && !serviceUuid.equals(DeviceUuids.DATA_SERVICE_ALT.getUuid())
                                && !serviceUuid.equals(DeviceUuids.DATA_SERVICE_ALT2.getUuid())
                                && !serviceUuid.equals(DeviceUuids.DATA_SERVICE_ALT3.getUuid())) {
                            continue;
                        }
                        // Each known notify UUID has its own write UUID; a notify characteristic
                        // counts only if its partner exists in the same service.
                        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                            UUID uuid = characteristic.getUuid();
                            BluetoothGattCharacteristic writeCandidate;
                            if (uuid.equals(DeviceUuids.NOTIFY_CHARACTERISTIC.getUuid())) {
                                writeCandidate = service.getCharacteristic(DeviceUuids.WRITE_CHARACTERISTIC.getUuid());
                            } else if (uuid.equals(DeviceUuids.NOTIFY_CHARACTERISTIC_ALT.getUuid())) {
                                writeCandidate = service.getCharacteristic(DeviceUuids.WRITE_CHARACTERISTIC_ALT.getUuid());
                            } else if (uuid.equals(DeviceUuids.NOTIFY_CHARACTERISTIC_ALT2.getUuid())) {
                                writeCandidate = service.getCharacteristic(DeviceUuids.WRITE_CHARACTERISTIC_ALT2.getUuid());
                            } else {
                                writeCandidate = null;
                            }
                            if (writeCandidate != null) {
                                foundService = service;
                                foundNotify = characteristic;
                                foundWrite = writeCandidate;
                                break;
                            }
                        }
                        if (foundService != null) {
                            break;
                        }
                    }
                } else {
                    foundWrite = null;
                    foundNotify = null;
                }
                boolean required = foundService != null;
                if (required) {
                    // Published under the lock because isGattAlive and the send path read them
                    // from other threads.
                    synchronized (GattConnection.this) {
                        gattService = foundService;
                        writeCharacteristic = foundWrite;
                        notifyCharacteristic = foundNotify;
                    }
                } else {
                    List<ScanFilter> scanFilters = BluetoothLeDeviceFactory.SCAN_FILTERS;
                    List<BluetoothGattService> services = gatt.getServices();
                    if (services != null) {
                        // look for a DFU service, so the device can still be used in DFU mode
                        Iterator<BluetoothGattService> iterator = services.iterator();
                        // The loop ends either when the services run out or at the first other
                        // service after a match; both exits copy found, so the result is whether
                        // any service qualified. Services with DFU_SERVICE_UUID or
                        // DFU_SERVICE_UUID_ALT are skipped entirely.
                        boolean found = false;
                        while (true) {
                            if (!iterator.hasNext()) {
                                dfuServiceFound = found;
                                break;
                            }
                            BluetoothGattService service = iterator.next();
                            UUID serviceUuid = service.getUuid();
                            if (!serviceUuid.equals(DeviceUuids.DFU_SERVICE_UUID) && !serviceUuid.equals(DeviceUuids.DFU_SERVICE_UUID_ALT)) {
                                // DFU_SERVICE qualifies with all three of its characteristics,
                                // DFU_SERVICE_ALT with its single one.
                                if (serviceUuid.equals(DeviceUuids.DFU_SERVICE.getUuid())
                                        && service.getCharacteristic(DeviceUuids.DFU_CONTROL_POINT) != null
                                        && service.getCharacteristic(DeviceUuids.DFU_PACKET) != null
                                        && service.getCharacteristic(DeviceUuids.DFU_VERSION) != null
                                        || serviceUuid.equals(DeviceUuids.DFU_SERVICE_ALT.getUuid())
                                        && service.getCharacteristic(DeviceUuids.DFU_CHARACTERISTIC_ALT) != null) {
                                    found = true;
                                    continue;
                                }
                                if (found) {
                                    dfuServiceFound = true;
                                    break;
                                }
                            }
                        }
                    }
                    // A DFU-only device is accepted: skipServiceCheck makes isDfuMode true and
                    // lets onDeviceReady report CONNECTED without a handshake.
                    if (dfuServiceFound) {
                        synchronized (GattConnection.this) {
                            skipServiceCheck = Boolean.TRUE;
                            return true;
                        }
                    }
                }
                return required;
            }

            @Override
            public void initialize() {
                if (connectPending.get()) {
                    Log.i(TAG, GattConnection.this.getDevice() + ": initialize: disconnect() called");
                    return;
                }

                Log.i(TAG, GattConnection.this.getDevice() + " initialize");

                synchronized (GattConnection.this) {
                    // Without a notify characteristic (a DFU-only link) nothing is requested; the
                    // warning is skipped for devices known to be in DFU mode.
                    if (notifyCharacteristic == null) {
                        if (!deviceInfo.isDfuMode()) {
                            Log.w(TAG, GattConnection.this.getDevice() + " initialize: rx is null");
                        }
                        return;
                    }

                    // Asks for the largest link MTU; the result is only logged and does not change
                    // the mtu field.
                    MtuRequest mtuRequest = GattConnection.this.requestMtu(514);
                    mtuRequest.with(mtuListener);
                    mtuRequest.enqueue();

                    // The callback is set before notifications are enabled, so no early
                    // notification is lost.
                    GattConnection.this.setNotificationCallback(notifyCharacteristic).with(notificationListener);
                    Request notificationRequest = GattConnection.this.enableNotifications(notifyCharacteristic);
                    // A failure to enable notifications is only logged; the connection continues.
                    notificationRequest.fail((device, status) -> postNotifyFailed(device, status));
                    notificationRequest.enqueue();
                    return;
                }
            }

            private void handleNotifyFailed(BluetoothDevice device, int status) {
                onNotifyFailed(device, status);
            }

            private void postNotifyFailed(BluetoothDevice device, int status) {
                runOnCallbackThread(() -> handleNotifyFailed(device, status));
            }

            // No reaction when the services change on the device.
            @Override
            public void onServicesInvalidated() {}

        };
    }

    /**
     * Runs on the main thread; cancels a connection still in progress before releasing the GATT
     * client.
     */
    private void internalClose(ConnectRequest request) {
        if (request != null) {
            Log.v(TAG, deviceInfo.getDevice() + " internalClose: cancelPendingConnection");
            request.cancelPendingConnection();
        }
        close();
    }

    /**
     * Runs on the main thread. Done, fail and invalid each end on the callback thread by setting
     * DISCONNECTED and notifying, unless the state already is DISCONNECTED.
     */
    private void internalDisconnect(ConnectRequest request) {
        if (request != null) {
            Log.v(TAG, deviceInfo.getDevice() + " internalDisconnect: cancelPendingConnection");
            request.cancelPendingConnection();
        }
        DisconnectRequest disconnectRequest = disconnect();
        // The request fails after 3 s at most, which then also counts as disconnected.
        disconnectRequest.timeout(3000L);
        disconnectRequest.done(device -> postDisconnectDone(device));
        disconnectRequest.fail((device, status) -> postDisconnectFailure(device, status));
        disconnectRequest.invalid(() -> postInvalidDisconnect());
        disconnectRequest.enqueue();
    }

    /**
     * Encrypts the whole packet once, then cuts the result into chunks of getWritablePayloadLength
     * bytes, queues them and writes the first; onDataSent writes the rest. Throws
     * IOException("disconnected") from sendChunk when the link is gone.
     */
    private void sendPacket(Packet pkt) throws Throwable {
        byte[] plain = pkt.getData();
        byte[] encoded;
        // Encryption needs both a cipher and an ended handshake; an encrypt error falls back to
        // sending plaintext.
        if (cipher != null && isHandshakeEnded()) {
            try {
                encoded = cipher.encrypt(plain, 0, plain.length);
            } catch (Exception e) {
                Log.v(TAG, getDevice() + " send: Cipher.encrypt: " + Utils.getExceptionChain(e), e);
                encoded = null;
            }
        } else {
            encoded = null;
        }
        int payloadLength = getWritablePayloadLength();
        int length = encoded == null ? plain.length : encoded.length;
        // Chunking follows the encoded length, which can exceed the plain length after padding.
        // Example: 30 plain bytes encrypted to 32 with payload length 16 give chunks at offsets 0
        // and 16: plain 16 and 14 bytes, encoded 16 and 16.
        if (length > payloadLength) {
            for (int i = 0; i < length; i += payloadLength) {
                byte[] plainChunk;
                // Encoded bytes past the end of the plain data get an empty plain part, used only
                // in the log.
                if (i >= plain.length) {
                    plainChunk = new byte[0];
                } else {
                    int size = Math.min(payloadLength, plain.length - i);
                    plainChunk = new byte[size];
                    System.arraycopy(plain, i, plainChunk, 0, size);
                }
                byte[] encodedChunk;
                if (encoded == null) {
                    encodedChunk = plainChunk;
                } else {
                    int size = Math.min(payloadLength, encoded.length - i);
                    encodedChunk = new byte[size];
                    System.arraycopy(encoded, i, encodedChunk, 0, size);
                }
                chunkQueue.offer(new PacketChunk(plainChunk, encodedChunk));
            }
        } else {
            // Fits in one write; without encryption encoded is the plain array itself.
            chunkQueue.offer(new PacketChunk(plain, encoded == null ? plain : encoded));
        }
        // Starts with the first chunk; pendingChunk lets onDataSent recognise its confirmation.
        PacketChunk chunk = chunkQueue.poll();
        pendingChunk = chunk;
        if (chunk != null) {
            sendChunk(chunk);
        }
    }

    /**
     * Runs on the main thread and submits the request stored by doConnectLe.
     */
    private void runConnectRequest() {
        Request request = connectRequest;
        request.enqueue();
    }

    /**
     * Builds the BleManager connect request: autoConnect for dual-mode devices or when useLegacy
     * is set, one retry, 60 s timeout. Failures are only logged here; the outcome arrives through
     * the connection observer.
     */
    private void doConnectLe(boolean useLegacy) {
        Log.v(TAG, "doConnectLe LE useLegacyConnectGatt=" + useLegacy);
        useLegacyConnectGatt = useLegacy;
        ConnectRequest request = connect(deviceInfo.getDevice());
        request.useAutoConnect(deviceInfo.getDeviceType() == BluetoothDevice.DEVICE_TYPE_DUAL || useLegacy);
        request.retry(1);
        request.timeout(60000L);
        request.fail((device, status) -> logConnectFailed(device, status));
        request.invalid(() -> logInvalidConnectRequest());
        connectRequest = request;
        scheduleOrPost(() -> runConnectRequest());
    }

    private void connectLe() {
        connectLe(false);
    }

    /**
     * Starts or restarts the request in currentRequest; a throw from any step, e.g. the "invalid
     * send data" of an empty packet, goes to failRequest, which decides on retrying or moving on.
     */
    private void executeCurrentRequest() {
        try {
            // Called before every send, retries included.
            currentRequest.reset();
            // Tells the flash sender, if any, about every request as it is sent.
            notifyRequestQueued(currentRequest);
            notifyRequestStarted(currentRequest);
            sendCurrentRequest(currentRequest);
        } catch (Throwable th) {
            failRequest(currentRequest, th);
        }
    }

    /**
     * Starts the next request only while BleManager reports a connection and nothing is in flight.
     */
    private void pumpRequests() {
        if (isConnected() && currentRequest == null) {
            takeNextRequest();
        }
    }

    /**
     * While paused nothing starts and currentRequest is left as it is.
     */
    private void takeNextRequest() {
        if (paused) {
            return;
        }
        // currentRequest becomes null when the queue is empty.
        if ((currentRequest = requestQueue.poll()) == null) {
            return;
        }
        executeCurrentRequest();
    }

    // FF00 handshake: send a random key and token, the device answers with the cipher to use
    private void startHandshake() {
        // A fresh random 16-byte key and 16-byte token every time.
        SecureRandom secureRandom = new SecureRandom();
        byte[] key = new byte[16];
        byte[] token = new byte[16];
        secureRandom.nextBytes(key);
        secureRandom.nextBytes(token);
        // Payload is key then token, 32 bytes; Handshake later reads both back out of the written
        // bytes.
        byte[] pld = new byte[32];
        System.arraycopy(key, 0, pld, 0, 16);
        System.arraycopy(token, 0, pld, 16, 16);
        // One attempt only, response expected, callbacks posted to the callback thread so they can
        // change connection state directly.
        addRequest(PacketRequest.builder(FunDoPkt255.builder().id(0).payload(pld))
                .maxAttempts(1)
                .expectResponse(Boolean.TRUE)
                .mainThreadCallback(Boolean.FALSE)
                .callback(new PacketRequest.EventAdapter() {
                    @Override
                    public void onError(@Nullable GattConnection conn, PacketRequest req, Throwable error) {
                        Boolean markConnected;
                        String msg;
                        if (error instanceof TimeoutException) {
                            markConnected = Boolean.TRUE;
                            msg = "timeout";
                        } else if (error instanceof IOException) {
                            String em = error.getMessage();
                            if (!"disconnected".equals(em) && !"not connected yet".equals(em)) {
                                markConnected = Boolean.FALSE;
                            } else {
                                markConnected = null;
                            }
                            msg = "onFailure: " + Utils.getExceptionChain(error);
                        } else {
                            markConnected = Boolean.TRUE;
                            msg = "onFailure: " + Utils.getExceptionChain(error);
                        }
                        Log.w(TAG, GattConnection.this.getDevice() + " FF00: " + msg);
                        markUnsupported();
                        // Null means the link is already going down; onDeviceDisconnected reports
                        // it.
                        if (markConnected == null) {
                            return;
                        }
                        if (markConnected) {
                            connectionState = ConnectionState2.CONNECTED;
                            notifyState(ConnectionState2.CONNECTED, 0);
                        } else {
                            internalDisconnect();
                        }
                    }

                    @Override
                    public void onPackets(GattConnection conn, PacketRequest req, List<Packet> packets) {
                        if (isHandshakeEnded() && !isHandshakeFailed()) {
                            connectionState = ConnectionState2.CONNECTED;
                            notifyState(ConnectionState2.CONNECTED, 0);
                        }
                    }
                })
                .build());
    }

    /**
     * Takes the connect request away so it is cancelled only once, then closes on the main thread.
     */
    private void internalClose() {
        Log.d(TAG, "internalClose " + deviceInfo.getDevice());
        final ConnectRequest req = connectRequest;
        connectRequest = null;
        scheduleOrPost(() -> internalClose(req));
    }

    /**
     * Starts a connection unless one is already connecting or up, in which case the current state
     * is reported again.
     */
    private void internalConnect() {
        ConnectionState2 state = connectionState;
        if (state == ConnectionState2.CONNECTING) {
            Log.i(TAG, "connect " + deviceInfo.getDevice() + " already in connecting");
            notifyState(ConnectionState2.CONNECTING, 0);
            return;
        }
        if (state == ConnectionState2.CONNECTED) {
            Log.i(TAG, "connect " + deviceInfo.getDevice() + " already connected");
            notifyState(ConnectionState2.CONNECTED, 0);
            return;
        }

        Log.i(TAG, "connect " + deviceInfo.getDevice() + " connecting");
        // The state is set before any BLE work, so a second connect sees CONNECTING.
        connectionState = ConnectionState2.CONNECTING;
        notifyState(ConnectionState2.CONNECTING, 0);
        // On the main thread: bonds first when the device requires it and is not bonded yet; the
        // bond receiver then starts the GATT connection on BONDED.
        scheduleOrPost(new Runnable() {
            @Override
            public void run() {
                boolean holding = false;
                if (deviceInfo.shouldPairBeforeConnectGatt()) {
                    // Registered even when already bonded, so later bond changes during the
                    // attempt are seen.
                    registerBondReceiver();
                    if (deviceInfo.getDevice().getBondState() != BluetoothDevice.BOND_BONDED) {
                        holding = true;
                        notifyCallbackStatus(STATUS_BOND_PENDING);
                        BondUtils.createBond(deviceInfo.getDevice());
                    }
                }
                if (!holding) {
                    // Back on the callback thread, the 133 retry budget is reset for this attempt
                    // before connecting.
                    runOnCallbackThread(new Runnable() {
                        @Override
                        public void run() {
                            legacyRetried = false;
                            connectLe();
                        }
                    });
                }
            }
        });
    }

    /**
     * Clears a pending delayed disconnect and takes the connect request so it can be cancelled;
     * the disconnect itself runs on the main thread.
     */
    private void internalDisconnect() {
        Log.d(TAG, "internalDisconnect " + deviceInfo.getDevice());
        disconnectTask = null;
        final ConnectRequest r = connectRequest;
        connectRequest = null;
        scheduleOrPost(() -> internalDisconnect(r));
    }

    /**
     * SUCCESS, UNSUPPORTED and FAILURE count as ended; until then nothing is encrypted and
     * dispatchPacket drops unsolicited packets.
     */
    private boolean isHandshakeEnded() {
        return handshakeState != HandshakeState.NONE
                && handshakeState != HandshakeState.HANDSHAKING;
    }

    private boolean isHandshakeFailed() {
        return handshakeState == HandshakeState.FAILURE;
    }

    /**
     * Tears down per-link state, fails outstanding requests with IOException("disconnected"),
     * tells the listener and stops a flash transfer.
     */
    private void onDeviceDisconnected(
            @NonNull BluetoothDevice device,
            int reason,
            int status) {
        Log.i(TAG, device + " disconnected");

        // Cancels a pending delayed disconnect.
        disconnectTask = null;
        synchronized (this) {
            writeCharacteristic = null;
            notifyCharacteristic = null;
            skipServiceCheck = null;
        }

        connectionState = ConnectionState2.DISCONNECTED;

        // Only when nothing else explains the drop is the handshake failure reported as status -6.
        if (reason == 0 && status == 0 && handshakeState == HandshakeState.FAILURE) {
            // handshake failure
            status = -6;
        }

        List<PacketRequest> requests = new ArrayList<>();
        // currentRequest is cleared before finishing, so finishRequest does not start another
        // request on a dead link.
        PacketRequest req = currentRequest;
        if (req != null) {
            currentRequest = null;
            // A write-only request whose bytes all went out counts as done rather than failed.
            if (!req.expectsResponse() && req.state == RequestState.SENT) {
                finishRequest(req);
            } else {
                cancelRequestTimer(req);
                requests.add(req);
            }
        }

        packetQueue.clear();
        chunkQueue.clear();

        // Queued requests are failed after the one in flight.
        requests.addAll(requestQueue);
        requestQueue.clear();

        // Each failure is posted to the thread the request asked for.
        for (final PacketRequest request : requests) {
            if (request.isMainThreadCallback()) {
                scheduleOnMain(new Runnable() {
                    @Override
                    public void run() {
                        request.notifyFailure(GattConnection.this, new IOException("disconnected"));
                    }
                });
                continue;
            }
            postToCallback(new Runnable() {
                @Override
                public void run() {
                    request.notifyFailure(GattConnection.this, new IOException("disconnected"));
                }
            });
        }

        // The DISCONNECTED notification also unregisters the bond receiver.
        notifyState(ConnectionState2.DISCONNECTED, reason, status);

        // The flash sender, if created, is told of the disconnect.
        cancelFlashData();
    }

    /**
     * Called with the parser's unfinished packet after each notification; if it belongs to the
     * request in flight it is added as a partial response and the timer restarts, so a long
     * response does not time out halfway.
     */
    private void onPacketNotified(@NonNull BluetoothDevice device, BasePacket pkt) {
        PacketRequest req = currentRequest;
        if (req != null && pkt != null && req.matchesResponse(pkt)) {
            currentRequest.addPartial(pkt);
            rescheduleRequest(currentRequest);
        }
    }

    /**
     * While a handshake is tracked every notification goes through onEncryptedBytes. Otherwise it
     * is decrypted when a cipher is set; a null result drops the bytes, and a decrypt error falls
     * back to parsing them as plaintext.
     */
    private void onBytesReceived(@NonNull BluetoothDevice device, byte[] bytes) {
        if (handshake != null) {
            onEncryptedBytes(device, bytes);
        } else {
            BaseCipher currentCipher = cipher;
            if (currentCipher != null) {
                try {
                    byte[] decrypted = currentCipher.decryptAll(bytes);
                    if (decrypted != null) {
                        dispatchRawBytes(device, decrypted, true);
                    }
                    return;
                } catch (Throwable e) {
                    Log.v(TAG, device + " Cipher.decrypt", e);
                }
            }
            dispatchRawBytes(device, bytes, false);
        }
    }

    /**
     * Feeds the bytes to the parser once, then feeds null to drain further results it has buffered
     * until it returns null; the unfinished packet left at that point goes to onPacketNotified.
     */
    private void dispatchRawBytes(@NonNull BluetoothDevice device, byte[] bytes, boolean wasEncrypted) {
        Log.v(TAG, device + " recv: " + (wasEncrypted ? "x: " : "") + HexUtils.toHexString(bytes));
        byte[] pending = bytes;
        while (true) {
            BasePacket.Parser.Result res = packetParser.feed(pending);
            if (res == null) {
                onPacketNotified(device, packetParser.getPartial());
                return;
            }
            // Each result is either a raw byte run for the listener or a packet; a rejected packet
            // is used before res.packet.
            if (res.rawBytes != null) {
                dispatchRawData(res.rawBytes);
            } else {
                BasePacket pkt = res.rejected;
                if (pkt != null || res.packet != null) {
                    if (pkt == null) {
                        pkt = res.packet;
                    }
                    onPacketReceived(device, pkt);
                }
            }
            // Later rounds only drain the parser.
            pending = null;
        }
    }

    /**
     * Handshake tracking ends here; from now on traffic uses the new cipher.
     */
    private void setCipherAndSuccess(BaseCipher newCipher) {
        handshakeState = HandshakeState.SUCCESS;
        cipher = newCipher;
        handshake = null;
    }

    /**
     * Responses arriving after the request ended are ignored; otherwise the timer restarts, the
     * packet is stored on the request and the response callback is posted.
     */
    private void onRequestResponse(PacketRequest request, Packet pkt) {
        if (request.state == RequestState.END) {
            return;
        }
        rescheduleRequest(request);
        request.receivePacket(pkt);
        if (request.isMainThreadCallback()) {
            scheduleOnMain(new Runnable() {
                @Override
                public void run() {
                    request.notifyResponse(GattConnection.this, pkt);
                }
            });
        } else {
            postToCallback(new Runnable() {
                @Override
                public void run() {
                    request.notifyResponse(GattConnection.this, pkt);
                }
            });
        }
    }

    /**
     * Central error path for requests: decides between finishing, retrying, moving to the next
     * request and reporting the failure.
     */
    private void failRequest(@NonNull PacketRequest request, Throwable error) {
        boolean timeout = error instanceof TimeoutException;
        // A write-only request that timed out is complete, not failed; this is how such requests
        // normally end 150 ms after their last write.
        if (timeout && !request.expectsResponse()) {
            finishRequest(request);
            return;
        }
        // Makes repeated failures of the same request do nothing.
        if (request.state == RequestState.END) {
            return;
        }
        // While END, late responses and start or sent notices leave the request alone until
        // executeCurrentRequest runs it again.
        request.state = RequestState.END;
        cancelRequestTimer(request);
        // During pairing the request stays current in END without being reported; resumeCommands
        // runs it again.
        if (paused) {
            return;
        }

        String str;
        Packet pkt = request.getSendPacket();
        if (pkt instanceof BasePacket) {
            BasePacket pkt2 = (BasePacket) pkt;
            str = String.format(getDevice() + " failure: 0x%02X 0x%02X 0x%04X: " + error.getMessage(), pkt2.getType(), pkt2.getCmd(), pkt2.getSeq());
        } else {
            str = getDevice() + " failure: : " + error.getMessage();
        }
        Log.d(TAG, str);

        // takeNext defaults to moving on; it is overwritten only when a retry is allowed or no
        // retry is wanted.
        int takeNext = 1;
        int nextOnNoRetry = 0;
        // Only the request in flight can be retried or advance the queue; any other request just
        // gets its failure reported.
        if (request == currentRequest) {
            Long retryInterval = 0L;
            Long retryDelay = null;
            // Any error not matched below, e.g. a plain Exception with another message, keeps
            // interval 0 and so retries at once like a timeout.
            if (!(error instanceof OperationCanceledException)) {
                if (timeout) {
                    retryInterval = 0L;
                } else if (error instanceof IOException) {
                    String em = error.getMessage();
                    if (!"disconnected".equals(em) && !"not connected yet".equals(em)) {
                        retryInterval = 500L;
                    } else {
                        retryInterval = null;
                        nextOnNoRetry = "not connected yet".equals(em) ? 1 : 0;
                    }
                } else if (error instanceof Exception && "invalid send data".equals(error.getMessage())) {
                    // An empty packet is not retried; the queue moves on.
                    retryInterval = null;
                    nextOnNoRetry = 1;
                }
            } else {
                retryInterval = null;
                nextOnNoRetry = 1;
            }
            // A null interval means no retry. The queue then advances only when nextOnNoRetry was
            // set (cancelled, invalid data or not connected yet). On disconnect errors the queue is left for
            // onDeviceDisconnected to drain. Otherwise the request is retried while retries are
            // enabled and getAttempts() <= getMaxAttempts(); timeouts retry at once, other IO
            // errors after 500 ms.
            if (retryInterval == null || !request.isRetryDisabled() && request.getAttempts() <= request.getMaxAttempts()) {
                retryDelay = retryInterval;
                takeNext = nextOnNoRetry;
            }
            // Example: an IOException "write failed" with attempts left gives retryDelay 500; with
            // attempts used up retryDelay stays null and takeNext stays 1, so the next request
            // starts and the failure is reported.
            if (retryDelay != null) {
                // retry the same request after the delay
                scheduleDelayed(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (GattConnection.this) {
                            // The link may have dropped during the delay; then
                            // onDeviceDisconnected owns the cleanup.
                            if (writeCharacteristic == null) {
                                return;
                            }
                        }
                        // Skipped if the request was cancelled or replaced meanwhile.
                        if (request == currentRequest) {
                            executeCurrentRequest();
                        }
                    }
                }, retryDelay.longValue());
                // A retried request is not reported as failed.
                return;
            }
            if (takeNext != 0) {
                takeNextRequest();
            }
        }
        if (request.isMainThreadCallback()) {
            scheduleOnMain(new Runnable() {
                @Override
                public void run() {
                    request.notifyFailure(GattConnection.this, error);
                }
            });
        } else {
            postToCallback(new Runnable() {
                @Override
                public void run() {
                    request.notifyFailure(GattConnection.this, error);
                }
            });
        }
    }

    /**
     * Short form with reason equal to status.
     */
    private void notifyState(ConnectionState2 state, int status) {
        notifyState(state, status, status);
    }

    /**
     * Posts the listener call to the main thread; DISCONNECTED also unregisters the bond receiver
     * there and, without a listener, closes the BleManager.
     */
    private void notifyState(ConnectionState2 state, int reason, int status) {
        if (state == ConnectionState2.DISCONNECTED) {
            boolean close = listener == null;
            scheduleOrPost(() -> unregisterAndMaybeClose(close));
        }
        if (listener != null) {
            scheduleOnMain(new Runnable() {
                @Override
                public void run() {
                    switch (state) {
                        case DISCONNECTED:
                            listener.onDisconnected(GattConnection.this, reason, status);
                            break;
                        case CONNECTING:
                            listener.onConnecting(GattConnection.this, status);
                            break;
                        case CONNECTED:
                            listener.onConnected(GattConnection.this, status);
                            break;
                        case DISCONNECTING:
                            listener.onDisconnecting(GattConnection.this, status);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Takes a snapshot of the write characteristic; a null one throws IOException("disconnected"),
     * which failRequest does not retry. The write goes through BleManager on the main thread, and
     * its callbacks drive the next step.
     */
    private void sendChunk(PacketChunk chunk) throws IOException {
        BluetoothGattCharacteristic characteristic;
        synchronized (this) {
            characteristic = writeCharacteristic;
        }
        if (characteristic == null) {
            Log.w(TAG, getDevice() + " send: LE already disconnected");
            throw new IOException("disconnected");
        }
        // "x: " marks an encrypted write; the logged bytes are always the plaintext.
        Log.v(TAG, getDevice() + " send: " + (chunk.encoded == chunk.plain ? "" : "x: ") + HexUtils.toHexString(chunk.plain));
        scheduleOrPost(new Runnable() {
            @Override
            public void run() {
                WriteRequest writeReq = writeCharacteristic(characteristic, chunk.encoded);
                writeReq.before(writeStartListener);
                writeReq.with(writeSuccessListener);
                writeReq.fail(writeFailListener);
                writeReq.invalid(writeInvalidListener);
                writeReq.enqueue();
            }
        });
    }

    // compat info answers: 1/19 carries a value for the listener, 1/21 the app layer MTU and packet length
    private void handleCompatInfo(BasePacket pkt) {
        // Only type 1 answers carry compat info; every received packet passes through here first.
        if (pkt.getType() == 1) {
            int id = pkt.getCmd();
            if (id == 19) {
                byte[] payload = pkt.getValue();
                // Needs at least 7 bytes to read the 24-bit value at offset 4.
                if (payload.length >= 7) {
                    notifyCompatInfo(ByteReader.readUInt24(payload, 4));
                }
            } else if (id == 21) {
                byte[] payload = pkt.getValue();
                // Link MTU negotiated by BleManager, including the 3-byte ATT header.
                int linkLayerMtu = super.getMtu();
                int appMtu = 0;
                Integer lenOfPkt = null;
                Integer appLayerMtu;
                // Bytes 1-2 give the app layer MTU; it is capped to link MTU minus 3 and only ever
                // raises the mtu field. Example: link 247, app 512: 512 >= 247, so 244, and mtu 20
                // becomes 244.
                if (payload.length >= 3) {
                    appLayerMtu = ByteReader.readUInt16(payload, 1);
                    appMtu = appLayerMtu;
                    if (appMtu >= linkLayerMtu) {
                        appMtu = linkLayerMtu - 3;
                    }
                    if (mtu < appMtu) {
                        mtu = appMtu;
                    }
                } else {
                    appLayerMtu = null;
                }
                Integer newPacketLength;
                // Bytes 7-8 give the packet length, floored at DEFAULT_PACKET_LENGTH; shorter
                // answers use the larger of the capped app MTU and that default. Example: a 5-byte
                // answer with app MTU 244 gives 244, a 2-byte answer 190.
                if (payload.length >= 9) {
                    lenOfPkt = ByteReader.readUInt16(payload, 7);
                    newPacketLength = lenOfPkt >= DEFAULT_PACKET_LENGTH ? lenOfPkt : DEFAULT_PACKET_LENGTH;
                } else {
                    newPacketLength = Math.max(appMtu, DEFAULT_PACKET_LENGTH);
                }
                packetLength = newPacketLength;
                Log.i(TAG, "COMPAT_INFO: linkLayerMtu=" + linkLayerMtu + " appLayerMtu=" + appLayerMtu + " lenOfPkt=" + lenOfPkt
                        + " --> mtu=" + mtu + " lenOfPkt=" + packetLength);
            }
        }
    }

    /**
     * Clears the close token so a delayed close still pending does nothing, then closes.
     */
    private void doClose() {
        closeTask = null;
        internalClose();
    }

    /**
     * Status 133 during a wanted connection attempt, with autoRetry on and no delayed disconnect
     * pending, gets one new attempt with the autoConnect mode flipped; any other failure is
     * handled as a disconnect.
     */
    private void onDeviceFailedToConnect(@NonNull BluetoothDevice device, int reason, int status) {
        if (status == 133 && connectionState == ConnectionState2.CONNECTING && !connectPending.get()
                && disconnectTask == null && autoRetry && !legacyRetried) {
            Log.w(TAG, device + " onDeviceFailedToConnect with GATT_ERROR[133 0x85]! retry connect");
            legacyRetried = true;
            doConnectLe(!useLegacyConnectGatt);
            return;
        }
        onDeviceDisconnected(device, reason, status);
    }

    /**
     * Every packet is checked for compat info first. A packet matching the request in flight
     * becomes its response; anything else goes to dispatchPacket.
     */
    private void onPacketReceived(@NonNull BluetoothDevice device, BasePacket pkt) {
        handleCompatInfo(pkt);
        PacketRequest req = currentRequest;
        if (req != null && req.matchesResponse(pkt)) {
            onRequestResponse(currentRequest, pkt);
            // The request finishes on this response only once all its chunks and packets were
            // written and the request says a response completes it.
            if (chunkQueue.isEmpty() && packetQueue.isEmpty() && currentRequest.completesOnResponse()) {
                finishRequest(currentRequest);
            }
        } else {
            dispatchPacket(pkt);
        }
    }

    /**
     * Called with the bytes of every finished write. The test below needs the first byte -70, more
     * than 13 bytes, byte 8 equal to 255 and byte 10 equal to 0, and the parsed packet must be
     * type 255, cmd 0; parse errors are swallowed.
     */
    private void onDataSent(@NonNull BluetoothDevice device, byte[] respData) {
        // a handshake request written by someone else starts the FF00 handshake tracking
        if (respData[0] == -70 && respData.length > 13 && (respData[8] & 0xff) == 255 && (respData[10] & 0xff) == 0) {
            try {
                BasePacket pkt = BasePacket.Factory.fromBytes(respData);
                if (pkt.getType() == 255 && pkt.getCmd() == 0) {
                    handshake = new Handshake(pkt, respData);
                    handshakeState = HandshakeState.HANDSHAKING;
                }
            } catch (Throwable e) {
            }
        }
        // Each written chunk, the first included, goes to the handshake, which collects the
        // request payload; false means that payload turned out shorter than 32 bytes, and tracking
        // stops.
        Handshake shake = handshake;
        if (shake != null && !shake.processHandshake(respData)) {
            handshakeState = HandshakeState.NONE;
            handshake = null;
        }
        PacketChunk chunk = pendingChunk;
        // Only the write whose bytes equal the pending chunk moves things on; the comparison is by
        // content.
        if (chunk != null && Arrays.equals(chunk.encoded, respData)) {
            PacketRequest req = currentRequest;
            if (req != null) {
                // Each confirmed chunk restarts the request timer.
                rescheduleRequest(req);
            }
            // Order: remaining chunks of this packet, then the next packet, then the request
            // counts as sent.
            PacketChunk next = chunkQueue.poll();
            pendingChunk = next;
            if (next != null) {
                try {
                    sendChunk(next);
                } catch (Throwable e2) {
                    PacketRequest failed = currentRequest;
                    if (failed != null) {
                        failRequest(failed, e2);
                    }
                }
                return;
            }
            Packet nextPacket = packetQueue.poll();
            if (nextPacket != null) {
                try {
                    sendPacket(nextPacket);
                } catch (Throwable e3) {
                    PacketRequest failed = currentRequest;
                    if (failed != null) {
                        failRequest(failed, e3);
                    }
                }
                return;
            }

            // All bytes written: the request enters SENT and gets its response or 150 ms timer.
            PacketRequest packetRequest = currentRequest;
            if (packetRequest != null) {
                markRequestSent(packetRequest);
            }
        }
    }

    /**
     * Handles packets that no request claimed.
     */
    private void dispatchPacket(Packet packet) {
        BasePacket pkt;
        if (packet instanceof BasePacket) {
            pkt = (BasePacket) packet;
        } else {
            pkt = null;
        }
        boolean dispatchDefault = true;
        // A type 253, cmd 1 packet is answered automatically with an ExtendedQueryPacket id 2
        // carrying one zero byte, at top priority and without waiting for a response; it is not
        // passed to the listener.
        if (pkt != null && pkt.getType() == 253 && pkt.getCmd() == 1) {
            addRequest(PacketRequest.builder(ExtendedQueryPacket.builder().id(2).payload(new byte[1]))
                    .priority(Integer.MAX_VALUE)
                    .expectResponse(Boolean.FALSE)
                    .build());
            return;
        }

        // Until the handshake has ended, unsolicited packets are only logged and dropped.
        if (!isHandshakeEnded()) {
            if (pkt != null) {
                Log.v(TAG, String.format(getDevice() + " data: 0x%02X 0x%02X 0x%04X, handshaking, dispatch: " + false, pkt.getType(), pkt.getCmd(), pkt.getSeq()));
            } else {
                Log.v(TAG, getDevice() + " data: xxx x, handshaking, dispatch: " + false);
            }
            return;
        }
        // The flash sender may consume the packet; only otherwise does the listener see it.
        if (pkt != null) {
            dispatchDefault = !isHandledByFlashSender(pkt);
            Log.v(TAG, String.format(getDevice() + " data: 0x%02X 0x%02X 0x%04X, dispatch: " + dispatchDefault, pkt.getType(), pkt.getCmd(), pkt.getSeq()));
        } else {
            Log.v(TAG, getDevice() + " data: xxx x, dispatch: true");
        }
        if (dispatchDefault) {
            final ConnectionListener target = listener;
            scheduleOnMain(new Runnable() {
                @Override
                public void run() {
                    if (target != null) {
                        target.onPacket(GattConnection.this, packet);
                    }
                }
            });
        }
    }

    private void connectLe(boolean useLegacy) {
        doConnectLe(useLegacy);
    }

    /**
     * Posts a raw byte run to the listener on the main thread.
     */
    private void dispatchRawData(byte[] bytes) {
        Log.v(TAG, getDevice() + " data: xxx");
        final ConnectionListener target = listener;
        scheduleOnMain(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onRawData(GattConnection.this, bytes);
                }
            }
        });
    }

    /**
     * False when no flash sender exists yet.
     */
    private boolean isHandledByFlashSender(BasePacket pkt) {
        if (pushFlashController == null) {
            return false;
        }
        return pushFlashController.handleFlashResponse(pkt);
    }

    private void logInvalidConnectRequest() {
        Log.d(TAG, getDevice() + " internalConnectLe: connect: invalid request");
    }

    /**
     * Name of a ConnectionObserver disconnect/failure reason, for the log lines.
     */
    private static String reasonToString(int reason) {
        switch (reason) {
            case ConnectionObserver.REASON_SUCCESS: return "SUCCESS";
            case ConnectionObserver.REASON_TERMINATE_LOCAL_HOST: return "TERMINATE_LOCAL_HOST";
            case ConnectionObserver.REASON_TERMINATE_PEER_USER: return "TERMINATE_PEER_USER";
            case ConnectionObserver.REASON_LINK_LOSS: return "LINK_LOSS";
            case ConnectionObserver.REASON_NOT_SUPPORTED: return "NOT_SUPPORTED";
            case ConnectionObserver.REASON_CANCELLED: return "CANCELLED";
            case ConnectionObserver.REASON_TIMEOUT: return "TIMEOUT";
            default: return "UNKNOWN";
        }
    }

    /**
     * Only logs; the observer reports how the attempt ended.
     */
    private static void logConnectFailed(BluetoothDevice device, int gattStatus) {
        Log.d(TAG, device + " internalConnectLe: connect: fail status=" + GattError.parse(gattStatus));
    }

    /**
     * Handles notifications while a handshake is tracked: the handshake decodes them, and the kind
     * of result decides what follows.
     */
    private void onEncryptedBytes(@NonNull BluetoothDevice device, byte[] bytes) {
        Log.v(TAG, device + " recv: ? " + HexUtils.toHexString(bytes));
        Object resp = handshake.decodeResponse(bytes);
        if (resp instanceof BasePacket) {
            BasePacket pkt = (BasePacket) resp;
            // parseResponse gives null for packets not of type 255; then the state is unchanged
            // and tracking continues.
            HandshakeState s = handshake.parseResponse(pkt);
            if (s == HandshakeState.UNSUPPORTED) {
                markUnsupported();
                Log.i(TAG, getDevice() + " FF00 end");
            } else if (s == HandshakeState.SUCCESS) {
                setCipherAndSuccess(handshake.cipher);
                Log.i(TAG, getDevice() + " FF00 end");
            } else if (s == HandshakeState.FAILURE) {
                Log.i(TAG, getDevice() + " FF00 end");
                markFailure();
            }
            // The packet also goes through the normal path, so the request waiting for it,
            // normally startHandshake's, can match it.
            onPacketReceived(device, pkt);
        } else if (resp instanceof byte[]) {
            // Not handshake data: parsed as plaintext.
            dispatchRawBytes(device, bytes, false);
        } else if (resp instanceof Boolean && !(Boolean) resp) {
            // A decrypt failure after the reply started fails the handshake, which disconnects;
            // Boolean.TRUE, more bytes expected, needs no action.
            Log.i(TAG, getDevice() + " FF00 end");
            markFailure();
        }
    }

    /**
     * Ends a request successfully: stops its timer, starts the next request if it was the one in
     * flight, and posts the done callback. A second call does nothing.
     */
    private void finishRequest(PacketRequest request) {
        if (request.state == RequestState.END) {
            return;
        }
        request.state = RequestState.END;
        cancelRequestTimer(request);

        String str;
        Packet pkt = request.getSendPacket();
        if (pkt instanceof BasePacket) {
            BasePacket pkt2 = (BasePacket) pkt;
            str = String.format(getDevice() + " done: 0x%02X 0x%02X 0x%04X: " + request.getResponses().size(), pkt2.getType(), pkt2.getCmd(), pkt2.getSeq());
        } else {
            str = getDevice() + " done: : " + request.getResponses().size();
        }
        Log.v(TAG, str);

        if (request == currentRequest) {
            takeNextRequest();
        }
        if (request.isMainThreadCallback()) {
            scheduleOnMain(new Runnable() {
                @Override
                public void run() {
                    request.notifyDone(GattConnection.this);
                }
            });
        } else {
            postToCallback(new Runnable() {
                @Override
                public void run() {
                    request.notifyDone(GattConnection.this);
                }
            });
        }
    }

    /**
     * Bond status goes to the listener on the main thread.
     */
    private void notifyCallbackStatus(int status) {
        if (listener != null) {
            scheduleOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onBondStatus(GattConnection.this, status);
                }
            });
        }
    }

    /**
     * At most one delayed close is pending.
     */
    private void scheduleClose(long delay) {
        if (closeTask == null) {
            scheduleOrRunDelayed(closeTask = new CloseTask(), delay);
        }
    }

    /**
     * Even a failed disconnect request counts as disconnected; the state check avoids a second
     * DISCONNECTED notice when the observer already reported one.
     */
    private void onDisconnectRequestFailed(BluetoothDevice device, int gattStatus) {
        Log.d(TAG, device + " internalDisconnect: disconnectRequest: fail status=" + GattError.parse(gattStatus));
        if (connectionState != ConnectionState2.DISCONNECTED) {
            connectionState = ConnectionState2.DISCONNECTED;
            notifyState(ConnectionState2.DISCONNECTED, handshakeState == HandshakeState.FAILURE ? -6 : 0);
        }
    }

    /**
     * No start notice for an ended request.
     */
    private void notifyRequestStarted(PacketRequest request) {
        if (request.state == RequestState.END) {
            return;
        }
        if (request.isMainThreadCallback()) {
            scheduleOnMain(new Runnable() {
                @Override
                public void run() {
                    request.notifyStart(GattConnection.this);
                }
            });
        } else {
            postToCallback(new Runnable() {
                @Override
                public void run() {
                    request.notifyStart(GattConnection.this);
                }
            });
        }
    }

    /**
     * Runs on the main thread from notifyState.
     */
    private void unregisterAndMaybeClose(boolean close) {
        unregisterBondReceiver();
        if (close) {
            close();
        }
    }

    private void postInvalidDisconnect() {
        runOnCallbackThread(() -> handleInvalidDisconnect());
    }

    /**
     * Called directly on the callback thread, unlike the other listener calls.
     */
    private void notifyCompatInfo(int value) {
        ConnectionListener target = listener;
        if (target != null) {
            target.onCompatInfo(this, value);
        }
    }

    private void onDisconnectDone(BluetoothDevice device) {
        Log.v(TAG, device + " internalDisconnect: disconnectRequest: done");
        if (connectionState != ConnectionState2.DISCONNECTED) {
            connectionState = ConnectionState2.DISCONNECTED;
            notifyState(ConnectionState2.DISCONNECTED, handshakeState == HandshakeState.FAILURE ? -6 : 0);
        }
    }

    private void postDisconnectFailure(final BluetoothDevice device, final int gattStatus) {
        runOnCallbackThread(() -> onDisconnectRequestFailed(device, gattStatus));
    }

    /**
     * Marks that all bytes went out and restarts the timer with the timeout for that state; a
     * write-only request then finishes when the 150 ms timer fires, through onRequestTimeout and
     * failRequest.
     */
    private void markRequestSent(PacketRequest request) {
        if (request.state == RequestState.END) {
            return;
        }
        request.state = RequestState.SENT;
        rescheduleRequest(request);
        if (request.isMainThreadCallback()) {
            scheduleOnMain(new Runnable() {
                @Override
                public void run() {
                    request.notifySent(GattConnection.this);
                }
            });
        } else {
            postToCallback(new Runnable() {
                @Override
                public void run() {
                    request.notifySent(GattConnection.this);
                }
            });
        }
    }

    private void handleInvalidDisconnect() {
        Log.d(TAG, getDevice() + " internalDisconnect: disconnectRequest: invalid request");
        if (connectionState != ConnectionState2.DISCONNECTED) {
            connectionState = ConnectionState2.DISCONNECTED;
            notifyState(ConnectionState2.DISCONNECTED, handshakeState == HandshakeState.FAILURE ? -6 : 0);
        }
    }

    private void postDisconnectDone(final BluetoothDevice device) {
        runOnCallbackThread(() -> onDisconnectDone(device));
    }

    /**
     * Write failures fail the request in flight with an IOException carrying the GATT status.
     */
    private void onDataSendFailed(@NonNull BluetoothDevice device, int status) {
        Log.d(TAG, device + " onDataSendFailed: " + GattError.parse(status));
        PacketRequest req = currentRequest;
        if (req != null) {
            failRequest(req, new IOException("send data error status: " + status));
        }
    }

    // On timeout, packets still buffered in the parser are flushed before the request is failed
    private void onRequestTimeout(@NonNull PacketRequest request) {
        // The special path applies only when the parser's unfinished packet is this request's last
        // response, e.g. a response that stopped arriving halfway.
        BasePacket pkt = packetParser.getPartial();
        if (pkt != null && request.getLastResponse() == pkt) {
            // payloads collects pieces pulled from the parser for the packet currently open: first
            // the request's last response, later another partial packet.
            List<byte[]> payloads = new ArrayList<>();
            while (true) {
                // pollFirst hands back buffered bytes piece by piece until it returns null.
                byte[] payload = packetParser.pollFirst();
                if (payload == null) {
                    break;
                }
                if (pkt != null) {
                    payloads.add(payload);
                }
                // Nothing left in the parser: the collected pieces are flushed after the loop.
                if (packetParser.size() == 0) {
                    break;
                }
                while (true) {
                    // Parses what remains; each boundary found first flushes the collected pieces
                    // into the open packet.
                    BasePacket.Parser.Result res = packetParser.feed(null);
                    // No further complete result: the request, if still open, gets the pieces and
                    // fails with a timeout once; otherwise an open partial gets them and is
                    // delivered through onPacketReceived. Then the new partial, if any, becomes
                    // the open packet, else the polled piece is reported as raw data.
                    if (res == null) {
                        BasePacket nextPartial = packetParser.getPartial();
                        if (request != null) {
                            ((BasePacket) request.getLastResponse()).appendPayloads(payloads);
                            failRequest(request, new TimeoutException("timeout"));
                            payloads = new ArrayList<>();
                            request = null;
                            pkt = null;
                        }
                        if (pkt != null) {
                            pkt.appendPayloads(payloads);
                            onPacketReceived(getDevice(), pkt);
                            payloads = new ArrayList<>();
                            pkt = null;
                        }
                        if (nextPartial == null) {
                            dispatchRawData(payload);
                            break;
                        }
                        pkt = nextPartial;
                        break;
                    }
                    // Raw bytes close the open packet the same way before being reported.
                    if (res.rawBytes != null) {
                        if (request != null) {
                            ((BasePacket) request.getLastResponse()).appendPayloads(payloads);
                            failRequest(request, new TimeoutException("timeout"));
                            payloads = new ArrayList<>();
                            request = null;
                            pkt = null;
                        }
                        if (pkt != null) {
                            pkt.appendPayloads(payloads);
                            onPacketReceived(getDevice(), pkt);
                            payloads = new ArrayList<>();
                            pkt = null;
                        }
                        dispatchRawData(res.rawBytes);
                        continue;
                    }
                    // A complete packet likewise closes the open one and is then received
                    // normally.
                    BasePacket parsed = res.rejected;
                    if (parsed == null && res.packet == null) {
                        continue;
                    }
                    if (parsed == null) {
                        parsed = res.packet;
                    }
                    if (request != null) {
                        ((BasePacket) request.getLastResponse()).appendPayloads(payloads);
                        failRequest(request, new TimeoutException("timeout"));
                        payloads = new ArrayList<>();
                        request = null;
                        pkt = null;
                    }
                    if (pkt != null) {
                        pkt.appendPayloads(payloads);
                        onPacketReceived(getDevice(), pkt);
                        payloads = new ArrayList<>();
                        pkt = null;
                    }
                    onPacketReceived(getDevice(), parsed);
                }
            }
            // Leftover pieces go to the request, which fails with a timeout, or to the open
            // packet.
            if (request != null) {
                ((BasePacket) request.getLastResponse()).appendPayloads(payloads);
                failRequest(request, new TimeoutException("timeout"));
                payloads = new ArrayList<>();
                pkt = null;
            }
            if (pkt != null) {
                pkt.appendPayloads(payloads);
                onPacketReceived(getDevice(), pkt);
                new ArrayList<>();
            }
            return;
        }
        // No half-finished response: a plain timeout, which for a write-only request means done.
        failRequest(request, new TimeoutException("timeout"));
    }

    /**
     * No encryption from here on, and isHandshakeEnded is true, so unsolicited packets reach the
     * listener.
     */
    private void markUnsupported() {
        handshakeState = HandshakeState.UNSUPPORTED;
        cipher = null;
        handshake = null;
    }

    private void resumeOnBonded(@NonNull BluetoothDevice device) {
        resumeCommands();
    }

    private void onNotifyFailed(@NonNull BluetoothDevice device, int status) {
        Log.w(TAG, device + " enable characteristic notifications failed: " + GattError.parse(status));
    }

    /**
     * Ends the link after a failed handshake; the DISCONNECTED notices then carry -6.
     */
    private void markFailure() {
        handshakeState = HandshakeState.FAILURE;
        cipher = null;
        handshake = null;
        internalDisconnect();
    }

    private void resumeOnBondingFailed(@NonNull BluetoothDevice device) {
        resumeCommands();
    }

    private void onMtuChanged(BluetoothDevice device, int value) {
        Log.i(TAG, device + " onMtuChanged: " + value);
    }

    /**
     * Stops the timer of the request in flight so it cannot time out during pairing;
     * takeNextRequest starts nothing while paused.
     */
    private void pauseCommands() {
        if (paused) {
            return;
        }
        Log.i(TAG, getDevice() + " pause cmd exec");
        paused = true;
        PacketRequest req = currentRequest;
        if (req != null) {
            cancelRequestTimer(req);
        }
    }

    private void pauseOnBondingRequired(@NonNull BluetoothDevice device) {
        pauseCommands();
    }

    /**
     * Runs for every send of a request, retries included, via executeCurrentRequest.
     */
    private void notifyRequestQueued(@NonNull PacketRequest req) {
        if (pushFlashController == null) {
            return;
        }
        pushFlashController.onNewWriteRequest(req);
    }

    private void cancelFlashData() {
        if (pushFlashController != null) {
            pushFlashController.handleDisconnect();
        }
    }

    /**
     * Runs on each new GATT connection so nothing from a previous link carries over.
     */
    private void resetOnConnected(@NonNull BluetoothDevice device) {
        mtu = DEFAULT_MTU;
        packetLength = null;
        handshake = null;
        cipher = null;
        handshakeState = HandshakeState.NONE;
        // Discards bytes the parser kept from the previous link.
        packetParser.drain();
        synchronized (this) {
            skipServiceCheck = null;
        }
    }

    /**
     * Restarts the timeout of the request in flight; other requests have no running timer. The
     * delay depends on the stage: sendTimeout in INIT, responseTimeout while a response is
     * expected, else 150 ms. Example: a write-only request in SENT gets 150 ms.
     */
    private void rescheduleRequest(PacketRequest request) {
        if (request == null) {
            return;
        }
        cancelRequestTimer(request);
        PacketRequest current = currentRequest;
        if (request == current) {
            long delay = request.state == RequestState.INIT ? request.sendTimeout
                    : current.expectsResponse() ? request.responseTimeout
                    : 150L;
            scheduleDelayed(request.getTask(), delay);
        }
    }

    /**
     * Synchronized with unregisterBondReceiver; registered without a handler, so onReceive runs on
     * the main thread.
     */
    private synchronized void registerBondReceiver() {
        if (registeredReceiver != null) {
            return;
        }
        registeredReceiver = bondReceiver;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        getContext().registerReceiver(registeredReceiver, filter);
    }

    private void onDeviceConnecting(@NonNull BluetoothDevice device) {
    }

    /**
     * Checks the packet and the link, splits an oversized BasePacket into parts when the request
     * allows it, queues the packet or parts and sends the first.
     */
    private void sendCurrentRequest(PacketRequest request) throws Throwable {
        Packet pkt = request.getSendPacket();
        byte[] rbs = pkt.getData();
        // Empty data is rejected with a message failRequest recognises: no retry, next request.
        if (rbs.length == 0) {
            throw new Exception("invalid send data");
        }
        synchronized (this) {
            // No service yet: "not connected yet", which failRequest does not retry but which
            // advances the queue.
            if (gattService == null) {
                Log.w(TAG, getDevice() + " send: LE not connected yet");
                throw new IOException("not connected yet");
            }
            // Characteristic cleared: "disconnected", which leaves the queue to the disconnect
            // handling.
            if (writeCharacteristic == null) {
                Log.w(TAG, getDevice() + " send: LE already disconnected");
                throw new IOException("disconnected");
            }
        }

        int sendLimit = getPacketLength();
        // Splitting applies only to BasePacket requests that allow it. Other packets over the limit
        // are still cut into raw chunks by sendPacket.
        if (rbs.length > sendLimit && pkt instanceof BasePacket && request.allowSplit()) {
            Log.v(TAG, getDevice() + " exec: " + HexUtils.toHexString(rbs));
            BasePacket extSend = (BasePacket) request.getSendPacket();
            byte[] pld = extSend.getValue();
            // 13 bytes of packet header per part
            sendLimit -= 13;
            // Ceiling division into parts of at most sendLimit payload bytes. Example: packet
            // length 190, payload 400: sendLimit 177, parts (400 + 176) / 177 = 3, sized 177, 177
            // and 46.
            int parts = (pld.length + sendLimit - 1) / sendLimit;
            for (int j = 0; j < parts; j++) {
                int offset = j * sendLimit;
                int size = Math.min(sendLimit, pld.length - offset);
                byte[] part = new byte[size];
                System.arraycopy(pld, offset, part, 0, size);
                // Each part repeats the original's group, id, sequence, option, attribute and
                // extra; only the last has hasMore false and isLast true.
                BasePacket.PacketBuilder builder = BasePacket.builder()
                        .group(extSend.getType())
                        .id(extSend.getCmd())
                        .sequence(extSend.getSeq())
                        .option(extSend.getOption());
                int last = parts - 1;
                BasePacket temp = builder
                        .hasMore(j != last)
                        .isLast(j == last)
                        .attribute(extSend.getAttribute())
                        .extra(extSend.getExtra())
                        .payload(part)
                        .build();
                packetQueue.offer(temp);
            }
        } else {
            packetQueue.offer(pkt);
        }
        // Only the first packet is sent now; onDataSent sends the rest as writes complete.
        Packet next = packetQueue.poll();
        if (next != null) {
            sendPacket(next);
        }
    }

    /**
     * A request that failed while paused, left in END, is run again; one still running gets its
     * timer back; with none in flight the queue is pumped.
     */
    private void resumeCommands() {
        if (!paused) {
            return;
        }
        Log.i(TAG, getDevice() + " resume cmd exec");
        paused = false;
        PacketRequest req = currentRequest;
        if (req != null) {
            if (req.state == RequestState.END) {
                executeCurrentRequest();
            } else {
                rescheduleRequest(req);
            }
        } else {
            pumpRequests();
        }
    }

    /**
     * Characteristics are cleared before the disconnect completes, so sends fail at once with
     * "disconnected".
     */
    private void resetOnDisconnecting(@NonNull BluetoothDevice device) {
        synchronized (this) {
            writeCharacteristic = null;
            notifyCharacteristic = null;
            skipServiceCheck = null;
        }
        notifyState(connectionState = ConnectionState2.DISCONNECTING, 0);
    }

    private void onWriteStarted(PacketRequest request) {
        rescheduleRequest(request);
    }

    private synchronized void unregisterBondReceiver() {
        if (registeredReceiver == null) {
            return;
        }
        getContext().unregisterReceiver(registeredReceiver);
        registeredReceiver = null;
    }

    /**
     * Runs 500 ms after BleManager's ready event. DFU-only links, links without a write
     * characteristic, dual-mode devices and devices without the primary flag skip the handshake
     * and become CONNECTED at once; all others start the FF00 handshake.
     */
    private void onDeviceReady(@NonNull BluetoothDevice device) {
        boolean noHandshake;
        synchronized (this) {
            noHandshake = skipServiceCheck != null && skipServiceCheck || writeCharacteristic == null;
        }
        if (noHandshake) {
            markUnsupported();
            connectionState = ConnectionState2.CONNECTED;
            notifyState(ConnectionState2.CONNECTED, 0);
            return;
        }
        if (deviceInfo.getDeviceType() != BluetoothDevice.DEVICE_TYPE_DUAL && deviceInfo.isPrimaryEnabled()) {
            startHandshake();
        } else {
            markUnsupported();
            connectionState = ConnectionState2.CONNECTED;
            notifyState(ConnectionState2.CONNECTED, 0);
        }
    }

    private void cancelRequestTimer(PacketRequest request) {
        if (request == null) {
            return;
        }
        cancelDelayedCallback(request.getTask());
    }

    /**
     * NONE: nothing tracked on this link; HANDSHAKING: a written FF00 request is tracked;
     * UNSUPPORTED: the device answered cmd 0 or the handshake was skipped or errored; SUCCESS:
     * cipher in use; FAILURE: the link is being dropped.
     */
    public enum HandshakeState {
        NONE,
        HANDSHAKING,
        UNSUPPORTED,
        SUCCESS,
        FAILURE
    }

    /**
     * Runs only while it is still the stored closeTask; replacing or clearing the field cancels
     * it.
     */
    public class CloseTask implements Runnable {
        private CloseTask() {}

        @Override
        public void run() {
            if (this != closeTask) {
                return;
            }
            closeConnection();
        }
    }

    /**
     * Same identity check against disconnectTask.
     */
    public class DisconnectTask implements Runnable {
        private DisconnectTask() {}

        @Override
        public void run() {
            if (this != disconnectTask) {
                return;
            }
            disconnectConnection();
        }
    }

    /**
     * One per queuing of a request; the same object is posted and removed each time the timer
     * restarts.
     */
    public class TimeoutTask implements Runnable {
        @NonNull
        private final PacketRequest request;

        private TimeoutTask(@NonNull PacketRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            onRequestTimeout(request);
        }
    }

    public enum ConnectionState2 {
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        DISCONNECTED
    }

    /**
     * Follows one FF00 exchange. From the written request it rebuilds the 32-byte payload and
     * makes a first cipher (createCipher id 1) from the local key to read the reply; parseResponse
     * then derives the session key as the local key XOR the reply's first 16 bytes, takes the
     * algorithm id from byte 16 and accepts it only if the next 16 bytes decrypt to the token.
     */
    public static class Handshake {

        /**
         * First 16 payload bytes of the written request.
         */
        private byte[] localKey;
        /**
         * Last 16 payload bytes; the reply must decrypt to these.
         */
        private byte[] expectedToken;
        /**
         * First the cipher for reading the reply, then the one parseResponse derives.
         */
        private BaseCipher cipher;
        /**
         * The reply packet being assembled; null until its first part arrived.
         */
        private BasePacket peerPacket;
        /**
         * The written request, extended by later chunks.
         */
        private final BasePacket requestPacket;
        /**
         * The first write's array, recognised by identity in processHandshake.
         */
        private final byte[] initialBytes;

        public Handshake(BasePacket request, byte[] initial) {
            requestPacket = request;
            initialBytes = initial;
            Log.v(TAG, "Handshake: FF00...");
        }

        /**
         * Returns byte[] when the data is not part of the handshake, Boolean.TRUE while more
         * response bytes are expected, Boolean.FALSE when decryption fails after the response has
         * started, and the BasePacket once its payload reaches the declared length.
         */
        private Object decodeResponse(byte[] data) {
            Object result = data;
            BaseCipher current = cipher;
            // Before the request payload was complete no cipher exists, so the bytes are not
            // treated as handshake data.
            if (current == null) {
                return data;
            }
            byte[] plain = null;
            try {
                plain = current.decryptAll(data);
            } catch (Throwable t) {
                // Before the reply starts a decrypt error is tolerated, since the bytes may be
                // plaintext; after that it fails the handshake.
                if (peerPacket != null) {
                    Log.w(TAG, "Handshake: FF00 recv: Cipher.decrypt: " + Utils.getExceptionChain(t), t);
                    return Boolean.FALSE;
                }
            }
            BasePacket peer = peerPacket;
            if (peer == null) {
                // The reply must begin with the byte -70, the same first byte onDataSent checks;
                // the decrypted bytes are tried first, then the raw ones.
                if (plain == null || plain[0] != -70) {
                    if (data[0] != -70) {
                        return data;
                    }
                    plain = data;
                }
                try {
                    BasePacket response = (FunDoPkt255) BasePacket.Factory.fromBytes(plain);
                    // Only a packet matching the written request is taken as its reply; otherwise
                    // the bytes are returned unchanged.
                    if (requestPacket.matches(response)) {
                        peerPacket = response;
                        // A reply that fits in one notification is complete at once.
                        if (response.getValue().length >= peerPacket.getPayloadLength()) {
                            return peerPacket;
                        }
                        result = Boolean.TRUE;
                    }
                } catch (Throwable ignored) {
                }
                return result;
            }
            // Continuation bytes are appended after decryption until the declared payload length
            // is reached.
            peer.appendPayload(plain);
            if (peerPacket.getValue().length >= peerPacket.getPayloadLength()) {
                return peerPacket;
            }
            return Boolean.TRUE;
        }

        /**
         * Returns true while tracking should go on: the request payload is incomplete, or it is
         * complete with at least 32 bytes, in which case key, token and the first cipher are set
         * up. A cipher creation error leaves the cipher null. False means a complete payload
         * shorter than 32 bytes.
         */
        private boolean prepareCipher() {
            if (requestPacket.getValue().length < requestPacket.getPayloadLength()) {
                return true;
            }
            byte[] bs = requestPacket.getValue();
            if (bs.length >= 32) {
                localKey = new byte[16];
                expectedToken = new byte[16];
                System.arraycopy(bs, 0, localKey, 0, 16);
                System.arraycopy(bs, 16, expectedToken, 0, expectedToken.length);
                try {
                    cipher = BaseCipher.createCipher(1, localKey);
                } catch (Exception e) {
                    Log.v(TAG, "Handshake: FF00 send: Cipher.newInstance(1): " + Utils.getExceptionChain(e), e);
                }
                return true;
            }
            return false;
        }

        private boolean processHandshake(byte[] data) {
            // The first call gets the very array the constructor received, already parsed into
            // requestPacket, so it is not appended again.
            if (data == initialBytes) {
                return prepareCipher();
            }
            requestPacket.appendPayload(data);
            return prepareCipher();
        }

        /**
         * Decides the handshake from the reply: null for another type, UNSUPPORTED for cmd 0,
         * SUCCESS only for a cmd 1 reply whose token checks out, FAILURE otherwise.
         */
        public HandshakeState parseResponse(BasePacket response) {
            if (response.getType() != 255) {
                return null;
            }
            if (response.getCmd() == 0) {
                Log.v(TAG, "Handshake: FF00 end: unsupported");
                return HandshakeState.UNSUPPORTED;
            }
            if (response.getCmd() == 1) {
                byte[] respData = response.getValue();
                // At least 33 bytes: 16 to mix into the key, 1 algorithm id, then the 16-byte
                // encrypted token.
                if (respData.length < 33) {
                    Log.e(TAG, "Handshake: FF00 end: invalid response");
                    return HandshakeState.FAILURE;
                }
                byte[] cipherIv = new byte[16];
                System.arraycopy(respData, 0, cipherIv, 0, 16);
                byte[] key = BaseCipher.xor(localKey, cipherIv);
                int algId = respData[16] & 0xff;
                try {
                    cipher = BaseCipher.createCipher(algId, key);
                } catch (Exception e) {
                    Log.v(TAG, "Handshake: FF00 end: Cipher.newInstance(" + (respData[16] & 0xff) + "): " + Utils.getExceptionChain(e), e);
                }

                int length = expectedToken.length;
                byte[] msg = new byte[length];
                System.arraycopy(respData, 17, msg, 0, length);

                // A failed cipher creation or decryption leaves plain empty, so the token check
                // fails.
                byte[] plain = new byte[0];
                try {
                    BaseCipher current = cipher;
                    if (current != null) {
                        plain = current.decryptAll(msg);
                    }
                } catch (Exception e) {
                    Log.v(TAG, "Handshake: FF00 end: Cipher.decrypt: " + Utils.getExceptionChain(e), e);
                }

                // Success needs the decrypted bytes to equal the token sent in the request.
                if (Arrays.equals(expectedToken, plain)) {
                    Log.v(TAG, "Handshake: FF00 end: success");
                    return HandshakeState.SUCCESS;
                }
                Log.e(TAG, "Handshake: FF00 end: token error");
                return HandshakeState.FAILURE;
            }
            Log.e(TAG, "Handshake: FF00 end: invalid response");
            return HandshakeState.FAILURE;
        }
    }

}
