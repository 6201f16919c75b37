/*
 * A single shared instance holds the firmware image, its path and size, and device and adapter
 * details for the OTA. OtaExecutor.writeData also reads fwVersion here as its poll interval in
 * milliseconds. calculateCrc is a 16-bit additive checksum over firmwareData.
 */
package ble.ota;

import app.helpers.CommonHelpers;

public class OtaHelper {

    /**
     * Created eagerly when the class loads; all users share this one object.
     */
    public final static OtaHelper instance = new OtaHelper();

    public int firmwareSize;

    public boolean isEncrypted;

    public String fwPath;

    public byte[] firmwareData;

    public int fwVersion;


    public int hwVersion;

    public int blockCount;

    public String deviceName;


    public String adapterName;

    /**
     * Returns the adapter name, "A.N.D" when unset; names longer than 10 characters are cut to 9.
     */
    public String getAdapterName() {
        if (this.adapterName == null) {
            this.adapterName = "A.N.D";
        } else if (this.adapterName.length() > 10) {
            // Only names over 10 characters are cut, to the first 9; an 11-character name becomes
            // 9, and a 10-character one is kept. The result is stored back into the field.
            this.adapterName = this.adapterName.substring(0, 9);
        }
        return this.adapterName;
    }


    /**
     * 校验和
     */
    public int calculateCrc() {
        int crc = 0;
        for (int i = 0; i < this.firmwareData.length; i++) {
            crc += ((int) this.firmwareData[i] & 0xFF);
            // Masking after each add keeps the sum modulo 65536. Example: bytes 0xFF and 0x02 give
            // 255 + 2 = 257, and 65535 + 1 wraps to 0. firmwareData must be non-null.
            crc = 0xFFFF & crc;
        }
        CommonHelpers.logDebugMessage("CRC ==>" , crc, "PxiBleOTAhelper");
        return crc;
    }

}
