/*
 * Handles the reply to the detailed dial query that FirmwareInfoCallback sends once the device
 * reports custom-dial support. It builds the compat info from three sources: the firmware platform
 * code, the earlier DialSupport answer and the dial file header the device returns. It then passes
 * the info to the owner, which caches it and runs its finish callback. Failure delivers null and
 * clears the cache, while an unsupported or empty reply falls back to an info holding only the
 * platform code.
 */
package com.valbelia.bluetooth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bluetooth.transfer.PacketCallback;
import app.dial3.DialFileHeader;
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

public class DialCompatCallback extends PacketCallback<DialFileHeader> {
    /**
     * The FirmwareInfoCallback that started the chain; every outcome is delivered through it.
     */
    public final FirmwareInfoCallback owner;
    /**
     * Firmware info from the first query, used here for its platform code.
     */
    public final FirmwareInfo firmwareInfo;
    /**
     * The status reply that led to this query; its supportChangeBackground flag is copied into the
     * result.
     */
    public final DialSupport support;

    public DialCompatCallback(FirmwareInfoCallback owner, FirmwareInfo firmwareInfo, DialSupport support) {
        this.owner = owner;
        this.firmwareInfo = firmwareInfo;
        this.support = support;
    }

    @Override
    public void onError(@NonNull BluetoothLeDevice device, @Nullable GattConnection connection, @NonNull PacketRequest request, @NonNull Throwable throwable) {
        CommonHelpers.logThrowableToBuilder(throwable, CommonHelpers.newBuilderWithString("customClockDialGetCompatInfo: customClockDialGetCompatInfo: onFailure: "), "BtHelper");
        // Null clears the helper's cached compat info instead of storing a fallback.
        FirmwareInfoCallback.deliverCompatInfoVia(owner, null);
    }

    @Override
    public void onReceived(@NonNull BluetoothLeDevice device, @NonNull GattConnection connection, @NonNull PacketRequest request, @NonNull List<Packet> packets) {
        Log.w("BtHelper", "customClockDialGetCompatInfo: customClockDialGetCompatInfo: onUnsupported");
        // An unsupported reply is reported as an info holding only the platform code, not as a
        // failure.
        FirmwareInfoCallback.deliverCompatInfoVia(owner, new CustomClockDialCompatInfo(firmwareInfo.platformCode));
    }

    @Override
    public void onResponse(@NonNull BluetoothLeDevice device, @NonNull GattConnection connection, @NonNull PacketRequest request, @NonNull List<Packet> packets, @Nullable DialFileHeader dialFileHeader) {
        Log.v("BtHelper", "customClockDialGetCompatInfo: customClockDialGetCompatInfo: " + dialFileHeader);
        FirmwareInfoCallback firmwareInfoCallback;
        CustomClockDialCompatInfo compatInfo;
        if (dialFileHeader != null) {
            firmwareInfoCallback = owner;
            // True is passed for the second flag because DialStatusCallback chains to this query
            // only when support.supportCustom is set. The header's width, height and data are
            // carried into the info unchanged.
            compatInfo = new CustomClockDialCompatInfo(firmwareInfo.platformCode, true, this.support.supportChangeBackground, dialFileHeader.width, dialFileHeader.height, dialFileHeader.data);
        } else {
            Log.w("BtHelper", "customClockDialGetCompatInfo: customClockDialGetCompatInfo: device invalid response");
            firmwareInfoCallback = owner;
            // A null header gives the same platform-only result as an unsupported reply.
            compatInfo = new CustomClockDialCompatInfo(firmwareInfo.platformCode);
        }
        FirmwareInfoCallback.deliverCompatInfoVia(firmwareInfoCallback, compatInfo);
    }
}
