/*
 * Wraps a platform BluetoothDevice with a name, signal strength, scan data, a packed device type
 * and a pair-before-connect flag, and carries them across Parcel boundaries. The many constructors
 * fill in whatever the caller leaves out and all funnel into one full constructor. That
 * constructor takes the name from the scan data or the device, uses -127 when neither an rssi nor
 * a ScanResult is given, and asks BluetoothLeDeviceFactory for the type and pair flag when they
 * are not given. The type packs a category in its low 16 bits and a mode in bits 16-17, which the
 * mode and category checks read back.
 */
package com.valbelia.bluetooth.bean;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bluetooth.transfer.BluetoothLeDeviceFactory;
import app.bluetooth.transfer.KctUuids;

import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanRecordParser;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

import java.util.List;
import java.util.Locale;

/**
 * describe : 蓝牙信息封装
 */
public class BluetoothLeDevice implements Parcelable {
    //dfu_name
    @Deprecated
    public static final String DFU_NAME_TAG = "DfuTarg";

    /**
     * Used as the type when none is given and none can be inferred.
     */
    public static final int DEVICE_TYPE_UNKNOWN = 0;

    public static final int DEVICE_TYPE_BLE = 1;

    public static final int DEVICE_TYPE_MTK = 2;

    public static final int DEVICE_TYPE_ANDROID = 3;

    /**
     * Combines mode and category: 0x00020000 | 2 = 0x00020002, so getDeviceCategory() gives 2
     * (MTK) and isClassicMode() is true.
     */
    public static final int DEVICE_TYPE_MTK_SPP = BluetoothLeDevice.DEVICE_MODE_CLASSIC | DEVICE_TYPE_MTK;

    public static final String HUNTERSUN_BLE_NAME = "Huntersun-BLE";

    public static final String DFU_TARGET_NAME = "DfuTarg";

    public static final String HS_OTA_NAME = "HS-OTA";

    public static final String GOODIX_DFU_NAME = "Goodix_DFU";

    public static final String SIFLI_DFU_NAME = "SiFli_DFU";

    /**
     * Selects the low 16 bits of deviceType, which hold the category. The plain TYPE constants 1-3
     * share values with the CATEGORY constants and carry no mode bits, so they read as LE mode.
     */
    public static final int DEVICE_CATEGORY_MASK = 0xffff;

    public static final int DEVICE_CATEGORY_BLE = 1;

    public static final int DEVICE_CATEGORY_MTK = 2;

    public static final int DEVICE_CATEGORY_ANDROID = 3;

    /**
     * Selects bits 16-17 of deviceType; the three MODE constants below are compared against the
     * masked value, and 0 means LE.
     */
    public static final int DEVICE_MODE_MASK = 0x00030000;

    public static final int DEVICE_MODE_LE = 0x00000000;

    public static final int DEVICE_MODE_CLASSIC = 0x00020000;

    public static final int DEVICE_MODE_DUAL = 0x00030000;

    /**
     * Read order must match writeToParcel field for field: device, type, name, rssi, scan-result
     * presence flag and body, scan record bytes, pair flag, enable flags.
     */
    public static final Creator<BluetoothLeDevice> CREATOR = new Creator<BluetoothLeDevice>() {
        @Override
        public BluetoothLeDevice createFromParcel (Parcel in) {
            final BluetoothDevice device = BluetoothDevice.CREATOR.createFromParcel(in);
            final int deviceType = in.readInt();
            final String name = in.readString();
            final int rssi = in.readInt();
            // A leading int of 1, written when scanResult was present, says a ScanResult body
            // follows; 0 means none.
            final ScanResult scanResult = (in.readInt() != 0) ? ScanResult.CREATOR.createFromParcel(in) : null;
            final byte[] recordBytes = in.createByteArray();
            final ScanRecord scanRecord = recordBytes != null ? ScanRecordParser.parseFromBytes(recordBytes) : (scanResult != null ? scanResult.getScanRecord() : null);
            final int pairBeforeConnect = in.readInt();
            // Decodes the pair flag: 0 is null, and any other value has its top bit set so that
            // false can be told from null. For example, 0x80000000 masks to 0 and gives false,
            // while 0x80000001 masks to 1 and gives true.
            final Boolean p = (pairBeforeConnect != 0) ? ((pairBeforeConnect & 0x7fffffff) != 0) : null;
            // The scan record is read from its own bytes; when none were written it falls back
            // to the record of scanResult.
            final BluetoothLeDevice bluetoothLeDevice = new BluetoothLeDevice(device, name, rssi, scanResult, scanRecord, deviceType, p);
            // The enable flags are applied after construction because the constructor always
            // starts them as true. Since deviceType is passed as a non-null value, the constructor
            // consults BluetoothLeDeviceFactory only when the stored pair flag was null and some
            // scan data was restored, so a restored object can then carry an inferred pair flag.
            final int flags = in.readInt();
            applyPrimaryEnabled(bluetoothLeDevice, (flags & 0x00000001) != 0);
            applySecondaryEnabled(bluetoothLeDevice, (flags & 0x00000002) != 0);
            return bluetoothLeDevice;
        }
        @Override
        public BluetoothLeDevice[] newArray (int size) {
            return new BluetoothLeDevice[size];
        }
    };

    /**
     * Stored when no rssi is passed and no ScanResult supplies one.
     */
    private static final int DEFAULT_RSSI = -127;

    @NonNull
    private final BluetoothDevice device;

    /**
     * Packed category and mode, fixed at construction; the other scan-derived fields have setters.
     */
    private final int deviceType;

    @Nullable
    private String name;

    private int rssi;

    @Nullable
    private ScanRecord scanRecord;

    @Nullable
    private ScanResult scanResult;

    /**
     * Three-state: null means unknown and survives parceling. shouldPairBeforeConnectGatt() reads
     * null as false.
     */
    @Nullable
    private Boolean pairBeforeConnectGatt;

    /**
     * Both enable flags start true and travel through the parcel as bits 0 and 1 of one int.
     */
    private boolean primaryEnabled = true;

    private boolean secondaryEnabled = true;

    /**
     * The (Integer) cast picks the (device, Integer) overload among those taking a nullable second
     * argument. That path uses device.getName(), the -127 default and no scan data, so nothing is
     * inferred.
     */
    public BluetoothLeDevice(@NonNull BluetoothDevice device) {
        this(device, (Integer) null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, int rssi, @Nullable ScanRecord scanRecord) {
        this(device, rssi, scanRecord, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, int rssi, @Nullable ScanRecord scanRecord, Integer dType) {
        this(device, rssi, scanRecord, dType, null);
    }

    // 这里设置设备名称
    public BluetoothLeDevice(@NonNull BluetoothDevice device, int rssi, @Nullable ScanRecord scanRecord, Integer dType, @Nullable Boolean pairBeforeConnectGatt) {
        this(device, resolveName(device, null, scanRecord), rssi, scanRecord, dType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, int rssi, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord) {
        this(device, rssi, scanResult, scanRecord, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, int rssi, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord, @Nullable Integer dType) {
        this(device, rssi, scanResult, scanRecord, dType, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, int rssi, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord, @Nullable Integer dType, @Nullable Boolean pairBeforeConnectGatt) {
        this(device, resolveName(device, scanResult, scanRecord), rssi, scanResult, scanRecord, dType, pairBeforeConnectGatt); // 这里设置设备名称
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, int rssi, @Nullable Integer dType) {
        this(device, rssi, dType, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, int rssi, @Nullable Integer dType, @Nullable Boolean pairBeforeConnectGatt) {
        this(device, device.getName(), rssi, dType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, int rssi, @Nullable byte[] scanRecord) {
        // Raw advertising bytes are parsed by ScanRecordParser first, so every byte[] overload
        // ends up on the ScanRecord path.
        this(device, rssi, ScanRecordParser.parseFromBytes(scanRecord));
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, int rssi, @Nullable byte[] scanRecord, Integer dType) {
        this(device, rssi, ScanRecordParser.parseFromBytes(scanRecord), dType);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, int rssi, @Nullable byte[] scanRecord, Integer dType, @Nullable Boolean pairBeforeConnectGatt) {
        this(device, rssi, ScanRecordParser.parseFromBytes(scanRecord), dType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable ScanRecord scanRecord) {
        // With no ScanResult, getRssiOrDefault yields -127.
        this(device, getRssiOrDefault((ScanResult) null), scanRecord);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable ScanRecord scanRecord, Integer dType) {
        this(device, scanRecord, dType, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable ScanRecord scanRecord, Integer dType, @Nullable Boolean pairBeforeConnectGatt) {
        this(device, getRssiOrDefault((ScanResult) null), scanRecord, dType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord) {
        this(device, getRssiOrDefault(scanResult), scanResult, scanRecord);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord, @Nullable Integer dType) {
        this(device, scanResult, scanRecord, dType, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord, @Nullable Integer dType, @Nullable Boolean pairBeforeConnectGatt) {
        this(device, resolveName(device, scanResult, scanRecord), scanResult, scanRecord, dType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable Integer dType) {
        this(device, dType, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable Integer dType, @Nullable Boolean pairBeforeConnectGatt) {
        this(device, getRssiOrDefault((ScanResult) null), dType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name) {
        this(device, name, getRssiOrDefault((ScanResult) null), null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, int rssi) {
        this(device, name, rssi, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, int rssi, @Nullable ScanRecord scanRecord, Integer dType) {
        this(device, name, rssi, null, scanRecord, dType);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, int rssi, @Nullable ScanRecord scanRecord, Integer dType, @Nullable Boolean pairBeforeConnectGatt) {
        this(device, name, rssi, null, scanRecord, dType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, int rssi, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord) {
        this(device, name, rssi, scanResult, scanRecord, null, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, int rssi, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord, @Nullable Integer dType) {
        this(device, name, rssi, scanResult, scanRecord, dType, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, int rssi, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord, @Nullable Integer dType, @Nullable Boolean pairBeforeConnectGatt) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.scanResult = scanResult;
        // The factory runs only when at least one of dType and pairBeforeConnectGatt is missing
        // and some scan data exists. For example, dType = 1 with pair null and a record present
        // still calls it, but only its pair flag is used.
        final BluetoothLeDevice inferred = (dType != null && pairBeforeConnectGatt != null) || (scanResult == null && scanRecord == null) ? null : BluetoothLeDeviceFactory.create(device, scanResult, scanRecord);
        // Explicit arguments win over inferred values; the type falls back to DEVICE_TYPE_UNKNOWN
        // (0) and the pair flag to null.
        this.deviceType = dType != null ? dType : inferred != null ? inferred.deviceType : DEVICE_TYPE_UNKNOWN;
        this.pairBeforeConnectGatt = pairBeforeConnectGatt != null ? pairBeforeConnectGatt : inferred != null ? inferred.pairBeforeConnectGatt : null;
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, int rssi, @Nullable ScanResult scanResult, @Nullable Integer dType, @Nullable Boolean pairBeforeConnectGatt) {
        // Fills scanRecord from the ScanResult, so getScanRecord2() is non-null whenever the
        // result carries a record.
        this(device, name, rssi, scanResult, scanResult != null ? scanResult.getScanRecord() : null, dType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, int rssi, @Nullable Integer dType) {
        this(device, name, rssi, dType, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, int rssi, @Nullable Integer dType, @Nullable Boolean pairBeforeConnectGatt) {
        this(device, name, rssi, null, null, dType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, int rssi, @Nullable byte[] scanRecord, Integer dType) {
        this(device, name, rssi, ScanRecordParser.parseFromBytes(scanRecord), dType);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, int rssi, @Nullable byte[] scanRecord, Integer dType, @Nullable Boolean pairBeforeConnectGatt) {
        this(device, name, rssi, ScanRecordParser.parseFromBytes(scanRecord), dType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, @Nullable ScanRecord scanRecord, Integer dType) {
        this(device, name, getRssiOrDefault((ScanResult) null), scanRecord, dType);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, @Nullable ScanRecord scanRecord, Integer dType, @Nullable Boolean pairBeforeConnectGatt) {
        this(device, name, getRssiOrDefault((ScanResult) null), scanRecord, dType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord) {
        this(device, name, scanResult, scanRecord, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord, @Nullable Integer dType) {
        this(device, name, scanResult, scanRecord, dType, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord, @Nullable Integer dType, @Nullable Boolean pairBeforeConnectGatt) {
        this(device, name, getRssiOrDefault(scanResult), scanResult, scanRecord, dType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, @Nullable Integer dType) {
        this(device, name, dType, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, @Nullable Integer dType, @Nullable Boolean pairBeforeConnectGatt) {
        this(device, name, getRssiOrDefault((ScanResult) null), dType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, @Nullable byte[] scanRecord, Integer dType) {
        this(device, name, ScanRecordParser.parseFromBytes(scanRecord), dType);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, @Nullable byte[] scanRecord, Integer dType, @Nullable Boolean pairBeforeConnectGatt) {
        this(device, name, ScanRecordParser.parseFromBytes(scanRecord), dType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable byte[] scanRecord) {
        this(device, ScanRecordParser.parseFromBytes(scanRecord));
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable byte[] scanRecord, Integer deviceType) {
        this(device, ScanRecordParser.parseFromBytes(scanRecord), deviceType);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable byte[] scanRecord, Integer deviceType, @Nullable Boolean pairBeforeConnectGatt) {
        this(device, ScanRecordParser.parseFromBytes(scanRecord), deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull ScanResult result) {
        this(result, null);
    }

    // 此时能获取到名称
    public BluetoothLeDevice(@NonNull ScanResult result, @Nullable Integer dType) {
        // The name comes from the result's own record, falling back to the device name.
        this(result, resolveName(result.getDevice(), result, null), dType);
    }

    public BluetoothLeDevice(@NonNull ScanResult result, @Nullable String name, int rssi, @Nullable Integer dType) {
        this(result.getDevice(), name, rssi, result, result.getScanRecord(), dType);
    }

    public BluetoothLeDevice(@NonNull ScanResult result, @Nullable String name, @Nullable Integer dType) {
        // Takes the rssi from the result rather than the -127 default.
        this(result, name, result.getRssi(), dType);
    }

    private static int getRssiOrDefault(@Nullable ScanResult scanResult) {
        return scanResult != null ? scanResult.getRssi() : DEFAULT_RSSI;
    }

    @NonNull
    private static String resolveName(@NonNull BluetoothDevice device, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord) {
        String name = scanRecord != null ? scanRecord.getDeviceName() : null;
        if (name == null && scanResult != null && scanResult.getScanRecord() != null) {
            name = scanResult.getScanRecord().getDeviceName();
        }
        return (name != null) ? name : device.getName();
    }

    /**
     * Static setters that return the value they store; CREATOR uses them to restore the enable
     * flags after construction.
     */
    public static boolean applyPrimaryEnabled(BluetoothLeDevice target, boolean value) {
        target.primaryEnabled = value;
        return value;
    }

    public static boolean applySecondaryEnabled(BluetoothLeDevice target, boolean value) {
        target.secondaryEnabled = value;
        return value;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setScanRecord(@Nullable ScanRecord scanRecord) {
        this.scanRecord = scanRecord;
    }

    public void setPairBeforeConnectGatt(@Nullable Boolean pairBeforeConnectGatt) {
        this.pairBeforeConnectGatt = pairBeforeConnectGatt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSecondaryEnabled(boolean secondaryEnabled) {
        this.secondaryEnabled = secondaryEnabled;
    }

    public boolean isSecondaryEnabled() {
        return this.secondaryEnabled;
    }

    public void setScanResult(@Nullable ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public void setPrimaryEnabled(boolean primaryEnabled) {
        this.primaryEnabled = primaryEnabled;
    }

    public boolean isPrimaryEnabled() {
        return this.primaryEnabled;
    }

    @NonNull
    public String getNameOrEmpty() {
        return name != null ? name : "";
    }

    /**
     * Mode checks compare the masked bits exactly: type 0x00030001 is dual, not classic, while a
     * plain type 1 has mode 0 and counts as LE.
     */
    public boolean isClassicMode() {
        return getDeviceMode() == DEVICE_MODE_CLASSIC;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isDualMode() {
        return getDeviceMode() == DEVICE_MODE_DUAL;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Identity is the underlying BluetoothDevice only; rssi, name and scan data are ignored.
        // hashCode follows the same rule, so hash-based collections keep it.
        return other instanceof BluetoothLeDevice && device.equals(((BluetoothLeDevice) other).device);
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }

    public boolean isLeMode() {
        return getDeviceMode() == DEVICE_MODE_LE;
    }

    @NonNull
    public String getAddress() {
        return device.getAddress();
    }

    @NonNull
    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Example: deviceType 0x00030001 gives category 1 here and mode 0x00030000 (dual) from
     * getDeviceMode().
     */
    public int getDeviceCategory() {
        return deviceType & DEVICE_CATEGORY_MASK;
    }

    public int getDeviceMode() {
        return deviceType & DEVICE_MODE_MASK;
    }

    public int getDeviceType() {
        return deviceType;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * Returns the record's raw bytes; getScanRecord2() returns the parsed object itself.
     */
    @Nullable
    public byte[] getScanRecord() {
        return scanRecord != null ? scanRecord.getBytes() : null;
    }

    // 取得 ScanRecord
    @Nullable
    public ScanRecord getScanRecord2() {
        return scanRecord;
    }

    @Nullable
    public ScanResult getScanResult() {
        return scanResult;
    }

    /**
     * DfuTarg matches anywhere in the name, while the other known names must match in full.
     * Failing those, the record must list exactly one service UUID and it must be the DFU service,
     * so a record listing the DFU UUID next to another UUID gives false.
     */
    public boolean isDfuMode() {
        String name = getName();
        if (name != null) {
            if (name.contains(DFU_TARGET_NAME) ||
                    name.equals(HUNTERSUN_BLE_NAME) ||
                    name.equals(HS_OTA_NAME) ||
                    name.equals(GOODIX_DFU_NAME) ||
                    name.equals(SIFLI_DFU_NAME)) {
                return true;
            }
        }

        ScanRecord record = getScanRecord2();
        if (record != null) {
            List<ParcelUuid> serviceUuids = record.getServiceUuids();
            return serviceUuids != null && serviceUuids.size() == 1 && serviceUuids.contains(KctUuids.DFU_SERVICE_UUID);
        }

        return false;
    }

    /** The watch can be reached over LE (LE-only or dual-mode). */
    public boolean isLeSupported() {
        // Any mode value other than DEVICE_MODE_CLASSIC counts, so a type with mode bits
        // 0x00010000 also passes.
        return !isClassicMode();
    }

    public boolean isKctLeCategory() {
        // Category 1 (BLE) and category 3 (ANDROID) both count; mode bits are ignored, so
        // 0x00030003 qualifies.
        return getDeviceCategory() == DEVICE_CATEGORY_BLE || getDeviceCategory() == DEVICE_CATEGORY_ANDROID;
    }

    public boolean isMtkCategory() {
        return getDeviceCategory() == DEVICE_CATEGORY_MTK;
    }

    public boolean shouldPairBeforeConnectGatt() {
        // Null, meaning not known, is read as false; shouldPairBeforeConnectGatt2() keeps the
        // null.
        return pairBeforeConnectGatt != null ? pairBeforeConnectGatt : false;
    }

    @Nullable
    public Boolean shouldPairBeforeConnectGatt2() {
        return pairBeforeConnectGatt;
    }

    @Override
    public String toString () {
        // The "% 4d" format pads rssi to four characters and puts a space before non-negative
        // values: -60 becomes " -60" and 5 becomes "   5".
        return device.getAddress() + " " + String.format(Locale.ENGLISH, "% 4d", rssi) + " " + name + " " + deviceType + " " + pairBeforeConnectGatt;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        device.writeToParcel(dest, flags);
        dest.writeInt(deviceType);
        dest.writeString(name);
        dest.writeInt(rssi);
        if (scanResult != null) {
            dest.writeInt(1);
            scanResult.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
        // Only the record's bytes go into the parcel, and CREATOR parses them back into a new
        // ScanRecord.
        dest.writeByteArray(scanRecord != null ? scanRecord.getBytes() : null);
        if (pairBeforeConnectGatt != null) {
            // Setting the top bit keeps false (0x80000000) non-zero, so 0 can stand for null;
            // CREATOR masks the bit off again.
            dest.writeInt(pairBeforeConnectGatt ? 0x80000001 : 0x80000000);
        } else {
            dest.writeInt(0);
        }
        // Bit 0 carries primaryEnabled and bit 1 secondaryEnabled, so both true gives 3.
        int scanFlags = 0;
        if (primaryEnabled) {
            scanFlags |= 0x00000001;
        }
        if (secondaryEnabled) {
            scanFlags |= 0x00000002;
        }
        dest.writeInt(scanFlags);
    }
}
