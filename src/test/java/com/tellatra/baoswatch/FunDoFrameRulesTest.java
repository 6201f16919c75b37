/*
 * Checks BasePacket.Parser and BasePacket.matches on frames made by WatchFrames.build and by
 * BLEBluetoothManager. Each parser test creates a new parser, feeds it notification-sized chunks
 * and reads Result.packet and Result.rawBytes. The pairing tests read a request's sequence with
 * getSeq and build replies with the same or a different sequence.
 */
package com.tellatra.baoswatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tellatra.watchstandin.WatchFrames;
import com.valbelia.bluetooth.pkt.FunDo.BasePacket;
import com.valbelia.command.BLEBluetoothManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The frame rules the FunDo link rests on (BasePacket.Parser, which GattConnection feeds each
 * notification): a frame longer than one notification is put back together, a frame whose CRC does
 * not match is dropped without losing the next, two frames in one notification both come out, and
 * a reply is paired with the request of its sequence only, and the body-temperature requests with
 * the replies they ask for.
 */
@RunWith(RobolectricTestRunner.class)
public class FunDoFrameRulesTest {

    /**
     * The pattern (i * 7 + 3, wrapped to a byte) differs from byte to byte, so a chunk that is
     * lost, repeated or reordered changes the compared array. Index 1 holds 10, for example.
     */
    private static byte[] payload(int size) {
        byte[] out = new byte[size];
        for (int i = 0; i < size; i++) {
            out[i] = (byte) (i * 7 + 3);
        }
        return out;
    }

    @Test
    public void aLongFrameIsPutBackTogether() {
        // The two byte arguments are the high and low bytes of the sequence, so (0, 9) gives
        // sequence 9, which is checked below.
        byte[] frame = WatchFrames.build(0x0A, 0xA3, payload(100), (byte) 0, (byte) 9, false);
        // Cutting a 100-byte payload plus header into 20-byte pieces spreads one frame over
        // several notifications.
        List<byte[]> parts = WatchFrames.split(frame, 20);
        BasePacket.Parser parser = new BasePacket.Parser();
        for (int i = 0; i < parts.size() - 1; i++) {
            // While a frame is incomplete, feed returns null rather than an empty Result.
            assertNull(parser.feed(parts.get(i)));
        }
        BasePacket packet = parser.feed(parts.get(parts.size() - 1)).packet;
        assertNotNull(packet);
        assertEquals(0xA3, packet.getCmd());
        assertEquals(9, packet.getSeq());
        assertArrayEquals(payload(100), packet.getValue());
    }

    @Test
    public void aFrameWithAWrongCrcIsDroppedAndTheNextStillComesThrough() {
        byte[] broken = WatchFrames.build(0x04, 0x41, new byte[]{12, 0}, (byte) 0, (byte) 1, false);
        // One byte of the built frame is overwritten, so the integrity check of the frame no
        // longer passes.
        broken[13] = 99;
        BasePacket.Parser parser = new BasePacket.Parser();
        BasePacket.Parser.Result dropped = parser.feed(broken);
        assertNull(dropped.packet);
        // A dropped frame still comes back in rawBytes, so the caller can see what was rejected.
        assertArrayEquals(broken, dropped.rawBytes);
        // The next valid frame parses from a new start, which shows the broken bytes were not left
        // in the buffer.
        BasePacket good = parser.feed(WatchFrames.build(0x04, 0x41, new byte[]{77, 0}, (byte) 0, (byte) 2, false)).packet;
        assertEquals(77, good.getValue()[0]);
    }

    @Test
    public void twoFramesInOneNotificationBothComeOut() {
        byte[] first = WatchFrames.build(0x04, 0x41, new byte[]{55, 0}, (byte) 0, (byte) 3, false);
        byte[] second = WatchFrames.build(0x0A, 0xAC, payload(12), (byte) 0, (byte) 4, false);
        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        BasePacket.Parser parser = new BasePacket.Parser();
        // Only the first frame comes out of this call; the second stays buffered.
        assertEquals(0x41, parser.feed(both).packet.getCmd());
        // Feeding null asks for the next buffered frame without new data; a null Result here would
        // mean the parser discarded the rest of the notification.
        BasePacket.Parser.Result next = parser.feed(null);
        assertNotNull("the second frame was lost", next);
        assertArrayEquals(payload(12), next.packet.getValue());
    }

    @Test
    public void aFrameWhoseHeaderStartsInTheTailOfANotificationComesThrough() {
        byte[] first = WatchFrames.build(0x04, 0x41, new byte[]{55, 0}, (byte) 0, (byte) 5, false);
        byte[] second = WatchFrames.build(0x0A, 0xAC, payload(12), (byte) 0, (byte) 6, false);
        // the first notification holds the first frame and 5 bytes of the second one's header
        byte[] notification = Arrays.copyOf(first, first.length + 5);
        System.arraycopy(second, 0, notification, first.length, 5);
        BasePacket.Parser parser = new BasePacket.Parser();
        assertEquals(0x41, parser.feed(notification).packet.getCmd());
        // The rest of the second frame arrives in the next notification and must join the five
        // header bytes kept from the previous one.
        BasePacket.Parser.Result next = parser.feed(Arrays.copyOfRange(second, 5, second.length));
        assertNotNull("the second frame was dropped", next.packet);
        assertArrayEquals(payload(12), next.packet.getValue());
    }

    @Test
    public void aReplyPairsOnlyWithTheRequestOfItsSequence() {
        // A real bind frame is used so that its sequence comes from the builder rather than the
        // test.
        BasePacket request = BasePacket.Factory.fromBytes(BLEBluetoothManager.BLE_COMMAND_a2d_setBindDevice_pack(new byte[6], "C0:22:33:44:55:66"));
        int seq = request.getSeq();
        BasePacket reply = BasePacket.Factory.fromBytes(WatchFrames.build(0x04, 0x45, new byte[]{0}, (byte) (seq >> 8), (byte) seq, false));
        // Only the low byte changes: if it is 0xFF, seq + 1 wraps it to 0 and the high byte stays
        // the same, so the sequence still differs.
        BasePacket late = BasePacket.Factory.fromBytes(WatchFrames.build(0x04, 0x45, new byte[]{0}, (byte) (seq >> 8), (byte) (seq + 1), false));
        assertTrue(request.matches(reply));
        assertFalse(request.matches(late));
    }

    @Test
    public void theTemperatureRequestsPairWithTheRepliesTheyAskFor() {
        BasePacket day = BasePacket.Factory.fromBytes(BLEBluetoothManager.BLE_COMMAND_a2d_synBodyTemperature_pack(new java.util.Date()));
        BasePacket settings = BasePacket.Factory.fromBytes(BLEBluetoothManager.BLE_COMMAND_a2d_getBodyTemperatureMonitoringConf_pack());
        // the day's readings (0x02) or none (0x04); the monitoring settings (0x08)
        for (int cmd : new int[]{0x02, 0x04}) {
            assertTrue(day.matches(BasePacket.Factory.fromBytes(WatchFrames.build(0x12, cmd, new byte[0],
                    (byte) (day.getSeq() >> 8), (byte) day.getSeq(), false))));
        }
        // The six zero bytes stand for the settings payload; only group, command and sequence
        // decide the match.
        assertTrue(settings.matches(BasePacket.Factory.fromBytes(WatchFrames.build(0x12, 0x08, new byte[6],
                (byte) (settings.getSeq() >> 8), (byte) settings.getSeq(), false))));
    }
}
