/*
 * Runs one classic (BR/EDR) audio connection attempt at a time and reports how it ends. The
 * constructor asks the adapter for HEADSET and A2DP profile proxies, which arrive later through a
 * ServiceListener, and registers a bond-state receiver. Once the tracked device bonds, the
 * receiver asks both proxies to connect. Every outcome goes through notifyEdrConnectState, which
 * ends the attempt for any state but 1 and forwards a BluetoothProfile.STATE_* value to the
 * listener. The main-thread handler turns a pending timeout message into a disconnected report.
 */
package ble.connect;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;

import ble.listener.gatt.GattEventListener;
import ble.util.BleDeviceUtil;
import ble.util.BleLog;

/**
 * Connects a watch's classic audio link: pairs it when needed, then connects the hands-free
 * (HEADSET) and A2DP profiles. One attempt at a time ({@link #connectingEdrDevice}); an attempt
 * that is not connected within the caller's timeout ({@link #MSG_CONNECT_TIMEOUT}) is reported as
 * disconnected.
 */
@SuppressLint("MissingPermission")
public class ClassicConnectHelper {

    public static final String TAG = "ClassicConnectHelper";
    /**
     * Only the what-code is matched, so this value must not be reused by other messages posted to
     * this handler.
     */
    public static final int MSG_CONNECT_TIMEOUT = 26145;

    public final Context context;
    public final PairHelper pairHelper = new PairHelper();
    /**
     * The device of the attempt in progress; null means no attempt, and the handler and the bond
     * receiver then ignore their events.
     */
    @Nullable
    public BluetoothDevice connectingEdrDevice;
    @Nullable
    GattEventListener callback;
    @Nullable
    private BluetoothProfile headset;
    @Nullable
    private BluetoothProfile a2dp;

    /**
     * Runs on the main looper, so a timeout is handled on the same thread as other main-thread
     * callers of notifyEdrConnectState.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A late timeout after the attempt has ended finds connectingEdrDevice null and does
            // nothing.
            if (msg.what == MSG_CONNECT_TIMEOUT && connectingEdrDevice != null) {
                BleLog.warn(TAG, "connect timeout: " + describeDevice(connectingEdrDevice));
                // State 0 removes any remaining timeout messages and clears the attempt before the
                // listener hears of it.
                notifyEdrConnectState(connectingEdrDevice, 0);
            }
        }
    };

    public ClassicConnectHelper(Context context) {
        this.context = context;
        // With no adapter no proxies are requested, so both stay null, getConnectState returns
        // STATE_DISCONNECTED and connectProfiles returns false; the bond receiver is registered
        // anyway.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            BluetoothProfile.ServiceListener listener = new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    if (profile == BluetoothProfile.HEADSET) {
                        // Proxies are delivered asynchronously; until this runs, the profile is
                        // skipped by getConnectState and connectProfiles.
                        headset = proxy;
                    } else if (profile == BluetoothProfile.A2DP) {
                        a2dp = proxy;
                    }
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    if (profile == BluetoothProfile.HEADSET) {
                        // Dropping the proxy here keeps later calls from using one whose service
                        // has gone.
                        headset = null;
                    } else if (profile == BluetoothProfile.A2DP) {
                        a2dp = null;
                    }
                }
            };
            adapter.getProfileProxy(context, listener, BluetoothProfile.HEADSET);
            adapter.getProfileProxy(context, listener, BluetoothProfile.A2DP);
        }
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(bondReceiver, filter);
    }

    /** BluetoothProfile.STATE_* of the device's audio link (the better of the two profiles). */
    public int getConnectState(BluetoothDevice device) {
        // Takes the larger STATE_* value of the two proxies; for example headset STATE_CONNECTED
        // (2) and A2DP STATE_DISCONNECTED (0) give 2.
        int state = BluetoothProfile.STATE_DISCONNECTED;
        for (BluetoothProfile proxy : new BluetoothProfile[]{headset, a2dp}) {
            if (proxy != null) {
                state = Math.max(state, proxy.getConnectionState(device));
            }
        }
        return state;
    }

    /** Asks both audio profiles to connect (their connect call is hidden API); true if one took it. */
    public boolean connectProfiles(BluetoothDevice device) {
        boolean any = false;
        for (BluetoothProfile proxy : new BluetoothProfile[]{headset, a2dp}) {
            if (proxy == null) {
                continue;
            }
            try {
                // Looked up on the proxy's runtime class; a missing method or a failing call only
                // logs and moves on to the other profile.
                Method connect = proxy.getClass().getMethod("connect", BluetoothDevice.class);
                Object result = connect.invoke(proxy, device);
                // A non-Boolean or null result counts as refused, so the result is true only when
                // at least one proxy returned true.
                any |= result instanceof Boolean && (Boolean) result;
            } catch (Throwable t) {
                BleLog.warn(TAG, "connectProfiles: " + t.getMessage());
            }
        }
        return any;
    }

    /** state: 0 disconnected (the attempt is over), 1 connecting, 2 connected. */
    public void notifyEdrConnectState(BluetoothDevice device, int state) {
        // State 1 keeps both the timeout and the tracked device, so a connecting report does not
        // end the attempt.
        if (state != 1) {
            handler.removeMessages(MSG_CONNECT_TIMEOUT);
            connectingEdrDevice = null;
        }
        int profileState = state == 2 ? BluetoothProfile.STATE_CONNECTED
                : state == 1 ? BluetoothProfile.STATE_CONNECTING : BluetoothProfile.STATE_DISCONNECTED;
        // The callback field is read once into a local, so the null check and the call use the
        // same listener.
        GattEventListener listener = callback;
        if (listener != null) {
            listener.onConnectionStateChanged(device, profileState);
        }
    }

    public String describeDevice(BluetoothDevice device) {
        return BleDeviceUtil.printDevice(context, device);
    }

    private final BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Broadcasts for other devices, or while no attempt runs, are ignored.
            if (device == null || connectingEdrDevice == null || !device.equals(connectingEdrDevice)) {
                return;
            }
            // A missing extra reads as BOND_NONE and so ends the attempt.
            int bond = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
            if (bond == BluetoothDevice.BOND_BONDED) {
                // Bonding is complete; if neither profile accepts the connect request the attempt
                // ends now instead of waiting for the timeout.
                if (!connectProfiles(device)) {
                    notifyEdrConnectState(device, 0);
                }
            } else if (bond == BluetoothDevice.BOND_NONE) {
                // Bonding failed or the bond was removed. BOND_BONDING falls through with no
                // report and leaves the timeout running.
                notifyEdrConnectState(device, 0);
            }
        }
    };

    /** Pairing of the classic link. */
    public static class PairHelper {
        public boolean isPaired(BluetoothDevice device) {
            return device.getBondState() == BluetoothDevice.BOND_BONDED;
        }

        /** Starts bonding over the given transport (BluetoothDevice.TRANSPORT_*). */
        public boolean tryToPair(BluetoothDevice device, int transport) {
            // A bond already in progress counts as started, so no second bond request is made.
            if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                return true;
            }
            try {
                // The transport-taking createBond is reached by reflection; if it cannot be found
                // or invoked, the public no-argument createBond is used instead, which picks the
                // transport itself.
                Method createBond = device.getClass().getMethod("createBond", int.class);
                Object result = createBond.invoke(device, transport);
                return result instanceof Boolean && (Boolean) result;
            } catch (Throwable t) {
                return device.createBond();
            }
        }
    }
}
