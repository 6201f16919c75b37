/*
 * Handles the reply to the background-size query that FirmwareInfoCallback sends when a device can
 * change its dial background but lacks custom-dial support. Each of the three outcomes hands one
 * CustomClockDialCompatInfo, or null, back to the owning FirmwareInfoCallback, which stores it in
 * the helper's cache and then runs its finish callback. A failure delivers null, which clears the
 * cache. An unsupported reply or an empty response delivers an info built only from the firmware
 * platform code.
 */
package com.valbelia.bluetooth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bluetooth.transfer.PacketCallback;
import app.dial3.DialDisplayInfo;
import app.dial3.FirmwareInfo;
import app.helpers.CommonHelpers;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.bean.CustomClockDialCompatInfo;
import com.valbelia.bluetooth.conn.GattConnection;
import com.valbelia.bluetooth.conn.PacketRequest;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.utils.Log;

import java.util.List;

public class BackgroundCompatCallback extends PacketCallback<DialDisplayInfo> {
    /**
     * The FirmwareInfoCallback that started this query chain; every outcome reports back through
     * it.
     */
    public final FirmwareInfoCallback owner;
    /**
     * Firmware details from the first query of the chain, kept so each result can carry the
     * platform code.
     */
    public final FirmwareInfo firmwareInfo;

    public BackgroundCompatCallback(FirmwareInfoCallback owner, FirmwareInfo firmwareInfo) {
        this.owner = owner;
        this.firmwareInfo = firmwareInfo;
    }

    @Override
    public void onError(@NonNull BluetoothLeDevice device, @Nullable GattConnection connection, @NonNull PacketRequest request, @NonNull Throwable throwable) {
        CommonHelpers.logThrowableToBuilder(throwable, CommonHelpers.newBuilderWithString("customClockDialGetCompatInfo: customClockDialGetBackgroundCompatInfo: onFailure: "), "BtHelper");
        // Null is delivered here instead of a fallback info, so the helper's cached compat info is
        // cleared rather than set.
        FirmwareInfoCallback.deliverCompatInfoVia(owner, null);
    }

    @Override
    public void onReceived(@NonNull BluetoothLeDevice device, @NonNull GattConnection connection, @NonNull PacketRequest request, @NonNull List<Packet> packets) {
        Log.w("BtHelper", "customClockDialGetCompatInfo: customClockDialGetBackgroundCompatInfo: onUnsupported");
        // An unsupported reply still yields a usable result: an info holding only the platform
        // code.
        FirmwareInfoCallback.deliverCompatInfoVia(owner, new CustomClockDialCompatInfo(firmwareInfo.platformCode));
    }

    @Override
    public void onResponse(@NonNull BluetoothLeDevice device, @NonNull GattConnection connection, @NonNull PacketRequest request, @NonNull List<Packet> packets, @Nullable DialDisplayInfo dialDisplayInfo) {
        Log.v("BtHelper", "customClockDialGetCompatInfo: customClockDialGetBackgroundCompatInfo: " + dialDisplayInfo);
        FirmwareInfoCallback firmwareInfoCallback;
        CustomClockDialCompatInfo compatInfo;
        if (dialDisplayInfo != null) {
            firmwareInfoCallback = owner;
            // Width and height come straight from the device's display info; for example, a 240 by
            // 280 display gives an info of 240 by 280. The two flags are passed as false and true,
            // where DialCompatCallback passes true and the device's background flag.
            compatInfo = new CustomClockDialCompatInfo(firmwareInfo.platformCode, false, true, dialDisplayInfo.width, dialDisplayInfo.height);
        } else {
            Log.w("BtHelper", "customClockDialGetCompatInfo: customClockDialGetBackgroundCompatInfo: device invalid response");
            firmwareInfoCallback = owner;
            compatInfo = new CustomClockDialCompatInfo(firmwareInfo.platformCode);
        }
        FirmwareInfoCallback.deliverCompatInfoVia(firmwareInfoCallback, compatInfo);
    }
}
