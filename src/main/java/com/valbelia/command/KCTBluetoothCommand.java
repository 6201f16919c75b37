/*
 * Turns one watch reply into a listener callback: d2a_command_Parse strips an optional 8-byte
 * header and splits the group, command and payload, then parse dispatches on the group, handing
 * the data, temperature and settings layouts to their own helpers. Each branch builds the whole
 * Object[] before calling onReceive, so a short payload throws first and is reported raw by the
 * catch in d2a_command_Parse. The class keeps no state, so the single shared instance can be used
 * from any caller.
 */
package com.valbelia.command;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Decodes a whole FunDo/KCT reply frame into the (what, objects) form {@link IReceiveListener}
 * takes (see app.ble2.BleDataReceiver). The frame is the body after the 8-byte 0xBA header:
 * [group][0][command][payload length, 2 bytes BE][payload]; a frame still carrying its header is
 * accepted too. The layouts are those of the "Oplayer" parser (app.protocol.parser.PacketParser).
 */
public final class KCTBluetoothCommand {
    private static final KCTBluetoothCommand INSTANCE = new KCTBluetoothCommand();

    public static KCTBluetoothCommand getInstance() {
        return INSTANCE;
    }

    private KCTBluetoothCommand() {
    }

    /**
     * Example: group 0x0A, command 0xB8 gives 0x01000000 | 0x0A0000 | 0xB800 = 0x010AB800; the low
     * byte stays 0.
     */
    private static int packed(int group, int cmd) {
        return 0x01000000 | (group << 16) | (cmd << 8);
    }

    private static int u8(byte[] p, int i) {
        return p[i] & 0xFF;
    }

    /**
     * Big-endian: bytes 0x01 0x2C give 300.
     */
    private static int u16(byte[] p, int i) {
        return (u8(p, i) << 8) | u8(p, i + 1);
    }

    /**
     * Big-endian and signed: 0xFF 0xFF 0xFF 0xFF gives -1, so callers that need the unsigned value
     * mask it with 0xFFFFFFFFL.
     */
    private static int s32(byte[] p, int i) {
        return (u8(p, i) << 24) | (u8(p, i + 1) << 16) | (u8(p, i + 2) << 8) | u8(p, i + 3);
    }

    /**
     * The 4 big-endian bytes are taken as IEEE-754 float bits.
     */
    private static float f32(byte[] p, int i) {
        return Float.intBitsToFloat(s32(p, i));
    }

    /**
     * Arguments are key, value pairs; a trailing key without a value is dropped, and a non-String
     * key throws ClassCastException.
     */
    private static HashMap<String, Object> map(Object... keyValues) {
        HashMap<String, Object> out = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            out.put((String) keyValues[i], keyValues[i + 1]);
        }
        return out;
    }

    /** Day flags of a repeat byte, first flag first: 0x41 gives "1000001". */
    private static String repeatString(int value) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            out.append((value >> i & 1) == 1 ? '1' : '0');
        }
        return out.toString();
    }

    public void d2a_command_Parse(Context context, byte[] data, IReceiveListener listener) {
        if (data == null || listener == null) {
            return;
        }
        byte[] frame = data;
        // 13 bytes is the 8-byte header plus the 5-byte minimum body checked below.
        if (frame.length >= 13 && frame[0] == (byte) 0xBA) {
            frame = new byte[data.length - 8];
            System.arraycopy(data, 8, frame, 0, frame.length);
        }
        // Fewer than 5 bytes cannot hold group, zero byte, command and the 2 length bytes, so
        // nothing is reported.
        if (frame.length < 5) {
            return;
        }
        int group = u8(frame, 0);
        int cmd = u8(frame, 2);
        // The payload is every byte after the length field; the declared length itself is not
        // read.
        byte[] p = new byte[frame.length - 5];
        System.arraycopy(frame, 5, p, 0, p.length);
        // Out-of-range reads in the decoders surface here as RuntimeException; the raw report uses
        // (byte) cmd even for groups that normally report a packed value.
        try {
            parse(group, cmd, p, listener);
        } catch (RuntimeException e) {
            // A payload shorter than its command needs is reported raw instead of dropped.
            listener.onReceive((byte) cmd, false, new Object[]{p});
        }
    }

    private void parse(int group, int cmd, byte[] p, IReceiveListener listener) {
        switch (group) {
            case BLEBluetoothManager.GROUP_PHONE:
                if (cmd == 0x41) {
                    // 65 is 0x41, the command itself.
                    listener.onReceive(65, true, new Object[]{u8(p, 0)});
                } else if (cmd == 0x43 || cmd == 0x45) {
                    listener.onReceive(cmd, true, new Object[]{u8(p, 0)});
                } else if (cmd == 0x46 || cmd == 0x47 || cmd == 0x48 || cmd == 0x51) {
                    // These commands carry no decoded value; the payload is ignored and "" is
                    // reported.
                    listener.onReceive(cmd, true, new Object[]{""});
                } else {
                    // Casting to byte makes commands of 0x80 and above negative, for example 0xB8
                    // becomes -72.
                    listener.onReceive((byte) cmd, true, new Object[]{p});
                }
                return;
            case BLEBluetoothManager.GROUP_OTA:
                if (cmd == 0x13 && p.length >= 7) {
                    // Bytes 01 02 03 give "V1.2.3"; byte 3 follows as an int and bytes 4..6 as one
                    // 24-bit number.
                    String version = "V" + u8(p, 0) + "." + u8(p, 1) + "." + u8(p, 2);
                    listener.onReceive(19, true, new Object[]{version, u8(p, 3), (u8(p, 4) << 16) | u16(p, 5)});
                } else {
                    listener.onReceive((byte) cmd, true, new Object[]{p});
                }
                return;
            case BLEBluetoothManager.GROUP_SETTINGS:
                if (cmd == 0x2F) {
                    listener.onReceive(47, true, settings(p));
                } else {
                    // Only the first payload byte is reported, or "" when the payload is empty.
                    listener.onReceive((byte) cmd, true, new Object[]{p.length > 0 ? u8(p, 0) : ""});
                }
                return;
            case BLEBluetoothManager.GROUP_DATA:
                data(cmd, p, listener);
                return;
            case BLEBluetoothManager.GROUP_TEMPERATURE:
                temperature(cmd, p, listener);
                return;
            case BLEBluetoothManager.GROUP_CONTROL:
                listener.onReceive(packed(group, cmd), true, new Object[]{p.length > 0 ? u8(p, 0) : ""});
                return;
            default:
                listener.onReceive((byte) cmd, true, new Object[]{p});
        }
    }

    private void data(int cmd, byte[] p, IReceiveListener listener) {
        switch (cmd) {
            case BLEBluetoothManager.KIND_STEPS_NOW:
                listener.onReceive((byte) cmd, true, new Object[]{s32(p, 0), f32(p, 4), f32(p, 8)});
                return;
            case 0xAB:
            case 0xB2:
                listener.onReceive((byte) cmd, true, new Object[]{u8(p, 0)});
                return;
            case BLEBluetoothManager.KIND_HOURLY_STEPS: {
                // [yy mm dd reserved] then 24 x 4-byte counts, 0xFF.. = no data.
                ArrayList<HashMap<String, Object>> list = new ArrayList<>();
                // The bound stops before a count whose 4 bytes are not all present; hour 23 reads
                // bytes 96..99, so a full day needs 100 bytes.
                for (int hour = 0; hour < 24 && 4 + hour * 4 + 3 < p.length; hour++) {
                    int at = 4 + hour * 4;
                    int steps = p[at] == (byte) 0xFF ? 0 : s32(p, at);
                    // Hours with zero steps, or marked 0xFF, produce no entry.
                    if (steps > 0) {
                        list.add(map("year", 2000 + u8(p, 0), "month", u8(p, 1), "day", u8(p, 2), "hour", hour, "step", steps));
                    }
                }
                listener.onReceive((byte) cmd, true, new Object[]{list});
                return;
            }
            case BLEBluetoothManager.KIND_SLEEP: {
                // [yy mm dd] then 3-byte [mode hour minute] entries.
                ArrayList<HashMap<String, Object>> list = new ArrayList<>();
                for (int at = 3; at + 2 < p.length; at += 3) {
                    // Any mode above 2 is reported as 1.
                    int mode = u8(p, at) > 2 ? 1 : u8(p, at);
                    list.add(map("sleepMode", mode, "sleepHour", u8(p, at + 1), "sleepMinute", u8(p, at + 2)));
                }
                // A payload shorter than 3 bytes throws here and is reported raw.
                listener.onReceive((byte) cmd, true, new Object[]{2000 + u8(p, 0), u8(p, 1), u8(p, 2), list});
                return;
            }
            case BLEBluetoothManager.KIND_HEART_RATE: {
                // 7-byte [yy mm dd hh mi ss value] records.
                ArrayList<HashMap<String, Object>> list = new ArrayList<>();
                // A trailing partial record shorter than 7 bytes is ignored.
                for (int at = 0; at + 6 < p.length; at += 7) {
                    list.add(map("year", 2000 + u8(p, at), "month", u8(p, at + 1), "day", u8(p, at + 2),
                            "hour", u8(p, at + 3), "minute", u8(p, at + 4), "second", u8(p, at + 5), "heart", u8(p, at + 6)));
                }
                listener.onReceive((byte) cmd, true, new Object[]{list});
                return;
            }
            case BLEBluetoothManager.KIND_SPORT: {
                // 16-byte [yy mm dd startH startM endH endM reserved][steps 4][calories float 4] records.
                ArrayList<HashMap<String, Object>> list = new ArrayList<>();
                for (int at = 0; at + 15 < p.length; at += 16) {
                    list.add(map("year", 2000 + u8(p, at), "month", u8(p, at + 1), "day", u8(p, at + 2),
                            "startHour", u8(p, at + 3), "startMin", u8(p, at + 4), "endHour", u8(p, at + 5),
                            "endMin", u8(p, at + 6), "type", u8(p, at + 7), "step", s32(p, at + 8), "calorie", f32(p, at + 12)));
                }
                // An empty list is reported as "" rather than as a list.
                listener.onReceive((byte) cmd, true, new Object[]{list.isEmpty() ? "" : list});
                return;
            }
            case 0xB8: {
                // 33-byte sessions: [start, s 4][type][steps 4][calories 4][distance 4][time 4]
                // [heart avg max min][pace avg max min, 2 bytes each].
                ArrayList<HashMap<String, Object>> list = new ArrayList<>();
                // Fields end at byte 29 of each 33-byte record, so bytes 30..32 are skipped; only
                // the timestamp is masked to unsigned, the other counts are signed ints widened to
                // long.
                for (int at = 0; at + 32 < p.length; at += 33) {
                    list.add(map("timestamp", (long) s32(p, at) & 0xFFFFFFFFL, "type", u8(p, at + 4),
                            "sportStep", (long) s32(p, at + 5), "sportCalorie", (long) s32(p, at + 9),
                            "sportDistance", (long) s32(p, at + 13), "sportTime", (long) s32(p, at + 17),
                            "avgHeart", u8(p, at + 21), "maxHeart", u8(p, at + 22), "minHeart", u8(p, at + 23),
                            "avgPace", u16(p, at + 24), "maxPace", u16(p, at + 26), "minPace", u16(p, at + 28),
                            "hearRateList", null));
                }
                // Unlike the other data commands, this one reports the packed group/command value.
                listener.onReceive(packed(BLEBluetoothManager.GROUP_DATA, cmd), true, new Object[]{list.isEmpty() ? "" : list});
                return;
            }
            default:
                listener.onReceive((byte) cmd, true, new Object[]{p});
        }
    }

    private void temperature(int cmd, byte[] p, IReceiveListener listener) {
        int what = packed(BLEBluetoothManager.GROUP_TEMPERATURE, cmd);
        if (cmd == 0x01) {
            // Whole degrees plus tenths: bytes 36 and 5 give 36.5.
            listener.onReceive(what, true, new Object[]{u8(p, 0) + u8(p, 1) / 10.0});
        } else if (cmd == 0x02) {
            // [yy mm dd] then 4-byte [hour minute whole tenths] readings.
            ArrayList<HashMap<String, Object>> list = new ArrayList<>();
            // One Calendar is reused in the device's default time zone; Calendar months are
            // 0-based, hence the minus 1, and dividing by 1000 drops the milliseconds that set
            // leaves untouched.
            Calendar c = Calendar.getInstance();
            for (int at = 3; at + 3 < p.length; at += 4) {
                c.set(2000 + u8(p, 0), u8(p, 1) - 1, u8(p, 2), u8(p, at), u8(p, at + 1), 0);
                list.add(map("temperature", u8(p, at + 2) + u8(p, at + 3) / 10.0, "timestamp", c.getTimeInMillis() / 1000, "mode", 0));
            }
            listener.onReceive(what, true, new Object[]{list});
        } else if (cmd == 0x08) {
            // Enable flag, start and end times and an interval, in the same order as the
            // heart-rate block of the settings.
            listener.onReceive(what, true, new Object[]{map("enable", u8(p, 0) == 1, "startHour", u8(p, 1), "startMin", u8(p, 2),
                    "endHour", u8(p, 3), "endMin", u8(p, 4), "interval", u8(p, 5))});
        } else {
            // Any other temperature command reports "" with the packed what.
            listener.onReceive(what, true, new Object[]{""});
        }
    }

    /**
     * The settings block (0x02/0x2F), laid out as the "Oplayer" parser reads it: 5 alarms x 5
     * bytes, sedentary 8, user 8, dial 1, do-not-disturb 5, heart rate 6, language 4, drinking 8,
     * GPS 2, weather 4, gesture 3.
     */
    private Object[] settings(byte[] p) {
        // Alarm i occupies bytes 5i..5i+4: hour, minute, repeat flags, type, enable.
        ArrayList<HashMap<String, Object>> alarms = new ArrayList<>();
        for (int at = 0; at < 25; at += 5) {
            alarms.add(map("hour", u8(p, at), "minute", u8(p, at + 1), "repeat", repeatString(u8(p, at + 2)),
                    "type", u8(p, at + 3), "enable", u8(p, at + 4) == 1));
        }
        HashMap<String, Object> sedentary = map("enable", u8(p, 25) == 1, "start", u8(p, 26), "end", u8(p, 27),
                "repeat", repeatString(u8(p, 28)), "time", u16(p, 29), "threshold", u16(p, 31));
        // The goal is 24 bits: byte 37 high, bytes 38..39 low, so 0x00 0x27 0x10 gives 10000.
        HashMap<String, Object> user = map("sex", u8(p, 33), "age", u8(p, 34), "height", u8(p, 35), "weight", u8(p, 36),
                "goal", (u8(p, 37) << 16) | u16(p, 38));
        // Byte 41, the dial, goes straight into slot 3 of the result rather than into a map.
        HashMap<String, Object> disturb = map("enable", u8(p, 42) == 1, "startHour", u8(p, 43), "startMin", u8(p, 44),
                "endHour", u8(p, 45), "endMin", u8(p, 46));
        HashMap<String, Object> heart = map("enable", u8(p, 47) == 1, "startHour", u8(p, 48), "startMin", u8(p, 49),
                "endHour", u8(p, 50), "endMin", u8(p, 51), "interval", u8(p, 52));
        HashMap<String, Object> language = map("language", u8(p, 53), "hour", u8(p, 54), "screen", u8(p, 55), "pair", u8(p, 56));
        HashMap<String, Object> drink = map("enable", u8(p, 57) == 1, "startHour", u8(p, 58), "startMin", u8(p, 59),
                "endHour", u8(p, 60), "endMin", u8(p, 61), "repeat", repeatString(u8(p, 62)), "interval", u16(p, 63));
        // The 16-bit value as binary without leading zeros, so 5 gives "101"; reading it needs at
        // least 67 bytes, otherwise the whole block is reported raw.
        String gps = Integer.toBinaryString(u16(p, 65));
        // Bytes 67..70 are not read; the gesture bytes are optional and default to hand 0 with
        // both flags off.
        HashMap<String, Object> gesture = p.length >= 74
                ? map("hand", u8(p, 71), "raise", u8(p, 72) == 1, "wrist", u8(p, 73) == 1)
                : map("hand", 0, "raise", false, "wrist", false);
        // The result slots are fixed: alarms, sedentary, user, dial, do-not-disturb, heart rate,
        // language, drinking, GPS, gesture.
        return new Object[]{alarms, sedentary, user, u8(p, 41), disturb, heart, language, drink, gps, gesture};
    }
}
