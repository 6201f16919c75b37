/*
 * Drives and tracks HID-host connections to Bluetooth devices. connect and disconnectDevice share
 * one lock; while the HID profile proxy is not yet bound, they queue the device and request the
 * proxy once, and HidServiceListener drains both queues when it arrives. The receiver registered
 * in the constructor keeps deviceProfiles in step with bond and connection broadcasts, and
 * isConnected reads that map. release unregisters the receiver and closes the proxy, so each
 * instance needs one release call.
 */
package com.valbelia.bluetooth.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@Deprecated
public class HidConnectUtil {

    private static final String TAG = "HidConncetUtil";
    private static final int HID_PROFILE = 4; // BluetoothProfile.HID_HOST
    private final Context context;
    private final Integer targetSdkVersion;
    /**
     * Guards pendingConnects, pendingDisconnects, deviceProfiles and hidProfile, which are touched
     * from caller threads, broadcast callbacks and the proxy listener.
     */
    private final Object lock = new Object();
    private final List<BluetoothDevice> pendingConnects = new ArrayList();
    private final List<BluetoothDevice> pendingDisconnects = new ArrayList();
    /**
     * Maps each device requested through connect to the profile used to query its state; a null
     * value, stored when connect runs before the proxy binds, makes isConnected answer false.
     */
    private final HashMap<BluetoothDevice, BluetoothProfile> deviceProfiles = new HashMap();
    private final BluetoothAdapter adapter;
    /**
     * Non-null while a proxy request is outstanding or bound; connect and disconnectDevice test it
     * so getProfileProxy is requested only once, and onServiceDisconnected clears it so the next
     * call requests again.
     */
    private BluetoothProfile.ServiceListener profileListener;
    private BluetoothProfile hidProfile;
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                BluetoothDevice device;
                int prevState;
                int newState;
                if (action.equals("android.bluetooth.device.action.BOND_STATE_CHANGED")) {
                    device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    prevState = intent.getIntExtra("android.bluetooth.device.extra.PREVIOUS_BOND_STATE", -1);
                    newState = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", -1);
                    Log.i("HidConncetUtil", action + " " + device + " [" + prevState + "]" + this.bondStateName(prevState) + " -> [" + newState + "]" + this.bondStateName(newState));
                    // Per bondStateName, 10 is BOND_NONE, so a device that loses its pairing is
                    // dropped from tracking.
                    if (newState == 10) {
                        synchronized (HidConnectUtil.this.lock) {
                            HidConnectUtil.this.deviceProfiles.remove(device);
                        }
                    }
                } else if (action.equals("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED")) {
                    device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    prevState = intent.getIntExtra("android.bluetooth.profile.extra.PREVIOUS_STATE", -1);
                    newState = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
                    Log.i("HidConncetUtil", action + " " + device + " [" + prevState + "]" + this.connectionStateName(prevState) + " -> [" + newState + "]" + this.connectionStateName(newState));
                    // Per connectionStateName, 0 removes the device and 2 refreshes its profile;
                    // the transitional states 1 and 3 leave the map unchanged.
                    switch (newState) {
                        case 0:
                            synchronized (HidConnectUtil.this.lock) {
                                HidConnectUtil.this.deviceProfiles.remove(device);
                            }
                            break;
                        case 2:
                            synchronized (HidConnectUtil.this.lock) {
                                // Only devices already tracked through connect are updated, so a
                                // connection started elsewhere never shows in isConnected; for
                                // tracked devices this also replaces a null profile stored before
                                // binding.
                                if (HidConnectUtil.this.deviceProfiles.containsKey(device)) {
                                    HidConnectUtil.this.deviceProfiles.put(device, HidConnectUtil.this.hidProfile);
                                }
                            }
                    }
                }

            }
        }

        private String bondStateName(int state) {
            switch (state) {
                case 10:
                    return "BOND_NONE";
                case 11:
                    return "BOND_BONDING";
                case 12:
                    return "BOND_BONDED";
                default:
                    return "BOND_unknown";
            }
        }

        private String connectionStateName(int state) {
            switch (state) {
                case 0:
                    return "STATE_DISCONNECTED";
                case 1:
                    return "STATE_CONNECTING";
                case 2:
                    return "STATE_CONNECTED";
                case 3:
                    return "STATE_DISCONNECTING";
                default:
                    return "STATE_unknown";
            }
        }
    };

    /**
     * Keeps the application context, which receiver registration and the profile proxy use for the
     * life of the instance; registration happens here, so release must follow.
     */
    public HidConnectUtil(Context context) {
        this.context = context.getApplicationContext();
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.targetSdkVersion = getTargetSdkVersion2(this.context);
        this.registerStateReceiver();
    }

    /**
     * Returns null when the package lookup fails, which canConnectHid treats as permission to
     * connect.
     */
    private static Integer getTargetSdkVersion2(Context context) {
        Log.i("HidConncetUtil", "getTargetSdkVersion()");
        PackageManager pm = context.getPackageManager();
        Integer ret = null;
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            if (appInfo != null) {
                ret = appInfo.targetSdkVersion;
            }
        } catch (Exception e) {
            Log.w("HidConncetUtil", "getTargetSdkVersion() error", e);
        }

        Log.i("HidConncetUtil", "getTargetSdkVersion() return " + ret);
        return ret;
    }

    private boolean canConnectHid() {
        // Refuses only when the device runs API 28 or later and the app targets at least the
        // running API; e.g. targetSdk 28 on API 29 returns true, while 29 on 29 returns false.
        if (Build.VERSION.SDK_INT >= 28 && this.targetSdkVersion != null && this.targetSdkVersion >= Build.VERSION.SDK_INT) {
            Log.w("HidConncetUtil", "Android 9 do not support connect HID programmatically");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Calls connect(BluetoothDevice) by reflection, looked up on the proxy's runtime class. Any
     * failure, including a missing method or a null result that fails unboxing, is logged and
     * reported as false.
     */
    private static boolean invokeConnect(BluetoothProfile profile, BluetoothDevice device) {
        Log.i("HidConncetUtil", "HIDProfileConnect(" + device + ")");
        boolean ret = false;

        try {
            Class localClass = profile.getClass();
            Method localMethod = localClass.getDeclaredMethod("connect", new Class[]{BluetoothDevice.class});
            localMethod.setAccessible(true);
            ret = (Boolean) localMethod.invoke(profile, new Object[]{device});
        } catch (Exception e) {
            Log.w("HidConncetUtil", "HIDProfileConnect", e);
        }

        Log.i("HidConncetUtil", "HIDProfileConnect(" + device + ") return: " + ret);
        return ret;
    }

    /**
     * Mirrors invokeConnect for disconnect(BluetoothDevice), returning false on any reflective
     * failure.
     */
    private static boolean invokeDisconnect(BluetoothProfile profile, BluetoothDevice device) {
        Log.i("HidConncetUtil", "HIDProfileDisconnect(" + device + ")");
        boolean ret = false;

        try {
            Class localClass = profile.getClass();
            Method localMethod = localClass.getDeclaredMethod("disconnect", new Class[]{BluetoothDevice.class});
            localMethod.setAccessible(true);
            ret = (Boolean) localMethod.invoke(profile, new Object[]{device});
        } catch (Exception e) {
            Log.w("HidConncetUtil", "HIDProfileConnect", e);
        }

        Log.i("HidConncetUtil", "HIDProfileDisconnect(" + device + ") return: " + ret);
        return ret;
    }

    private void registerStateReceiver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        intent.addAction("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED");
        this.context.registerReceiver(this.bluetoothStateReceiver, intent);
    }

    @Deprecated
    public boolean connect(BluetoothDevice device) {
        synchronized (this.lock) {
            // The device is recorded before the capability check, so it stays tracked even when
            // this call returns false.
            this.deviceProfiles.put(device, this.hidProfile);
            if (!this.canConnectHid()) {
                Log.i("HidConncetUtil", "connect(" + device + ") do not call HID connect");
                return false;
            } else if (this.hidProfile == null) {
                // Removing any queued disconnect first makes the latest request win: disconnect
                // then connect before binding leaves only the connect queued. Repeated connects
                // queue the device again.
                this.pendingDisconnects.remove(device);
                this.pendingConnects.add(device);
                if (this.profileListener == null) {
                    this.profileListener = new HidConnectUtil.HidServiceListener();
                    this.adapter.getProfileProxy(this.context, this.profileListener, HID_PROFILE);
                }

                return true;
            } else {
                // Skips the reflective connect and returns true when the device already reports
                // state 2 (connected).
                return this.hidProfile.getConnectionState(device) != 2 ? invokeConnect(this.hidProfile, device) : true;
            }
        }
    }

    @Deprecated
    public boolean disconnect(BluetoothDevice device) {
        return this.disconnectDevice(device, true);
    }

    @Deprecated
    public boolean disconnectDevice(BluetoothDevice device, boolean bond) {
        synchronized (this.lock) {
            // A device in bond state 10 (BOND_NONE) is just untracked, and the call succeeds
            // without touching the profile.
            if (device.getBondState() == 10) {
                this.deviceProfiles.remove(device);
                return true;
            } else if (this.hidProfile == null) {
                this.deviceProfiles.remove(device);
                this.pendingConnects.remove(device);
                this.pendingDisconnects.add(device);
                if (this.profileListener == null) {
                    this.profileListener = new HidConnectUtil.HidServiceListener();
                    this.adapter.getProfileProxy(this.context, this.profileListener, HID_PROFILE);
                }

                // true here only means the disconnect was queued; the reflective call's result is
                // not reported back once the proxy binds.
                return true;
            } else {
                boolean ret = invokeDisconnect(this.hidProfile, device);
                // Tracking is dropped here only on failure; after a successful call, the receiver
                // removes the device when state 0 arrives.
                if (!ret) {
                    this.deviceProfiles.remove(device);
                }

                return ret;
            }
        }
    }

    public boolean isBonded(BluetoothDevice device) {
        return device.getBondState() == 12;
    }

    /**
     * Returns false for untracked devices and for entries whose profile is still null; otherwise
     * asks the profile, where 2 means connected.
     */
    public boolean isConnected(BluetoothDevice device) {
        synchronized (this.lock) {
            BluetoothProfile profile = (BluetoothProfile) this.deviceProfiles.get(device);
            return profile == null ? false : profile.getConnectionState(device) == 2;
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so release
     * must be called exactly once per instance.
     */
    public void release() {
        this.context.unregisterReceiver(this.bluetoothStateReceiver);
        synchronized (this.lock) {
            if (this.hidProfile != null) {
                this.adapter.closeProfileProxy(HID_PROFILE, this.hidProfile);
            }

            this.deviceProfiles.clear();
            this.pendingDisconnects.clear();
            this.pendingConnects.clear();
        }
    }

    /**
     * Runs when the requested proxy binds and drains the queues in arrival order, connects first
     * and then disconnects, clearing each list afterwards.
     */
    public class HidServiceListener implements BluetoothProfile.ServiceListener {
        private HidServiceListener() {
        }

        @Override
        public void onServiceConnected(int profileType, BluetoothProfile profile) {
            synchronized (HidConnectUtil.this.lock) {
                HidConnectUtil.this.hidProfile = profile;
                Iterator iterator = HidConnectUtil.this.pendingConnects.iterator();

                BluetoothDevice device;
                while (iterator.hasNext()) {
                    device = (BluetoothDevice) iterator.next();
                    // Queued devices get the real profile here, replacing the null stored by
                    // connect, so isConnected starts answering for them.
                    HidConnectUtil.this.deviceProfiles.put(device, HidConnectUtil.this.hidProfile);
                    if (HidConnectUtil.this.hidProfile.getConnectionState(device) != 2) {
                        HidConnectUtil.invokeConnect(HidConnectUtil.this.hidProfile, device);
                    }
                }

                HidConnectUtil.this.pendingConnects.clear();
                iterator = HidConnectUtil.this.pendingDisconnects.iterator();

                while (iterator.hasNext()) {
                    device = (BluetoothDevice) iterator.next();
                    // Devices are untracked before the reflective call, so they stay untracked
                    // even if the disconnect fails.
                    HidConnectUtil.this.deviceProfiles.remove(device);
                    HidConnectUtil.invokeDisconnect(HidConnectUtil.this.hidProfile, device);
                }

                HidConnectUtil.this.pendingDisconnects.clear();
            }
        }

        @Override
        public void onServiceDisconnected(int profileType) {
            synchronized (HidConnectUtil.this.lock) {
                // Clearing profileListener lets the next connect or disconnectDevice request a new
                // proxy; deviceProfiles is left as it is.
                HidConnectUtil.this.hidProfile = null;
                HidConnectUtil.this.profileListener = null;
            }
        }
    }
}
