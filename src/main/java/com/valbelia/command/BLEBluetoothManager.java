/*
 * Builds complete command frames for the watch. Each public method turns its arguments into a byte
 * payload and passes it to pack with a group byte and a command byte; pack wraps them with
 * BasePacket's builder. Shared helpers narrow ints to bytes, read loosely typed setting maps, turn
 * day-flag strings into a bit mask and lay out a date. The class holds no mutable state, so the
 * methods can be called in any order.
 */
package com.valbelia.command;

import com.valbelia.bluetooth.pkt.FunDo.BasePacket;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Packs the app-level commands of FunDo/KCT watches as whole 0xBA frames (see {@link BasePacket}),
 * ready for KCTBluetoothManager.sendCommand_a2d. The frame layout and the command codes are those
 * of the "Oplayer" protocol (app.bluetooth.CommandFactory): group byte, command byte, payload; a
 * reply mostly comes back with the command + 1, decoded by {@link KCTBluetoothCommand}.
 */
public final class BLEBluetoothManager {
    /**
     * Only static members are used, so the class is never instantiated.
     */
    private BLEBluetoothManager() {
    }

    /**
     * Group bytes go into the frame's type field through setType in pack; each command below pairs
     * one group with its own command byte.
     */
    static final int GROUP_OTA = 0x01;
    static final int GROUP_SETTINGS = 0x02;
    static final int GROUP_PHONE = 0x04;
    static final int GROUP_DATA = 0x0A;
    static final int GROUP_CONTROL = 0x0D;
    static final int GROUP_TEMPERATURE = 0x12;

    /** Data kinds of synData/synRealData, by the command byte of their reply. */
    static final int KIND_SLEEP = 0xA2;
    static final int KIND_HOURLY_STEPS = 0xA3;
    static final int KIND_HEART_RATE = 0xA4;
    static final int KIND_SPORT = 0xA5;
    static final int KIND_STEPS_NOW = 0xAC;
    static final int KIND_BLOOD_OXYGEN = 0xAF;

    /**
     * A null payload becomes an empty array, so commands that carry no data can pass null.
     */
    private static byte[] pack(int group, int cmd, byte[] payload) {
        return BasePacket.builder().setType(group).setCmd(cmd).setPayload(payload == null ? new byte[0] : payload).buildBytes();
    }

    /**
     * Each int is cast to its low 8 bits, so callers can write value >> 8, value to get a two-byte
     * big-endian field, and values above 255 or below 0 wrap.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    /**
     * A Number is truncated with intValue (21.9 gives 21), true and false give 1 and 0, and a
     * missing key or any other type, such as the String "5", gives the fallback. The map itself
     * must not be null.
     */
    private static int intOf(Map<String, ?> map, String key, int fallback) {
        Object value = map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        return fallback;
    }

    /** "1111100" style day flags (index 0 first) to one byte, bit 0 = first flag; all days when missing. */
    private static int repeatByte(Object repeat) {
        // A null, non-string or empty value means every day: 0x7F sets the seven low bits.
        if (!(repeat instanceof String) || ((String) repeat).isEmpty()) {
            return 0x7F;
        }
        String text = (String) repeat;
        int value = 0;
        // At most eight characters are read, and any character other than '1' counts as off. For
        // example "1111100" sets bits 0 to 4, giving 0x1F.
        for (int i = 0; i < Math.min(8, text.length()); i++) {
            if (text.charAt(i) == '1') {
                value |= 1 << i;
            }
        }
        return value;
    }

    /**
     * Returns 7 bytes: the flag, then the year minus 2000, month (Calendar months are zero-based,
     * hence + 1), day, hour (0 to 23), minute and second. A year before 2000 gives a negative
     * value that wraps when cast to a byte. The default time zone of Calendar.getInstance is used.
     */
    private static byte[] dateBytes(int flag, Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return bytes(flag, c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    /** [yy mm dd hh mi ss][0 = 24-hour, 1 = 12-hour] (0x02/0x20). */
    public static byte[] BLE_COMMAND_a2d_settime_pack(Date date, boolean is12Hour) {
        // The leading flag byte from dateBytes is not part of this payload; the copy takes the six
        // time bytes after it.
        byte[] time = dateBytes(0, date);
        byte[] payload = new byte[7];
        System.arraycopy(time, 1, payload, 0, 6);
        payload[6] = (byte) (is12Hour ? 1 : 0);
        return pack(GROUP_SETTINGS, 0x20, payload);
    }

    /** Firmware version, type and platform (reply 0x01/0x13). */
    public static byte[] BLE_COMMAND_a2d_getFirmwareData_pack() {
        return pack(GROUP_OTA, 0x12, null);
    }

    /** All settings: alarms, reminders, gesture (reply 0x02/0x2F). */
    public static byte[] BLE_COMMAND_a2d_getBraceletSet_pack() {
        return pack(GROUP_SETTINGS, 0x2E, null);
    }

    /** [language][0 = 24-hour, 1 = 12-hour][screen-on seconds 60][0] (0x02/0x27). */
    public static byte[] BLE_COMMAND_a2d_setSystemData_pack(int language, boolean is12Hour) {
        // The screen-on time is always 60 and the last byte always 0; only language and the hour
        // format vary.
        return pack(GROUP_SETTINGS, 0x27, bytes(language, is12Hour ? 1 : 0, 60, 0));
    }

    /** Bind: [phone id, 6 bytes][watch MAC][1] (0x04/0x44, reply 0x04/0x45). */
    public static byte[] BLE_COMMAND_a2d_setBindDevice_pack(byte[] phoneId, String mac) {
        // Layout: bytes 0 to 5 hold the phone id, 6 to 11 the MAC, and 12 holds 1. Bytes not
        // written stay zero.
        byte[] payload = new byte[13];
        if (phoneId != null) {
            // A shorter id leaves the rest of the first six bytes zero, and a longer one is cut to
            // six.
            System.arraycopy(phoneId, 0, payload, 0, Math.min(6, phoneId.length));
        }
        if (mac != null) {
            // Each colon-separated part is read as hex, so "C0" becomes 0xC0. A MAC with fewer
            // than six parts leaves zeros, and a non-hex part throws NumberFormatException before
            // any frame is built.
            String[] parts = mac.split(":");
            for (int i = 0; i < Math.min(6, parts.length); i++) {
                payload[6 + i] = (byte) Integer.parseInt(parts[i], 16);
            }
        }
        payload[12] = 1;
        return pack(GROUP_PHONE, 0x44, payload);
    }

    /** Unbind (reply 0x04/0x43). */
    public static byte[] BLE_COMMAND_a2d_setUnBindDevice_pack() {
        return pack(GROUP_PHONE, 0x42, null);
    }

    /** Factory reset of the watch. */
    public static byte[] BLE_COMMAND_a2d_sendReset_pack() {
        return pack(GROUP_PHONE, 0x4E, null);
    }

    /** Makes the watch ring and vibrate. */
    public static byte[] BLE_COMMAND_a2d_findDevice_pack() {
        return pack(GROUP_PHONE, 0x50, null);
    }

    /** Daily step goal, 3 bytes BE (0x02/0x28). */
    public static byte[] BLE_COMMAND_a2d_setGoal_pack(int steps) {
        // Only the low 24 bits of steps are sent. For example 10000 = 0x002710 gives 0x00, 0x27,
        // 0x10.
        return pack(GROUP_SETTINGS, 0x28, bytes(steps >> 16, steps >> 8, steps));
    }

    /** Walking and running stride in cm (0x02/0x23). */
    public static byte[] BLE_COMMAND_a2d_setStepStride_pack(int walking, int running) {
        return pack(GROUP_SETTINGS, 0x23, bytes(walking, running));
    }

    /**
     * Five 5-byte alarm slots [hour][minute][repeat][type][enable] (0x02/0x21); maps hold enable,
     * hour, minute, repeat (day flags) and type. Extra alarms are dropped, missing slots are zero.
     */
    public static byte[] BLE_COMMAND_a2d_setAlarmClock_pack(List<? extends Map<String, ?>> alarms) {
        // A null list or fewer than five alarms leaves the remaining slots as zero bytes.
        byte[] payload = new byte[25];
        for (int i = 0; alarms != null && i < Math.min(5, alarms.size()); i++) {
            Map<String, ?> alarm = alarms.get(i);
            // Slot i starts at byte i * 5, so the third alarm fills bytes 10 to 14.
            payload[i * 5] = (byte) intOf(alarm, "hour", 0);
            payload[i * 5 + 1] = (byte) intOf(alarm, "minute", 0);
            payload[i * 5 + 2] = (byte) repeatByte(alarm.get("repeat"));
            payload[i * 5 + 3] = (byte) intOf(alarm, "type", 0);
            payload[i * 5 + 4] = (byte) intOf(alarm, "enable", 0);
        }
        return pack(GROUP_SETTINGS, 0x21, payload);
    }

    /** Drinking reminder: enable, start, end, repeat, interval in minutes (2 bytes) (0x02/0x26). */
    public static byte[] BLE_COMMAND_a2d_setDrink_pack(Map<String, ?> settings) {
        // The interval defaults to 60 minutes and is sent as two big-endian bytes, so 90 gives
        // 0x00, 0x5A.
        int interval = intOf(settings, "interval", 60);
        return pack(GROUP_SETTINGS, 0x26, bytes(intOf(settings, "enable", 0), intOf(settings, "startHour", 0),
                intOf(settings, "startMin", 0), intOf(settings, "endHour", 0), intOf(settings, "endMin", 0),
                repeatByte(settings.get("repeat")), interval >> 8, interval));
    }

    /** Automatic heart-rate measuring: enable, start, end, interval in minutes (0x02/0x25). */
    public static byte[] BLE_COMMAND_a2d_setAutoHeartData_pack(Map<String, ?> settings) {
        return pack(GROUP_SETTINGS, 0x25, bytes(intOf(settings, "enable", 0), intOf(settings, "startHour", 0),
                intOf(settings, "startMin", 0), intOf(settings, "endHour", 0), intOf(settings, "endMin", 0),
                intOf(settings, "interval", 10)));
    }

    /** Sedentary reminder: enable, start hour, end hour, repeat, time (2 bytes), threshold (2 bytes) (0x02/0x22). */
    public static byte[] BLE_COMMAND_a2d_setSedentary_pack(Map<String, ?> settings) {
        // The time and threshold fields are each split into a high byte and a low byte in the
        // bytes call below.
        int time = intOf(settings, "time", 60);
        int threshold = intOf(settings, "threshold", 0);
        return pack(GROUP_SETTINGS, 0x22, bytes(intOf(settings, "enable", 0), intOf(settings, "start", 0),
                intOf(settings, "end", 0), repeatByte(settings.get("repeat")), time >> 8, time, threshold >> 8, threshold));
    }

    /** Do-not-disturb: enable, start, end (0x02/0x24). */
    public static byte[] BLE_COMMAND_a2d_setDisturb_pack(Map<String, ?> settings) {
        return pack(GROUP_SETTINGS, 0x24, bytes(intOf(settings, "enable", 0), intOf(settings, "startHour", 0),
                intOf(settings, "startMin", 0), intOf(settings, "endHour", 0), intOf(settings, "endMin", 0)));
    }

    /** Body-temperature monitoring: enable, start, end, interval (0x12/0x06). */
    public static byte[] BLE_COMMAND_a2d_setBodyTemperatureMonitoringConf_pack(boolean enable, int startHour, int startMinute,
                                                                              int endHour, int endMinute, int interval) {
        return pack(GROUP_TEMPERATURE, 0x06, bytes(enable ? 1 : 0, startHour, startMinute, endHour, endMinute, interval));
    }

    /** Reads the temperature-monitoring settings (reply 0x12/0x08). */
    public static byte[] BLE_COMMAND_a2d_getBodyTemperatureMonitoringConf_pack() {
        return pack(GROUP_TEMPERATURE, 0x08, null);
    }

    /** Raise-to-wake and wrist-turn: [hand][raise][wrist] (0x0D/0x49). */
    public static byte[] BLE_COMMAND_a2d_setGesture_pack(int hand, boolean raise, boolean wrist) {
        return pack(GROUP_CONTROL, 0x49, bytes(hand, raise ? 1 : 0, wrist ? 1 : 0));
    }

    /** Camera mode of the watch: 1 opens (0x04/0x46), 2 closes (0x04/0x48). */
    public static byte[] BLE_COMMAND_a2d_setTakePhoto_pack(int mode) {
        // Only mode 1 opens the camera; any other value sends the close command 0x48.
        return pack(GROUP_PHONE, mode == 1 ? 0x46 : 0x48, null);
    }

    /** Any command: group, command and an optional payload. */
    public static byte[] BLE_COMMAND_a2d_sendCommandData_pack(int group, int cmd, byte[] payload) {
        // Nothing is checked here, so the caller must supply a group, command and payload layout
        // the watch accepts.
        return pack(group, cmd, payload);
    }

    /** Real-time data (0x0A/0xA6, the SDK pairs 0xAA-0xAC replies with it); 3 = today's steps (reply 0x0A/0xAC). */
    public static byte[] BLE_COMMAND_a2d_synRealData_pack(int kind) {
        // Kind 3 is replaced by the steps-now reply byte 0xAC; any other kind is sent unchanged as
        // the flag byte, followed by the current time.
        return pack(GROUP_DATA, 0xA6, dateBytes(kind == 3 ? KIND_STEPS_NOW : kind, new Date()));
    }

    /**
     * Maps the app's history kinds to the reply command bytes used as the request flag; for
     * example 2 gives 0xA4. Unlisted values pass through unchanged, so a caller can also give a
     * reply byte directly.
     */
    private static int historyKind(int kind) {
        switch (kind) {
            case 1: return KIND_SLEEP;
            case 2: return KIND_HEART_RATE;
            case 3: return KIND_HOURLY_STEPS;
            case 4: return KIND_SPORT;
            case 7: return KIND_BLOOD_OXYGEN;
            default: return kind;
        }
    }

    /** History of one day: 1 sleep, 2 heart rate, 3 hourly steps, 4 sport, 7 blood oxygen (0x0A/0xA0). */
    public static byte[] BLE_COMMAND_a2d_synData_pack(int kind, Date date) {
        return pack(GROUP_DATA, 0xA0, dateBytes(historyKind(kind), date));
    }

    /** As above with the day as "yyyy-MM-dd"; an unreadable day means today. */
    public static byte[] BLE_COMMAND_a2d_synData_pack(int kind, String day) {
        Date date;
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day rolls over instead of
            // failing. Text after the date is ignored, because parse reads only a leading match.
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day);
        } catch (ParseException | NullPointerException e) {
            // A null day makes parse throw NullPointerException and unparsable text throws
            // ParseException; both fall back to the current time.
            date = new Date();
        }
        return BLE_COMMAND_a2d_synData_pack(kind, date);
    }

    /** Body temperature of a day: current value (0x12/0x01) and history (0x12/0x02). */
    public static byte[] BLE_COMMAND_a2d_synBodyTemperature_pack(Date date) {
        // Only the request for the current value is built; the test expects replies 0x02 and 0x04
        // to pair with it through BasePacket.matches.
        return pack(GROUP_TEMPERATURE, 0x01, dateBytes(0, date));
    }

    /** Weather: [code][current][high][low] in whole degrees (0x02/0x2A). */
    public static byte[] BLE_COMMAND_a2d_synWeatherData_pack(Map<String, ?> weather) {
        // Temperatures are truncated by intOf, so callers that want rounding must round before
        // putting them in the map; negative values go out as two's-complement bytes.
        return pack(GROUP_SETTINGS, 0x2A, bytes(intOf(weather, "code", 0), intOf(weather, "curTem", 0),
                intOf(weather, "highTem", 0), intOf(weather, "lowTem", 0)));
    }

    /** A notification: [type][text length][UTF-16LE text] (0x04/0x53). */
    public static byte[] BLE_COMMAND_a2d_sendNotificationData_pack(int type, String text) {
        // A null text is sent as an empty message: a type byte and a zero length.
        byte[] body = (text == null ? "" : text).getBytes(StandardCharsets.UTF_16LE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ByteArrayOutputStream.write keeps only the low 8 bits of type.
        out.write(type);
        // The length must fit the single length byte, so the text is capped at 254 bytes, which is
        // 127 UTF-16 code units.
        int length = Math.min(body.length, 254);
        // In UTF-16LE the byte at length - 1 is the high byte of the last kept char. If the cut
        // leaves a high surrogate whose low half was dropped, those two bytes are removed too: a
        // 254-byte cut ending in a high surrogate becomes 252. An empty body never reaches the
        // index, because length equals body.length.
        if (length < body.length && Character.isHighSurrogate((char) ((body[length - 1] & 0xFF) << 8 | (body[length - 2] & 0xFF)))) {
            length -= 2;
        }
        out.write(length);
        out.write(body, 0, length);
        return pack(GROUP_PHONE, 0x53, out.toByteArray());
    }
}
