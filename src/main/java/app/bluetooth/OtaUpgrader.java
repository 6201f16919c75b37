/*
 * Runs a firmware upgrade as a request-response loop with the device. loadFirmware reads the
 * image, takes the header length from bytes 4 and 5 and sends that header. onResponse then handles
 * the device's replies, which carry the allowed chunk size and the offset to continue from.
 * sendNextChunk sends the next slice from that offset until the image is used up, then sends a
 * closing frame. Offset, packetSize and firmware are shared fields, so loadFirmware must run
 * before chunk replies can be served; progress goes to the optional listener.
 */
package app.bluetooth;

import app.codec.ByteUtils;
import app.codec.SlogLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OtaUpgrader {
    public static OtaUpgrader instance;
    public byte[] firmware;
    public int offset;
    /**
     * Set from the upgrade reply; chunk sending starts only when it is true.
     */
    public Boolean upgradeAllowed;
    /**
     * Chunk size announced by the device. sendNextChunk stops with an error while it is zero or
     * negative.
     */
    public int packetSize;
    public int headerSize;
    public ValueListener listener;
    public double progress;

    public static synchronized OtaUpgrader getInstance() {
        if (OtaUpgrader.instance == null) {
            synchronized (BluetoothManager2.class) {
                if (OtaUpgrader.instance == null) {
                    OtaUpgrader.instance = new OtaUpgrader();
                }
            }
        }
        return OtaUpgrader.instance;
    }

    public OtaUpgrader() {
        this.firmware = null;
        this.offset = 0;
        this.upgradeAllowed = false;
        this.packetSize = 0;
        this.headerSize = 0;
        this.progress = 0.0;
    }

    /**
     * Dispatches on byte 2, compared as a signed Java byte, so -61 is 0xC3. For -63 (upgrade
     * reply), byte 5 equal to 1 allows the upgrade, bytes 6-9 give packetSize and bytes 10-13 the
     * starting offset. For -61 (chunk reply), byte 5 equal to 0 accepts the chunk and bytes 6-9
     * give the next offset. For -59, byte 5 goes to the listener as a status. Other codes, and
     * replies too short for their fields, are dropped.
     */
    public void onResponse(byte[] paramArrayOfByte) {
        if (paramArrayOfByte == null || paramArrayOfByte.length < 3)
            return;
        int i = paramArrayOfByte[2];
        if (i != -61) {
            if (i != -63) {
                if (i != -59)
                    return;
                if (paramArrayOfByte.length < 6) {
                    SlogLogger.logError("升级状态：数据长度异常 " + paramArrayOfByte.length);
                    return;
                }
                byte b = paramArrayOfByte[5];
                ValueListener valueListener = this.listener;
                if (valueListener != null)
                    valueListener.onIntReceived(b);
                SlogLogger.logDebug("升级状态：" + b);
                return;
            }
            if (paramArrayOfByte.length < 14) {
                SlogLogger.logError("OTA->>> COMMAND_OTA_RESPONSE_UPGRADE: 数据长度异常 " + paramArrayOfByte.length);
                return;
            }
            boolean bool;
            if (paramArrayOfByte[5] == 1) {
                bool = true;
            } else {
                bool = false;
            }
            this.upgradeAllowed = bool;
            byte[] arrayOfByte = new byte[4];
            arrayOfByte[0] = paramArrayOfByte[6];
            arrayOfByte[1] = paramArrayOfByte[7];
            arrayOfByte[2] = paramArrayOfByte[8];
            arrayOfByte[3] = paramArrayOfByte[9];
            this.packetSize = ByteUtils.hexBytesToInt(arrayOfByte);
            arrayOfByte = new byte[4];
            arrayOfByte[0] = paramArrayOfByte[10];
            arrayOfByte[1] = paramArrayOfByte[11];
            arrayOfByte[2] = paramArrayOfByte[12];
            arrayOfByte[3] = paramArrayOfByte[13];
            // The device's offset replaces the one loadFirmware set, so the device decides where
            // sending resumes.
            this.offset = ByteUtils.hexBytesToInt(arrayOfByte);
            SlogLogger.logDebug("OTA->>> COMMAND_OTA_RESPONSE_UPGRADE: 包最大值：" + this.packetSize + " 偏移" + this.offset);
            if (this.upgradeAllowed) {
                sendNextChunk();
            } else {
                SlogLogger.logDebug("手环不允许升级！！！ ");
            }
        } else {
            if (paramArrayOfByte.length < 10) {
                SlogLogger.logError("OTA->>> COMMAND_OTA_RESPONSE_DATA: 数据长度异常 " + paramArrayOfByte.length);
                return;
            }
            boolean chunkAccepted;
            if (paramArrayOfByte[5] == 0) {
                chunkAccepted = true;
            } else {
                chunkAccepted = false;
            }
            // The next chunk is sent from the offset the device reports, not from a locally
            // advanced value, so sending always continues from the device's position.
            i = ByteUtils.hexBytesToInt(new byte[] { paramArrayOfByte[6], paramArrayOfByte[7], paramArrayOfByte[8], paramArrayOfByte[9] });
            this.offset = i;
            SlogLogger.logDebug("OTA->>> COMMAND_OTA_RESPONSE_DATA: 包最大值： 偏移 " + this.offset);
            if (chunkAccepted) {
                sendNextChunk();
            } else {
                SlogLogger.logError("升级状态：COMMAND_OTA_RESPONSE_DATA 升级错误！！！");
            }
        }
    }

    /**
     * Reads the whole stream until its end, whatever available() reports.
     */
    public void loadFirmware(InputStream paramInputStream) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = paramInputStream.read(buffer)) != -1)
                byteArrayOutputStream.write(buffer, 0, n);
            this.firmware = byteArrayOutputStream.toByteArray();
            paramInputStream.close();
            SlogLogger.logDebug("读取的大小: " + this.firmware.length);
            byte[] arrayOfByte = this.firmware;
            SlogLogger.logDebug("读取的大小: " + ByteUtils.bytesToHex(arrayOfByte));
            // The image needs more than six bytes. Bytes 4 and 5 hold the header length, low byte
            // first; for example, 0x20 then 0x01 give 0x0120 = 288. A header longer than the file
            // is rejected.
            if (arrayOfByte.length > 6) {
                byte headerLengthLow = arrayOfByte[4];
                byte headerLengthHigh = arrayOfByte[5];
                int headerLength = ((headerLengthHigh & 0xFF) << 8 | headerLengthLow & 0xFF) & 0xFFFF;
                if (headerLength > arrayOfByte.length) {
                    SlogLogger.logError("OTA文件大小异常！！！");
                    return;
                }
                this.headerSize = headerLength & 0xFFFF;
                SlogLogger.logDebug("bin文件：headSize-> " + this.headerSize);
                this.offset = headerLength;
                arrayOfByte = new byte[headerLength];
                System.arraycopy(this.firmware, 0, arrayOfByte, 0, headerLength);
                // The header bytes go out as a frame with type 1 and command -64, queued through
                // the shared manager.
                arrayOfByte = CommandFactory.getInstance().packFrame((byte) 1, (byte) -64, arrayOfByte);
                BluetoothManager2.getInstance().sendCommand(arrayOfByte);
            } else {
                SlogLogger.logError("OTA文件大小异常！！！");
            }
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }
    }

    private void sendNextChunk() {
        if (this.firmware == null || this.offset < 0) {
            SlogLogger.logError("升级错误：偏移异常 " + this.offset);
            return;
        }
        // Progress is offset over image length; for example, 512 of 2048 bytes gives 0.25. It
        // reaches 1.0 when the offset equals the length, which is the call that sends the end
        // frame.
        this.progress = this.offset / (this.firmware.length * 1.0);
        SlogLogger.logDebug("升级进度：" + this.progress);
        ValueListener valueListener = this.listener;
        if (valueListener != null)
            valueListener.onDoubleReceived(this.progress);
        int i = this.offset;
        byte[] arrayOfByte = this.firmware;
        if (i < arrayOfByte.length) {
            if (this.packetSize <= 0) {
                SlogLogger.logError("升级错误：包最大值异常 " + this.packetSize);
                return;
            }
            int b;
            // Sends a full packetSize chunk while at least that much remains, otherwise the
            // remaining tail. For example, 1000 bytes left with packetSize 256 sends 256 now.
            if (arrayOfByte.length - i >= this.packetSize) {
                arrayOfByte = new byte[this.packetSize];
                System.arraycopy(this.firmware, this.offset, arrayOfByte, 0, arrayOfByte.length);
                SlogLogger.logDebug("发送信息：" + this.packetSize + " / " + this.offset + "发送大小：" + arrayOfByte.length);
                b = this.packetSize;
                i = this.offset;
                arrayOfByte = CommandFactory.getInstance().packOffsetData(b, i, arrayOfByte);
                SlogLogger.logDebug("发送信息：此次发送的包长度：" + arrayOfByte.length);
                BluetoothManager2.getInstance().sendCommand(arrayOfByte);
            } else {
                int lastChunkSize = arrayOfByte.length - i;
                SlogLogger.logDebug("发送信息：最后一个包-》size：" + lastChunkSize + " 偏移：" + this.offset);
                arrayOfByte = new byte[lastChunkSize];
                System.arraycopy(this.firmware, this.offset, arrayOfByte, 0, lastChunkSize);
                b = this.offset;
                byte[] arrayOfByte1 = CommandFactory.getInstance().packOffsetData(lastChunkSize, b, arrayOfByte);
                BluetoothManager2.getInstance().sendCommand(arrayOfByte1);
            }
        } else {
            SlogLogger.logDebug("发送信息：发送结束 / ");
            // Once the offset reaches or passes the end of the image, a one-byte zero payload with
            // command -59 is sent to close the transfer.
            byte[] arrayOfByte1 = CommandFactory.getInstance().packFrame((byte) 1, (byte) -59, new byte[1]);
            BluetoothManager2.getInstance().sendCommand(arrayOfByte1);
        }
    }
}
