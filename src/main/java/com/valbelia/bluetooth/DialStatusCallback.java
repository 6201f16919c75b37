/*
 * Handles the reply to the dial-support query, which is where the compatibility chain started by
 * FirmwareInfoCallback branches. Custom-dial support leads to the detailed dial query, and
 * background-only support leads to the background-size query. Anything else ends the chain at once
 * with an info holding only the platform code, and a failure ends it with null, which clears the
 * owner's cached info.
 */
package com.valbelia.bluetooth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bluetooth.transfer.PacketCallback;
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

public class DialStatusCallback extends PacketCallback<DialSupport> {
    public final FirmwareInfoCallback owner;
    public final FirmwareInfo firmwareInfo;

    public DialStatusCallback(FirmwareInfoCallback owner, FirmwareInfo firmwareInfo) {
        this.owner = owner;
        this.firmwareInfo = firmwareInfo;
    }

    @Override
    public void onError(@NonNull BluetoothLeDevice device, @Nullable GattConnection connection, @NonNull PacketRequest request, @NonNull Throwable throwable) {
        CommonHelpers.logThrowableToBuilder(throwable, CommonHelpers.newBuilderWithString("customClockDialGetCompatInfo: customClockDialGetStatus: onFailure: "), "BtHelper");
        // Null clears the cache rather than storing a fallback.
        FirmwareInfoCallback.deliverCompatInfoVia(owner, null);
    }

    @Override
    public void onReceived(@NonNull BluetoothLeDevice device, @NonNull GattConnection connection, @NonNull PacketRequest request, @NonNull List<Packet> packets) {
        Log.w("BtHelper", "customClockDialGetCompatInfo: customClockDialGetStatus: onUnsupported");
        FirmwareInfoCallback.deliverCompatInfoVia(owner, new CustomClockDialCompatInfo(firmwareInfo.platformCode));
    }

    @Override
    public void onResponse(@NonNull BluetoothLeDevice device, @NonNull GattConnection connection, @NonNull PacketRequest request, @NonNull List<Packet> packets, @Nullable DialSupport support) {
        Log.v("BtHelper", "customClockDialGetCompatInfo: customClockDialGetStatus: " + support);
        if (support != null) {
            // supportCustom is checked first, so a device reporting both flags takes the
            // custom-dial path; DialCompatCallback then copies the background flag from this same
            // object.
            if (support.supportCustom) {
                FirmwareInfoCallback.chainDialStatusCompat(owner, firmwareInfo, support);
                // The return matters: the chained query delivers its own result later, and falling
                // through would also deliver a platform-only result and run the finish callback a
                // second time.
                return;
            } else if (support.supportChangeBackground) {
                FirmwareInfoCallback.chainBackgroundCompat(owner, firmwareInfo, support);
                return;
            }
        }
        // This point is reached both for a null reply and for a reply with neither flag set, but
        // only the null case is logged as invalid.
        if (support == null) {
            Log.w("BtHelper", "customClockDialGetCompatInfo: customClockDialGetStatus: device invalid response");
        }
        FirmwareInfoCallback.deliverCompatInfoVia(owner, new CustomClockDialCompatInfo(firmwareInfo.platformCode));
    }
}
