/*
 * Starts and coordinates the chain that works out how a connected device handles custom clock
 * dials. The firmware-info reply it receives triggers the dial-support query. DialStatusCallback
 * then picks the detailed dial query or the background-size query through the static chain
 * methods, and the step that ends the chain returns its result through deliverCompatInfoVia. That
 * result is written into the helper's one-element cache under the helper's lock, and the finish
 * callback runs afterwards, so code waiting on it can then read the cache. All follow-up queries
 * use the connection stored here.
 */
package com.valbelia.bluetooth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bluetooth.transfer.PacketCallback;
import app.bluetooth.transfer.PacketSender;
import app.bluetooth.transfer.RequestFactory;
import app.dial3.DialSupport;
import app.dial3.FirmwareInfo;
import app.helpers.CommonHelpers;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.bean.CustomClockDialCompatInfo;
import com.valbelia.bluetooth.conn.GattConnection;
import com.valbelia.bluetooth.conn.PacketRequest;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.utils.Log;

import java.util.List;

public class FirmwareInfoCallback extends PacketCallback<FirmwareInfo> {
    /**
     * Owner of the compat-info cache, and also the monitor that guards writes to it.
     */
    public final BtHelper helper;
    /**
     * Connection captured when the chain started; every follow-up request is sent on it rather
     * than on the connection passed to each reply.
     */
    public final GattConnection connection;
    /**
     * Runs after the result is stored, on every path that reaches deliverCompatInfo.
     */
    public final Runnable finishCallback;

    public FirmwareInfoCallback(BtHelper helper, GattConnection connection, Runnable finishCallback) {
        this.helper = helper;
        this.connection = connection;
        this.finishCallback = finishCallback;
    }

    @Override
    public void onError(@NonNull BluetoothLeDevice device, @Nullable GattConnection connection, @NonNull PacketRequest request, @NonNull Throwable throwable) {
        CommonHelpers.logThrowableToBuilder(throwable, CommonHelpers.newBuilderWithString("customClockDialGetCompatInfo: getFirmwareInfo: onFailure: "), "BtHelper");
        // Null clears the helper's cache instead of storing a result.
        deliverCompatInfo(null);
    }

    @Override
    public void onReceived(@NonNull BluetoothLeDevice device, @NonNull GattConnection connection, @NonNull PacketRequest request, @NonNull List<Packet> packets) {
        Log.w("BtHelper", "customClockDialGetCompatInfo: getFirmwareInfo: onUnsupported");
        // The no-argument info is used because, without a firmware reply, there is no platform
        // code to record.
        deliverCompatInfo(new CustomClockDialCompatInfo());
    }

    @Override
    public void onResponse(@NonNull BluetoothLeDevice device, @NonNull GattConnection connection, @NonNull PacketRequest request, @NonNull List<Packet> packets, @Nullable FirmwareInfo firmwareInfo) {
        Log.v("BtHelper", "customClockDialGetCompatInfo: getFirmwareInfo: " + firmwareInfo);
        if (firmwareInfo != null) {
            // Only a non-null firmware reply continues the chain; its platform code is carried
            // through every later step.
            requestDialCompatInfo(firmwareInfo);
        } else {
            Log.w("BtHelper", "customClockDialGetCompatInfo: getFirmwareInfo: device invalid response");
            deliverCompatInfo(new CustomClockDialCompatInfo());
        }
    }

    // Stores the result in the helper's cache (null clears it), then signals completion.
    private void deliverCompatInfo(CustomClockDialCompatInfo compatInfo) {
        // Holding the helper's monitor keeps the null check, the array creation and the slot write
        // together with respect to other code synchronized on the helper.
        synchronized (helper) {
            if (compatInfo == null) {
                BtHelper.setCompatInfoCache(helper, null);
            } else {
                // The array is created on first use and then reused, so later results overwrite
                // slot 0 instead of replacing the array.
                if (BtHelper.getCompatInfoCache(helper) == null) {
                    BtHelper.setCompatInfoCache(helper, new CustomClockDialCompatInfo[1]);
                }
                BtHelper.getCompatInfoCache(helper)[0] = compatInfo;
            }
        }
        // The finish callback runs after the lock is released, so it never runs while holding the
        // helper's monitor.
        finishCallback.run();
    }

    private void requestDialCompatInfo(FirmwareInfo info) {
        PacketSender sender = RequestFactory.getRequestBuilder(this).queryFlags();
        sender.connectedDevice = connection;
        sender.ackRequired = Boolean.FALSE;
        sender.send(new DialStatusCallback(this, info));
    }

    private void requestCustomDialCompatInfo(FirmwareInfo info, DialSupport support) {
        PacketSender sender = RequestFactory.getRequestBuilder(helper).queryDetailedRecord();
        sender.connectedDevice = connection;
        sender.ackRequired = Boolean.FALSE;
        sender.send(new DialCompatCallback(this, info, support));
    }

    private void requestBackgroundCompatInfo(FirmwareInfo info, DialSupport support) {
        PacketSender sender = RequestFactory.getRequestBuilder(helper).queryMeasurement();
        sender.connectedDevice = connection;
        sender.ackRequired = Boolean.FALSE;
        sender.send(new BackgroundCompatCallback(this, info));
    }

    /**
     * The three static entry points let the per-step callbacks reach the private request and
     * delivery methods; each one forwards to the instance it is given.
     */
    public static void chainDialStatusCompat(FirmwareInfoCallback callback, FirmwareInfo info, DialSupport support) {
        callback.requestCustomDialCompatInfo(info, support);
    }

    public static void deliverCompatInfoVia(FirmwareInfoCallback callback, CustomClockDialCompatInfo compatInfo) {
        callback.deliverCompatInfo(compatInfo);
    }

    public static void chainBackgroundCompat(FirmwareInfoCallback callback, FirmwareInfo info, DialSupport support) {
        callback.requestBackgroundCompatInfo(info, support);
    }

}
