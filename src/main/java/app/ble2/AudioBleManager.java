/*
 * Starts a classic (BR/EDR) Bluetooth connection to a device and exposes one lazily created shared
 * manager. connect builds a ClassicBleClient once and wires ClassicReconnectCallback to it. It
 * then turns away callers without the connect permission and LE-only devices, and either pairs the
 * device first or connects its profiles through the client's ClassicConnectHelper, arming a
 * delayed handler message whenever an attempt starts. retryCount is shared with
 * ClassicReconnectCallback: connect lowers it, and the callback reads it to decide whether a
 * disconnect leads to another attempt.
 */
package app.ble2;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.helpers.CommonHelpers;
import app.util.AppLogger;
import ble.connect.ClassicBleClient;
import ble.connect.ClassicConnectHelper;
import ble.model.BluetoothOption;
import ble.util.BleDeviceUtil;
import ble.util.BleLog;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.Objects;

public final class AudioBleManager {

    /**
     * Starts at 3 and drops by one on each call that reaches the not-connected branch; nothing in
     * this class raises it again.
     */
    public int retryCount =3;
    public ClassicBleClient bleClient;

    /*启动经典蓝牙连接*/
    public final void connect(Context context, BluetoothDevice device){
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(device, "device");
        // The client and its callback are created on the first call only, so later calls reuse the
        // context captured then.
        if (bleClient == null) {
            bleClient = new ClassicBleClient(context, new BluetoothOption());
            bleClient.setConnectionCallback(new ClassicReconnectCallback(this,context));
        }
        // The runtime BLUETOOTH_CONNECT grant exists only from Android 12 (API 31); without it the
        // call returns before retryCount changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // 判断权限BLUETOOTH_CONNECT
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                // 没有 permission
                return;
            }
        }
        AppLogger.info("输出device.type="+device.getType());
        // Only LE-only devices stop here; classic, dual-mode and unknown device types go on.
        if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
            // 低功耗蓝牙设备
            return;
        }
        ClassicBleClient client = bleClient;
        Intrinsics.checkNotNull(client);

        // Connecting and connected states are only logged, so a repeated call starts no second
        // attempt and leaves retryCount unchanged.
        int state = client.connectHelper.getConnectState(device);

        if ((state == BluetoothProfile.STATE_CONNECTING)) {
            AppLogger.info("经典蓝牙正在连接");
        }
        else if ((state == BluetoothProfile.STATE_CONNECTED)) {
            AppLogger.info("经典蓝牙已连接");
        }
        else {
            ClassicBleClient currentClient = bleClient;
            Intrinsics.checkNotNull(currentClient);
            ClassicConnectHelper connectHelper = currentClient.connectHelper;
            Objects.requireNonNull(connectHelper);
            // These tests repeat the earlier ones against the helper's own context; if they fail,
            // the device is only logged.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(connectHelper.context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) && device.getType() != BluetoothDevice.DEVICE_TYPE_LE) {
                // At most one BR/EDR device is handled at a time; while connectingEdrDevice is
                // set, a call for any device is refused with a warning.
                if (connectHelper.connectingEdrDevice != null) {
                    BleLog.warn(ClassicConnectHelper.TAG, "-connectBrEdrDevice- mConnectingEdr is connecting. mConnectingEdr : " + connectHelper.describeDevice(connectHelper.connectingEdrDevice));
                } else {
                    connectHelper.connectingEdrDevice = device;
                    boolean paired = connectHelper.pairHelper.isPaired(device);
                    String tag = ClassicConnectHelper.TAG;
                    CommonHelpers.logBooleanWithTag("-connectBrEdrDevice- isPaired : ", paired, tag);
                    if (!paired) {
                        // An unpaired device is paired first: state 0 is reported if pairing
                        // cannot start, and state 1 plus the delayed message if it can.
                        if (!connectHelper.pairHelper.tryToPair(device, 1)) {
                            connectHelper.notifyEdrConnectState(device, 0);
                            BleLog.error(tag, "-connectBrEdrDevice- tryToPair is failed.");
                        } else {
                            connectHelper.notifyEdrConnectState(device, 1);
                            // connection timeout after 40 s
                            connectHelper.handler.removeMessages(26145);
                            connectHelper.handler.sendEmptyMessageDelayed(26145, 40000L);
                        }
                    } else if (connectHelper.connectProfiles(device)) {
                        // Reached only when connectProfiles returns true; a false result reports
                        // no state and arms no delayed message.
                        connectHelper.notifyEdrConnectState(device, 1);
                        // Removing pending messages before sending restarts the wait, so only one
                        // such message stays queued.
                        connectHelper.handler.removeMessages(26145);
                        connectHelper.handler.sendEmptyMessageDelayed(26145, 40000L);
                    }
                }
            } else {
                BleLog.warn(ClassicConnectHelper.TAG, "-connectBrEdrDevice- param is error. device : " + BleDeviceUtil.printDevice(connectHelper.context, device));
            }
            // Runs after every inner branch, including the refused and failed ones; from the start
            // value 3, the first pass logs 2.
            AppLogger.info("重连次数：" + (--retryCount));
        }

    }
    /** The shared instance, for Kotlin callers (the same one as Companion.getInstance()). */
    public static AudioBleManager getInstance() {
        // The SYNCHRONIZED Lazy runs AudioBleManagerFactory at most once, even with concurrent
        // first callers, so both getInstance methods return the same object.
        return instanceLazy.getValue();
    }

    public static final class Companion {
        /**
         * Holds a KProperty reference to the delegated instance property for Kotlin reflection.
         */
        public static final KProperty[] $$delegatedProperties;

        static {
            KProperty[] kPropertyArr = new KProperty[1];
            kPropertyArr[0] = Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance", "getInstance()Lcom/tellatra/baoswatch/manager/AudioBleManager;"));
            $$delegatedProperties = kPropertyArr;
        }

        public Companion() {
        }

        /**
         * The marker argument is ignored; this only forwards to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final AudioBleManager getInstance() {
            return AudioBleManager.instanceLazy.getValue();
        }
    }

    public static final Companion Companion = new Companion(null);
    /**
     * Creating the Lazy here builds no manager; the first getValue call does that.
     */
    public static final Lazy<AudioBleManager> instanceLazy = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, AudioBleManagerFactory.INSTANCE);

}
