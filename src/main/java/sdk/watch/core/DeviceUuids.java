package sdk.watch.core;

import android.os.ParcelUuid;

import java.util.UUID;

/**
 * GATT UUIDs the FunDo SDK's connection looks for.
 * <p>
 * Data services: each offers a NOTIFY characteristic and its paired WRITE characteristic; the
 * connection takes the first service whose notify characteristic has its write partner. The main
 * service is 0xFEA0 (what FunDo watches advertise, see app.ble.BleUuids.fundoService); the
 * alternatives are the 128-bit form of the same service and two further pairs.
 * <p>
 * DFU: Nordic's secure DFU (0xFE59), Nordic's legacy DFU service with its control point, packet
 * and version characteristics, and the SiFli DFU service.
 */
public final class DeviceUuids {

    private DeviceUuids() {
    }

    private static ParcelUuid uuid16(int value) {
        // %08x pads the 16-bit value into the first field of the Bluetooth base UUID, so 0xFEA0
        // gives "0000fea0-0000-1000-8000-00805f9b34fb".
        return ParcelUuid.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", value));
    }

    /**
     * The main triple: notify 0xFEA1 and write 0xFEA2 under service 0xFEA0. A service is used only
     * if its notify characteristic has its write partner.
     */
    public static final ParcelUuid DATA_SERVICE = uuid16(0xFEA0);
    public static final ParcelUuid NOTIFY_CHARACTERISTIC = uuid16(0xFEA1);
    public static final ParcelUuid WRITE_CHARACTERISTIC = uuid16(0xFEA2);

    /**
     * The same FEA0/FEA1/FEA2 numbers, but in a different 128-bit base, so uuid16 cannot build
     * them and the full strings are spelled out.
     */
    public static final ParcelUuid DATA_SERVICE_ALT = ParcelUuid.fromString("c3e6fea0-e966-1000-8000-be99c223df6a");
    public static final ParcelUuid NOTIFY_CHARACTERISTIC_ALT = ParcelUuid.fromString("c3e6fea1-e966-1000-8000-be99c223df6a");
    public static final ParcelUuid WRITE_CHARACTERISTIC_ALT = ParcelUuid.fromString("c3e6fea2-e966-1000-8000-be99c223df6a");

    /**
     * A third pair in the Bluetooth base: service 0xFF00 with notify 0xFF01 and write 0xFF02.
     */
    public static final ParcelUuid DATA_SERVICE_ALT2 = uuid16(0xFF00);
    public static final ParcelUuid NOTIFY_CHARACTERISTIC_ALT2 = uuid16(0xFF01);
    public static final ParcelUuid WRITE_CHARACTERISTIC_ALT2 = uuid16(0xFF02);

    /** Carries any of the characteristic pairs above. */
    public static final ParcelUuid DATA_SERVICE_ALT3 = uuid16(0xFEE7);

    /** Nordic secure DFU service. */
    public static final UUID DFU_SERVICE_UUID = uuid16(0xFE59).getUuid();
    /** Nordic buttonless DFU characteristic. */
    public static final UUID DFU_SERVICE_UUID_ALT = UUID.fromString("8ec90003-f315-4f60-9fb8-838830daea50");

    /** Nordic legacy DFU service and its characteristics. */
    public static final ParcelUuid DFU_SERVICE = ParcelUuid.fromString("00001530-1212-efde-1523-785feabcd123");
    /**
     * The legacy DFU UUIDs share one base and differ only in the first field (1530 service, 1531,
     * 1532, 1534).
     */
    public static final UUID DFU_CONTROL_POINT = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    public static final UUID DFU_PACKET = UUID.fromString("00001532-1212-efde-1523-785feabcd123");
    public static final UUID DFU_VERSION = UUID.fromString("00001534-1212-efde-1523-785feabcd123");

    /** SiFli DFU service (see app.dfu.lorvevel.SiFliDfuHandler). */
    public static final ParcelUuid DFU_SERVICE_ALT = ParcelUuid.fromString("00000000-0000-0000-6473-5f696c666973");
    /** Its control characteristic. */
    public static final UUID DFU_CHARACTERISTIC_ALT = UUID.fromString("00000000-0000-0200-6473-5f696c666973");
}
