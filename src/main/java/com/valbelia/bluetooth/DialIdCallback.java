/*
 * Handles the reply to a request for the watch's custom dial id list during a watch-face delete.
 * It picks one id using the parent's index, then either reports the outcome to the parent's
 * callback or sends a follow-up request for that id with a DeleteDialCallback.
 * WatchFaceDeleteListener creates it once a suitable connection exists and holds the shared index
 * and callback. Every path through onResponse, onError and onReceived ends by calling that
 * callback, except the one that hands off to DeleteDialCallback.
 */
package com.valbelia.bluetooth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bluetooth.transfer.PacketCallback;
import app.bluetooth.transfer.PacketSender;
import app.bluetooth.transfer.RequestFactory;
import app.dial3.DialPresets;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.GattConnection;
import com.valbelia.bluetooth.conn.PacketRequest;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

import java.util.List;

public class DialIdCallback extends PacketCallback<DialPresets> {

    public DialIdCallback(WatchFaceDeleteListener parent) {
        this.parent = parent;
    }

    /**
     * Supplies the index of the dial to delete and the callback that receives the Boolean outcome.
     */
    public final WatchFaceDeleteListener parent;

    @Override
    public void onResponse(@NonNull BluetoothLeDevice bluetoothLeDevice, @NonNull GattConnection gattConnection, @NonNull PacketRequest packetRequest, @NonNull List<Packet> responses, @Nullable DialPresets result) {
        Log.v("BtHelper", new StringBuilder().append("watchFaceDelete(").append(parent.index).append("): customClockDialGetDialIdList: onDone: ").append(result).toString());
        if (result != null && result.custom != null) {
            // An index at or past the end of the list fails: with custom = {5, 0, 9}, any index of
            // 3 or more reports FALSE. Negative indexes pass this test and are handled below.
            if (result.custom.length <= parent.index) {
                parent.callback.accept(Boolean.FALSE);
                return;
            } else {
                int dialId;
                if (parent.index < 0) {
                    // a negative index picks the last non-zero id
                    dialId = 0;
                    for (final int id : result.custom) {
                        if (id != 0) {
                            dialId = id;
                        }
                    }
                } else {
                    dialId = result.custom[parent.index];
                }

                // An id of 0 counts as an empty slot, so there is nothing to remove and the delete
                // reports success. For example, custom = {5, 0, 9} with index 1 gives 0 and TRUE,
                // while index -1 gives 9 and goes on to the delete request.
                if (dialId == 0) {
                    parent.callback.accept(Boolean.TRUE);
                } else {
                    // A non-zero id triggers a request built from that id on the same connection.
                    // The final outcome is left to DeleteDialCallback, which gets this object (and
                    // through it the parent) and the id.
                    final PacketSender packetSender = RequestFactory.getRequestBuilder(this).queryModeOne(dialId);
                    packetSender.connectedDevice = gattConnection;
                    packetSender.ackRequired = Boolean.FALSE;
                    packetSender.send(new DeleteDialCallback(this, dialId));
                }
                return;
            }
        }

        // Reached when the reply has no parsed result or no custom array; both count as failure.
        parent.callback.accept(Boolean.FALSE);
    }

    @Override
    public void onError(@NonNull BluetoothLeDevice bluetoothLeDevice, @Nullable GattConnection gattConnection, @NonNull PacketRequest packetRequest, @NonNull Throwable error) {
        Log.w("BtHelper", new StringBuilder().append("watchFaceDelete(").append(parent.index).append("): customClockDialGetDialIdList: onFailure: ").append(Utils.getExceptionChain(error)).toString());
        parent.callback.accept(Boolean.FALSE);
    }

    @Override
    public void onReceived(@NonNull BluetoothLeDevice bluetoothLeDevice, @NonNull GattConnection gattConnection, @NonNull PacketRequest packetRequest, @NonNull List<Packet> responses) {
        // A reply that arrives without a parsed result is logged as unsupported and treated as
        // failure.
        Log.w("BtHelper", new StringBuilder().append("watchFaceDelete(").append(parent.index).append("): customClockDialGetDialIdList: onUnsupported").toString());
        parent.callback.accept(Boolean.FALSE);
    }
}
