/*
 * Reassembles packets from a byte stream that may arrive split across chunks or carry stray bytes.
 * parse appends each chunk to a buffer kept between calls and repeatedly frames from the buffer's
 * first byte. Type 0x04 uses a one-byte length, type 0x02 a two-byte length, and types 0x05, 0x15
 * and 0x07 go through parseRaceFrame. Whole frames leave the buffer as packets, an incomplete
 * frame waits for the next call, and suspected noise costs one leading byte.
 */
package app.transport;

import app.util2.ByteUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class H4Transport extends BaseTransport {
    public ArrayList<Byte> buffer;

    public H4Transport() {
        super();
        tag = "H4Transport";
        buffer = new ArrayList<>();
    }

    @Override
    public boolean feedChunks(byte[] chunks, int chunkSize) {
        int count = chunks.length / chunkSize;
        int rest = chunks.length % chunkSize;
        int start = 0;
        for (int i = 0; i < count; i++) {
            addRaw(Arrays.copyOfRange(chunks, start, start + chunkSize));
            start += chunkSize;
        }
        if (rest != 0) {
            addRaw(Arrays.copyOfRange(chunks, start, start + rest));
        }
        return true;
    }

    @Override
    public boolean parse(byte[] chunk) {
        for (byte i : chunk) {
            buffer.add(i);
        }

        boolean result = false;
        boolean redo = true;
        // The pass ends when fewer than 2 bytes remain, when a frame is incomplete, or when a
        // noise byte was dropped; the remaining bytes stay buffered for the next call.
        while (redo) {
            redo = true;
            if (buffer.size() >= 2) {
                if (buffer.get(0) == 0x04) {
                    if (buffer.size() > 1 && (buffer.get(1) != (byte) 0xFF && buffer.get(1) != 0x0E && buffer.get(1) != 0x0F) ) {
                        logger.error(tag, "<<Noise?>> parsing_hci_event");
                        buffer.remove(0);
                        redo = false;
                        continue;
                    }
                    if (buffer.size() >= 3) {
                        // The length is one unsigned byte, so 04 0E 05 plus 5 body bytes makes an
                        // 8-byte packet.
                        int len = buffer.get(2) & 0xFF;
                        if (buffer.size() >= (3 + len)) {
                            byte[] packet = new byte[3 + len];
                            for (int i = 0; i < packet.length; i++) {
                                packet[i] = buffer.get(0);
                                buffer.remove(0);
                            }
                            addPacket(packet);
                        } else {
                            redo = false;
                            continue;
                        }
                    } else {
                        redo = false;
                        continue;
                    }
                } else if (buffer.get(0) == 0x02) {
                    // With only two bytes buffered, this check is skipped and the size test below
                    // waits for more data.
                    if (buffer.size() > 2 && (buffer.get(1) != 0x00 || buffer.get(2) != 0x0F) ) {
                        logger.error(tag, "<<Noise?>> parsing_acl");
                        buffer.remove(0);
                        redo = false;
                        continue;
                    }
                    if (buffer.size() >= 5) {
                        // Byte 4 is the high byte and byte 3 the low one, so 03 00 there gives a
                        // length of 3 and a packet of 5 + 3 = 8 bytes.
                        int body_len = ByteUtils.readBigEndian16(buffer.get(4), buffer.get(3));
                        int race_len = body_len + 5;

                        // A length over 2000, or an empty body, is taken as a false start.
                        if (race_len > 2000) {
                            logger.error(tag, "<<Noise?>> ACL lenght > 2000");
                            buffer.remove(0);
                            redo = false;
                            continue;
                        }

                        if (body_len == 0) {
                            logger.error(tag, "<<Noise?>> ACL body_len == 0");
                            buffer.remove(0);
                            redo = false;
                            continue;
                        }

                        if (buffer.size() >= race_len) {
                            byte[] race_data = new byte[race_len];
                            for (int i = 0; i < race_data.length; i++) {
                                race_data[i] = buffer.get(0);
                                buffer.remove(0);
                            }
                            addPacket(race_data);
                        } else {
                            redo = false;
                            continue;
                        }
                    } else {
                        redo = false;
                        continue;
                    }
                } else if (buffer.get(0) == 0x05 || buffer.get(0) == 0x15) {
                    if (!parseRaceFrame()) {
                        redo = false;
                        continue;
                    }
                } else if (buffer.get(0) == 0x07){
                    if (!parseRaceFrame()) {
                        redo = false;
                        continue;
                    }
                } else {
                    // Unknown leading bytes are skipped one by one without ending the pass.
                    buffer.remove(0);
                    continue;
                }
                // This line is reached only after a packet was added, so the result tells whether
                // this call produced any packet.
                result = true;
            } else {
                redo = false;
            }
        }
        return result;
    }

    /**
     * Frames a packet with a 4-byte header whose bytes 2 (low) and 3 (high) give the body length;
     * for example, 05 01 02 00 means a 6-byte frame. It returns true only when a whole frame moved
     * to the packet queue. It returns false when the data is short, or after dropping one byte for
     * a total over 2000, a total under 6, or a zero body.
     */
    public boolean parseRaceFrame() {
        if (buffer.size() < 4) {
            return false;
        } else {
            int body_len = ByteUtils.readBigEndian16(buffer.get(3), buffer.get(2));
            int race_len = body_len + 4;

            if (race_len > 2000) {
                logger.error(tag, "<<Noise?>> ACL lenght > 2000");
                buffer.remove(0);
                return false;
            }

            if (race_len < 6) {
                logger.error(tag, "<<Noise?>> RACE lenght < 6, wrong format");
                buffer.remove(0);
                return false;
            }

            if (body_len == 0) {
                logger.error(tag, "<<Noise?>> RACE body_len == 0");
                buffer.remove(0);
                return false;
            }

            if (buffer.size() >= race_len) {
                byte[] packet = new byte[race_len];
                for (int i = 0; i < packet.length; i++) {
                    packet[i] = buffer.get(0);
                    buffer.remove(0);
                }
                addPacket(packet);
            } else {
                return false;
            }
        }
        return true;
    }
}
