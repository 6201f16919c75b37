/*
 * Turns the device's reply to a dial-delete request into one Boolean for the caller, reached
 * through owner.parent.callback. Every path logs the parent's index and the dial id, then calls
 * that callback. Failure and unsupported replies report false, and only a reply of exactly 1
 * reports true.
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

public class DeleteDialCallback extends PacketCallback<Integer> {
    /**
     * The DialIdCallback that sent the delete; its parent supplies the index used in logs and the
     * callback that receives the outcome.
     */
    public final DialIdCallback owner;
    /**
     * The dial id named in the delete request, kept here only for the log messages.
     */
    public final int dialId;

    public DeleteDialCallback(DialIdCallback owner, int dialId) {
        this.owner = owner;
        this.dialId = dialId;
    }

    @Override
    public void onError(@NonNull BluetoothLeDevice device, @Nullable GattConnection connection, @NonNull PacketRequest request, @NonNull Throwable throwable) {
        Log.w("BtHelper", CommonHelpers.newBuilderWithString("watchFaceDelete(").append(this.owner.parent.index).append("): customClockDialGetDialIdList: onDone: customClockDialDeleteDial(").append(this.dialId).append("): onFailure: ").append(Utils.getExceptionChain(throwable)).toString());
        // The failure is logged and turned into false rather than rethrown, so the waiting caller
        // still gets an answer.
        this.owner.parent.callback.accept(Boolean.FALSE);
    }

    @Override
    public void onReceived(@NonNull BluetoothLeDevice device, @NonNull GattConnection connection, @NonNull PacketRequest request, @NonNull List<Packet> packets) {
        Log.w("BtHelper", CommonHelpers.newBuilderWithString("watchFaceDelete(").append(this.owner.parent.index).append("): customClockDialGetDialIdList: onDone: customClockDialDeleteDial(").append(this.dialId).append("): onUnsupported").toString());
        // An unsupported reply is treated the same as a failure.
        this.owner.parent.callback.accept(Boolean.FALSE);
    }

    @Override
    public void onResponse(@NonNull BluetoothLeDevice device, @NonNull GattConnection connection, @NonNull PacketRequest request, @NonNull List<Packet> packets, @Nullable Integer integer) {
        Log.v("BtHelper", CommonHelpers.newBuilderWithString("watchFaceDelete(").append(this.owner.parent.index).append("): customClockDialGetDialIdList: onDone: customClockDialDeleteDial(").append(this.dialId).append("): ").append(integer).toString());
        // Only the integer 1 counts as success; null, 0 or any other value, such as 2, yields
        // false.
        this.owner.parent.callback.accept(Boolean.valueOf(integer != null && integer.intValue() == 1));
    }
}
