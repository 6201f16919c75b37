package app.bluetooth.transfer;

import android.os.ParcelUuid;

import sdk.watch.core.DeviceUuids;

/**
 * Advertised service UUIDs of FunDo ("KCT") watches: the data service in normal mode and the
 * Nordic secure DFU service in DFU mode.
 */
public final class KctUuids {

    private KctUuids() {
    }

    /**
     * Already a ParcelUuid, so it can be matched against scan records directly.
     */
    public static final ParcelUuid MAIN_SERVICE_UUID = DeviceUuids.DATA_SERVICE;

    /**
     * The DFU constant is a plain UUID and is wrapped here, so both fields compare the same way.
     */
    public static final ParcelUuid DFU_SERVICE_UUID = new ParcelUuid(DeviceUuids.DFU_SERVICE_UUID);
}
