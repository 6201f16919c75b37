/*
 * Final step of switching the watch face. It receives the device's reply to the switch request for
 * one dial id and reports a Boolean through the listener, reached via the DialIdListCallback that
 * sent the request. Failure and unsupported replies report false, and success requires the device
 * to answer with the integer 1.
 */
package com.valbelia.bluetooth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bluetooth.transfer.PacketCallback;
import app.helpers.CommonHelpers;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.GattConnection;
import com.valbelia.bluetooth.conn.PacketRequest;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

import java.util.List;

public class SwitchDialCallback extends PacketCallback<Integer> {
    /**
     * Sender of the switch request; its listener supplies the face index for logs and the callback
     * for the result.
     */
    public final DialIdListCallback owner;
    /**
     * Dial id read from the device's custom list at the face index, kept here only for the log
     * messages.
     */
    public final int dialId;

    public SwitchDialCallback(DialIdListCallback owner, int dialId) {
        this.owner = owner;
        this.dialId = dialId;
    }

    @Override
    public void onError(@NonNull BluetoothLeDevice device, @Nullable GattConnection connection, @NonNull PacketRequest request, @NonNull Throwable throwable) {
        Log.w("BtHelper", CommonHelpers.newBuilderWithString("watchFaceSwitchTo(").append(this.owner.listener.faceIndex).append("): customClockDialGetDialIdList: onDone: customClockDialSwitchTo(").append(this.dialId).append("): onFailure: ").append(Utils.getExceptionChain(throwable)).toString());
        // The error is logged and turned into false rather than rethrown, so the caller always
        // hears back.
        this.owner.listener.callback.accept(Boolean.FALSE);
    }

    @Override
    public void onReceived(@NonNull BluetoothLeDevice device, @NonNull GattConnection connection, @NonNull PacketRequest request, @NonNull List<Packet> packets) {
        Log.w("BtHelper", CommonHelpers.newBuilderWithString("watchFaceSwitchTo(").append(this.owner.listener.faceIndex).append("): customClockDialGetDialIdList: onDone: customClockDialSwitchTo(").append(this.dialId).append("): onUnsupported").toString());
        // An unsupported reply is reported the same way as a failure.
        this.owner.listener.callback.accept(Boolean.FALSE);
    }

    @Override
    public void onResponse(@NonNull BluetoothLeDevice device, @NonNull GattConnection connection, @NonNull PacketRequest request, @NonNull List<Packet> packets, @Nullable Integer integer) {
        Log.v("BtHelper", CommonHelpers.newBuilderWithString("watchFaceSwitchTo(").append(this.owner.listener.faceIndex).append("): customClockDialGetDialIdList: onDone: customClockDialSwitchTo(").append(this.dialId).append("): ").append(integer).toString());
        // Only the integer 1 counts as success: a reply of 1 gives true, while null, 0 or any
        // other value gives false.
        this.owner.listener.callback.accept(Boolean.valueOf(integer != null && integer.intValue() == 1));
    }
}
