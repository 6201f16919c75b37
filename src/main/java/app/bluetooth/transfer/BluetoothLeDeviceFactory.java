package app.bluetooth.transfer;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanRecordParser;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * Turns scan results into {@link BluetoothLeDevice}s: decides the device category from the
 * advertisement and whether the watch must be bonded before GATT connects.
 * <ul>
 * <li>KCT LE watch ({@link BluetoothLeDevice#DEVICE_TYPE_BLE}): advertises the FunDo data service,
 * or is in DFU mode (DFU service only, or a bootloader name).</li>
 * <li>Huntersun watch ("HENG_YUN"): advertises under the Huntersun names; handled as LE.</li>
 * <li>Android watch: a dual-mode device advertising the data service; bonded first.</li>
 * <li>MTK watch: a classic-only device (SPP).</li>
 * </ul>
 */
@SuppressLint("MissingPermission")
public final class BluetoothLeDeviceFactory {

    /** Filters for KCT LE watches in normal and in DFU mode. */
    public static final List<ScanFilter> SCAN_FILTERS = Collections.unmodifiableList(leFilters());

    /**
     * Only static members; never instantiated.
     */
    private BluetoothLeDeviceFactory() {
    }

    private static List<ScanFilter> leFilters() {
        List<ScanFilter> filters = new ArrayList<>();
        // A scan passes a device that matches either filter, so one service is enough.
        filters.add(new ScanFilter.Builder().setServiceUuid(KctUuids.MAIN_SERVICE_UUID).build());
        filters.add(new ScanFilter.Builder().setServiceUuid(KctUuids.DFU_SERVICE_UUID).build());
        return filters;
    }

    /**
     * Only LE watches can be recognised by a filter; when other categories are wanted the scan runs
     * unfiltered (null) and {@link #createDevice} drops what does not belong.
     */
    @Nullable
    public static List<ScanFilter> createScanFilters(long featureFlags) {
        // Only bits within INIT_MODE_SCAN_FULL count. Filters apply only when those bits equal
        // INIT_MODE_SCAN_CONTAIN_BLE exactly.
        long categories = featureFlags & KCTBluetoothManager.INIT_MODE_SCAN_FULL;
        if (categories == KCTBluetoothManager.INIT_MODE_SCAN_CONTAIN_BLE) {
            return new ArrayList<>(SCAN_FILTERS);
        }
        return null;
    }

    /** The device with its category and pairing need taken from the advertisement. */
    @NonNull
    public static BluetoothLeDevice create(@NonNull BluetoothDevice device, @Nullable ScanResult scanResult,
                                           @Nullable ScanRecord scanRecord) {
        // An explicit record wins over the result's own. With neither, the name comes from the
        // device, and the type rests on the name and Bluetooth type alone.
        ScanRecord record = scanRecord != null ? scanRecord : scanResult != null ? scanResult.getScanRecord() : null;
        String name = record != null && record.getDeviceName() != null ? record.getDeviceName() : device.getName();
        int rssi = scanResult != null ? scanResult.getRssi() : -127;
        return new BluetoothLeDevice(device, name, rssi, scanResult, record,
                resolveDeviceType(device, record), needsPairFirst(device, record));
    }

    public static int resolveDeviceType(@NonNull BluetoothDevice device, @Nullable ScanRecord scanRecord) {
        int mode;
        switch (device.getType()) {
            // Classic-only devices are MTK whatever they advertise, and no mode bits are added.
            case BluetoothDevice.DEVICE_TYPE_CLASSIC:
                return BluetoothLeDevice.DEVICE_TYPE_MTK_SPP;
            case BluetoothDevice.DEVICE_TYPE_DUAL:
                mode = BluetoothLeDevice.DEVICE_MODE_DUAL;
                break;
            // LE and unknown Bluetooth types both count as LE.
            default:
                mode = BluetoothLeDevice.DEVICE_MODE_LE;
                break;
        }
        String name = scanRecord != null && scanRecord.getDeviceName() != null ? scanRecord.getDeviceName() : device.getName();
        // Names are checked before services, so a matching name makes an LE watch even in dual
        // mode and with no service advertised.
        if (isHuntersunName(name) || isDfuName(name)) {
            return BluetoothLeDevice.DEVICE_TYPE_BLE | mode;
        }
        List<ParcelUuid> uuids = scanRecord != null ? scanRecord.getServiceUuids() : null;
        if (uuids != null) {
            // The data service means an Android watch on dual-mode hardware and an LE watch
            // otherwise.
            if (uuids.contains(KctUuids.MAIN_SERVICE_UUID)) {
                return (mode == BluetoothLeDevice.DEVICE_MODE_DUAL
                        ? BluetoothLeDevice.DEVICE_TYPE_ANDROID : BluetoothLeDevice.DEVICE_TYPE_BLE) | mode;
            }
            // The DFU service alone gives an LE watch, even on dual-mode hardware.
            if (uuids.contains(KctUuids.DFU_SERVICE_UUID)) {
                return BluetoothLeDevice.DEVICE_TYPE_BLE | mode;
            }
        }
        // Unrecognised devices keep their mode bits under the unknown category.
        return BluetoothLeDevice.DEVICE_TYPE_UNKNOWN | mode;
    }

    /** Dual-mode watches share the bond with the classic link, so they are bonded before GATT. */
    public static boolean needsPairFirst(@NonNull BluetoothDevice device, @Nullable ScanRecord scanRecord) {
        // Example: a dual-mode Android watch bonds first. A classic-only or LE device never does,
        // nor does a dual-mode device of unknown category.
        return device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL
                && (resolveDeviceType(device, scanRecord) & BluetoothLeDevice.DEVICE_CATEGORY_MASK)
                != BluetoothLeDevice.DEVICE_TYPE_UNKNOWN;
    }

    @NonNull
    public static BluetoothLeDevice buildLeDevice(@NonNull BluetoothDevice device, @Nullable ScanRecord scanRecord) {
        return create(device, null, scanRecord);
    }

    @NonNull
    public static BluetoothLeDevice buildLeDeviceFromResult(@NonNull BluetoothDevice device, @Nullable ScanResult result,
                                                            @Nullable ScanRecord scanRecord) {
        return create(device, result, scanRecord);
    }

    /** The timestamp is that of the advertisement; the device object keeps no time. */
    @NonNull
    public static BluetoothLeDevice buildLeDeviceWithResult(@NonNull BluetoothDevice device, @Nullable ScanResult result,
                                                            @Nullable ScanRecord scanRecord, long timestampNanos) {
        return create(device, result, scanRecord);
    }

    @NonNull
    public static BluetoothLeDevice buildLeDeviceWithTime(@NonNull BluetoothDevice device,
                                                          @Nullable android.bluetooth.le.ScanRecord scanRecord,
                                                          long timestampNanos) {
        // The platform ScanRecord is converted through its raw bytes, since create takes the
        // scanner library's type.
        return create(device, null, ScanRecordParser.parseFromBytes(scanRecord != null ? scanRecord.getBytes() : null));
    }

    /** Null when the device's category is not among the scan categories in featureFlags. */
    @Nullable
    public static BluetoothLeDevice createDevice(@NonNull BluetoothDevice device, @Nullable ScanResult result,
                                                 @Nullable ScanRecord scanRecord, long featureFlags) {
        BluetoothLeDevice leDevice = create(device, result, scanRecord);
        return isWanted(leDevice, featureFlags) ? leDevice : null;
    }

    @Nullable
    public static BluetoothLeDevice createBatchDevice(@NonNull ScanResult result, long featureFlags) {
        // A batch result carries its own device and record.
        return createDevice(result.getDevice(), result, result.getScanRecord(), featureFlags);
    }

    private static boolean isWanted(BluetoothLeDevice leDevice, long featureFlags) {
        switch (leDevice.getDeviceCategory()) {
            case BluetoothLeDevice.DEVICE_CATEGORY_BLE:
                // Devices with the HUNTERSUN names pass under either the HENG_YUN flag or the BLE
                // flag.
                if (isHuntersunName(leDevice.getName())) {
                    return (featureFlags & KCTBluetoothManager.INIT_MODE_SCAN_CONTAIN_HENG_YUN) != 0
                            || (featureFlags & KCTBluetoothManager.INIT_MODE_SCAN_CONTAIN_BLE) != 0;
                }
                // All other LE-category devices, DFU ones included, need the BLE flag.
                return (featureFlags & KCTBluetoothManager.INIT_MODE_SCAN_CONTAIN_BLE) != 0;
            case BluetoothLeDevice.DEVICE_CATEGORY_ANDROID:
                return (featureFlags & KCTBluetoothManager.INIT_MODE_SCAN_CONTAIN_Android) != 0;
            case BluetoothLeDevice.DEVICE_CATEGORY_MTK:
                return (featureFlags & KCTBluetoothManager.INIT_MODE_SCAN_CONTAIN_MTK) != 0;
            default:
                return false;
        }
    }

    private static boolean isHuntersunName(@Nullable String name) {
        // Exact, case-sensitive match; null never matches.
        return BluetoothLeDevice.HUNTERSUN_BLE_NAME.equals(name) || BluetoothLeDevice.HS_OTA_NAME.equals(name);
    }

    private static boolean isDfuName(@Nullable String name) {
        // The bootloader name matches as a substring, the two other DFU names only exactly; null
        // never matches.
        return name != null && (name.contains(BluetoothLeDevice.DFU_TARGET_NAME)
                || BluetoothLeDevice.GOODIX_DFU_NAME.equals(name)
                || BluetoothLeDevice.SIFLI_DFU_NAME.equals(name));
    }
}
