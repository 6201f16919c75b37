package com.tellatra.watchstandin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.zip.CRC32;

/**
 * Stand-in watch for tests: the watch's side of Nordic Secure DFU (FunDo braceletType 0), as a
 * bootloader answers the Nordic DFU library on service 0xFE59: control point 8EC90001 (write,
 * notify), packet 8EC90002 (write without response). Values little-endian; every request is
 * answered [0x60][op code][result: 0x01 success, 0x02 unknown op code, 0x05 invalid image][payload].
 * <pre>
 * [0x02][PRN 2]                 set packet receipt notifications (the watch sends none)
 * [0x06][type]               -> [max object size 4][offset 4][CRC-32 4] of that type (1 command, 2 data)
 * [0x01][type][size 4]          create an object: the packets that follow fill it
 * [0x03]                     -> [offset 4][CRC-32 4] of everything received of the current type
 * [0x04]                        execute the current object
 * </pre>
 * The stand-in's init packet (command object) is [image size 4][image CRC-32 4]. Once the executed
 * data reach that size the watch checks the CRC-32; a whole image it installs, a second later it resets: the link drops.
 */
public class NordicDfu implements ServiceSide {

    public static final UUID SERVICE = UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb");
    public static final UUID CONTROL = UUID.fromString("8ec90001-f315-4f60-9fb8-838830daea50");
    public static final UUID PACKET = UUID.fromString("8ec90002-f315-4f60-9fb8-838830daea50");
    private static final int MAX_OBJECT = 4096;

    private final ByteArrayOutputStream command = new ByteArrayOutputStream();
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();
    private ByteArrayOutputStream current = command;
    private int executed;
    private byte[] installed;
    private Runnable reset = () -> { };

    /** Offers the DFU service on radio; the watch's reset drops that radio's link. */
    public WatchRadio offerOn(WatchRadio radio) {
        reset = radio::dropLink;
        return radio.addService(ServiceSide.controlAndData(SERVICE, CONTROL, PACKET), this);
    }

    /** The image installed by the last complete update, or null. */
    public byte[] getInstalled() {
        return installed;
    }

    @Override
    public void onWrite(BluetoothGattCharacteristic c, byte[] value, Consumer<byte[]> notify) {
        if (PACKET.equals(c.getUuid())) {
            current.write(value, 0, value.length);
            return;
        }
        int op = value[0] & 0xFF;
        ByteBuffer out = ByteBuffer.allocate(15).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x60).put((byte) op).put((byte) 1);
        if (op == 0x06 || op == 0x01) {
            current = value[1] == 1 ? command : data;
        }
        // Executing the command object (0x04 while type 1 is current) checks nothing here and
        // answers success; a Nordic Secure DFU bootloader validates the init packet at that step
        // and can refuse it.
        if (op == 0x06) {
            out.putInt(MAX_OBJECT).putInt(current.size()).putInt(crc(current));
        } else if (op == 0x01 && current == command) {
            command.reset(); // a new init packet: a new image
            data.reset();
            executed = 0;
        } else if (op == 0x01) {
            byte[] kept = data.toByteArray(); // an object created again replaces the unexecuted one
            data.reset();
            data.write(kept, 0, executed);
        } else if (op == 0x03) {
            out.putInt(current.size()).putInt(crc(current));
        } else if (op == 0x04 && current == data) {
            executed = data.size();
            ByteBuffer init = ByteBuffer.wrap(command.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
            if (command.size() == 8 && executed == init.getInt(0)) {
                if (crc(data) != init.getInt(4)) {
                    out.put(2, (byte) 0x05);
                } else {
                    installed = data.toByteArray();
                    new Handler(Looper.getMainLooper()).postDelayed(reset, 1000); // it activates the image first
                }
            }
        } else if (op != 0x02 && op != 0x04) {
            out.put(2, (byte) 0x02);
        }
        notify.accept(sent(out));
    }

    private static byte[] sent(ByteBuffer out) {
        byte[] value = new byte[out.position()];
        System.arraycopy(out.array(), 0, value, 0, value.length);
        return value;
    }

    private static int crc(ByteArrayOutputStream bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes.toByteArray());
        return (int) crc.getValue();
    }
}
