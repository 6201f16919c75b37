package com.tellatra.watchstandin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.zip.CRC32;

/**
 * Stand-in watch for tests: the watch's side of the Realtek firmware update (FunDo braceletType
 * 20/21/22), as the Realtek SDK stand-in (com.realsil.sdk.dfu.utils.GattDfuAdapter) runs it on the
 * DFU service: control point 0x6487 (write, notify), data 0x6387 (write). Values little-endian.
 * <pre>
 * control [0x00]                     -> notify [0x00][protocol type 0x10][image types 0x01 0x10]
 * control [0x01][image type][size 4]    the watch takes size bytes of data writes
 * control [0x02][CRC-32 4]           -> notify [0x02][0 active | 1 refused: size or CRC-32 wrong]
 * </pre>
 */
public class RealtekOta implements ServiceSide {

    public static final UUID SERVICE = UUID.fromString("00006287-3c17-d293-8e48-14fe2e4da212");
    public static final UUID DATA = UUID.fromString("00006387-3c17-d293-8e48-14fe2e4da212");
    public static final UUID CONTROL = UUID.fromString("00006487-3c17-d293-8e48-14fe2e4da212");

    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private int size;
    private int imageType = -1;
    private byte[] installed;
    private int dropAt = -1;
    private Runnable drop;

    /** The DFU service, to offer on the watch's radio. */
    public BluetoothGattService service() {
        return ServiceSide.controlAndData(SERVICE, CONTROL, DATA);
    }

    /** The image installed by the last complete update, or null. */
    public byte[] getInstalled() {
        return installed;
    }

    /** The watch drops its link (drop) once it holds this many image bytes. */
    public RealtekOta dropAt(int bytes, Runnable drop) {
        dropAt = bytes;
        this.drop = drop;
        return this;
    }

    /** The image type the app chose for the last update. */
    public int getImageType() {
        return imageType;
    }

    @Override
    public void onWrite(BluetoothGattCharacteristic c, byte[] value, Consumer<byte[]> notify) {
        if (DATA.equals(c.getUuid())) {
            if (image.size() + value.length <= size) {
                image.write(value, 0, value.length);
            }
            if (dropAt >= 0 && image.size() >= dropAt) {
                dropAt = -1;
                drop.run();
            }
            return;
        }
        ByteBuffer in = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
        if (value.length == 1 && value[0] == 0) {
            notify.accept(new byte[]{0, 0x10, 0x01, 0x10});
        } else if (value.length == 6 && value[0] == 1) {
            imageType = value[1] & 0xFF;
            size = in.getInt(2);
            image.reset();
        } else if (value.length == 5 && value[0] == 2) {
            CRC32 crc = new CRC32();
            crc.update(image.toByteArray());
            boolean whole = image.size() == size && (int) crc.getValue() == in.getInt(1);
            if (whole) {
                installed = image.toByteArray();
            }
            notify.accept(new byte[]{2, (byte) (whole ? 0 : 1)});
        }
    }
}
