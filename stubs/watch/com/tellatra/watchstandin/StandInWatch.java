package com.tellatra.watchstandin;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in watch for tests: an "Oplayer" watch (data service 0xBAA0, write 0xBAA1, notify
 * 0xBAA2), the protocol stack the app drives end to end through WatchManager, BluetoothManager2
 * and c.u.a.command.BleBluetooth.
 * <p>
 * It parses every frame the app writes (see {@link WatchFrames}), keeps what it was told (time,
 * user, settings, alarms, bind state) and answers from its own state: each reply echoes the
 * command's type and sequence bytes, as the app's pacing expects; a query it has no data for is
 * answered by echoing the query with an empty payload. The day queries (0x0A/0xA0 [kind][date])
 * are answered from what it holds for the day asked: the day's steps so far (it counts today's
 * from 0), its hourly steps and the sleep held under that date. Hourly steps are running totals,
 * the day's steps at the end of each hour, as the app reads them (an hour's steps are the
 * difference from the hour before). It can also speak first: find phone, camera shutter, hang up,
 * live measurements.
 * <p>
 * The radio side (advertising, GATT) is {@link WatchRadio}; this class only turns written frames
 * into notification frames, through {@link #setOutput}.
 */
public class StandInWatch {

    /** Receives each frame the watch sends, whole (the radio cuts it to the MTU). */
    public interface Output {
        void send(byte[] frame);
    }

    // groups (frame byte 0) and commands the watch understands
    public static final int GROUP_SETTINGS = 0x02;
    public static final int GROUP_PHONE = 0x04;
    public static final int GROUP_DATA = 0x0A;
    public static final int GROUP_CONTROL = 0x0D;
    public static final int GROUP_TEMPERATURE = 0x12;
    public static final int GROUP_PAIR = 0x83;

    public static final int DATA_QUERY = 0xA0;
    public static final int KIND_SLEEP = 0xA2;
    public static final int KIND_HOURLY_STEPS = 0xA3;
    public static final int KIND_HEART_HISTORY = 0xA4;
    public static final int KIND_SPORT = 0xA5;
    public static final int KIND_STEPS_NOW = 0xAC;
    public static final int KIND_BP_HISTORY = 0xAD;
    public static final int KIND_SPO2_HISTORY = 0xAF;
    public static final int CMD_VERSION = 0x13;

    private final String name;
    private final String address;
    private Output output;
    private final WatchFrames.Assembler assembler = new WatchFrames.Assembler();

    // ---- what the watch measured ----
    // by day (see #day): {steps, calories, km}; hour -> running total; {mode, hour, minute}
    private final Map<Integer, Object[]> stepsByDay = new HashMap<>();
    private final Map<Integer, Map<Integer, Integer>> stepsByHour = new HashMap<>();
    private final Map<Integer, List<int[]>> sleep = new HashMap<>();
    private final List<Object[]> heartRates = new ArrayList<>();   // {Date, bpm}
    private final List<Object[]> spo2 = new ArrayList<>();         // {Date, percent}
    private final List<Object[]> bloodPressure = new ArrayList<>();// {Date, high, low}
    private final List<Object[]> sports = new ArrayList<>();       // {Date start, Date end, steps, calories}
    private int battery = 80;
    private boolean charging;
    private int[] firmware = {1, 2, 3};
    private int platformType = 0;
    private int platformCode = 0x000102;
    private int functions = 0x0000FFFF;

    // ---- what the watch was told ----
    private boolean bound;
    private byte[] phoneId;
    private byte[] time;
    private byte[] userInfo;
    private byte[] userSettings;
    private byte[] alarms;
    private final Map<Integer, byte[]> settings = new LinkedHashMap<>();
    private final List<WatchFrames.Frame> received = new ArrayList<>();
    private final WatchSport sport = new WatchSport();
    private boolean silent;
    private final WatchDialStore dials = new WatchDialStore();
    private final WatchOta ota = new WatchOta(frame -> {
        if (output != null) {
            output.send(frame);
        }
    });

    public StandInWatch(String name, String address) {
        this.name = name;
        this.address = address;
        withSteps(0, 0f, 0f);
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public void setOutput(Output output) {
        this.output = output;
    }

    // ==================== state the tests set ====================

    /** Today's steps so far. */
    public StandInWatch withSteps(int steps, float distanceKm, float calories) {
        return withSteps(new Date(), steps, distanceKm, calories);
    }

    /** That day's total; only today's is answered (the steps-now answer, 0xAC, carries no date). */
    public StandInWatch withSteps(Date day, int steps, float distanceKm, float calories) {
        stepsByDay.put(day(day), new Object[]{steps, calories, distanceKm});
        return this;
    }

    /** Today's steps at the end of that hour (a running total). */
    public StandInWatch withHourlySteps(int hour, int steps) {
        return withHourlySteps(new Date(), hour, steps);
    }

    public StandInWatch withHourlySteps(Date day, int hour, int steps) {
        stepsByHour.computeIfAbsent(day(day), k -> new HashMap<>()).put(hour, steps);
        return this;
    }

    /** Sleep held under today's date: mode 1 light, 2 deep (the app's sleepMode); the entries start at the given times. */
    public StandInWatch withSleep(int mode, int hour, int minute) {
        return withSleep(new Date(), mode, hour, minute);
    }

    public StandInWatch withSleep(Date day, int mode, int hour, int minute) {
        sleep.computeIfAbsent(day(day), k -> new ArrayList<>()).add(new int[]{mode, hour, minute});
        return this;
    }

    public StandInWatch withHeartRate(Date at, int bpm) {
        heartRates.add(new Object[]{at, bpm});
        return this;
    }

    public StandInWatch withSpo2(Date at, int percent) {
        spo2.add(new Object[]{at, percent});
        return this;
    }

    public StandInWatch withBloodPressure(Date at, int high, int low) {
        bloodPressure.add(new Object[]{at, high, low});
        return this;
    }

    public StandInWatch withSport(Date start, Date end, int steps, float calories) {
        sports.add(new Object[]{start, end, steps, calories});
        return this;
    }

    public StandInWatch withBattery(int level, boolean charging) {
        this.battery = level;
        this.charging = charging;
        return this;
    }

    /** Version a.b.c, platform type (the app's braceletType) and platform code. */
    public StandInWatch withFirmware(int a, int b, int c, int type, int code) {
        this.firmware = new int[]{a, b, c};
        this.platformType = type;
        this.platformCode = code;
        return this;
    }

    /** A watch that hears everything and answers nothing. */
    public StandInWatch silent(boolean silent) {
        this.silent = silent;
        return this;
    }

    // ==================== what tests read back ====================

    public boolean isBound() {
        return bound;
    }

    public byte[] getPhoneId() {
        return phoneId;
    }

    /** [year-2000, month, day, hour, minute, second, 12h flag] as last set by the app. */
    public byte[] getTime() {
        return time;
    }

    /** [sex, height cm, weight kg, step goal (3 bytes)]. */
    public byte[] getUserInfo() {
        return userInfo;
    }

    /** [language, 12h flag, screen seconds, pairing]. */
    public byte[] getUserSettings() {
        return userSettings;
    }

    public byte[] getAlarms() {
        return alarms;
    }

    /** The payload of the last settings frame (group 0x02) with this command. */
    public byte[] getSetting(int command) {
        return settings.get(command);
    }

    public List<WatchFrames.Frame> getReceived() {
        return Collections.unmodifiableList(received);
    }

    /** The workout the phone shows on the watch (frame type 0x81). */
    public WatchSport getSport() {
        return sport;
    }

    public WatchDialStore getDials() {
        return dials;
    }

    /** The firmware update side (group 0x01). */
    public WatchOta getOta() {
        return ota;
    }

    public int getBadCrcCount() {
        return assembler.getBadCrcCount();
    }

    // ==================== the watch speaking first ====================

    /** The wearer asks the phone to ring. */
    public void findPhone() {
        send(GROUP_DATA, 0x51, new byte[]{1}, (byte) 0, (byte) 0);
    }

    /** The shutter button of the watch's camera screen. */
    public void pressShutter() {
        send(GROUP_PHONE, 0x47, new byte[0], (byte) 0, (byte) 0);
    }

    /** The wearer rejects the incoming call on the watch. */
    public void hangUp() {
        send(GROUP_CONTROL, 0x02, new byte[]{0}, (byte) 0, (byte) 0);
    }

    /** A key of the watch's music screen (a group 0x0D command other than the call and gesture ones). */
    public void musicKey(int command) {
        send(GROUP_CONTROL, command, new byte[0], (byte) 0, (byte) 0);
    }

    /** The watch tells how many contacts it holds (0x04/0x61). */
    public void reportContacts(int count) {
        send(GROUP_PHONE, 0x61, new byte[]{(byte) count}, (byte) 0, (byte) 0);
    }

    /** The wearer pauses, restarts or ends the workout on the watch (WatchSport.PAUSE...). */
    public void sportControl(int command) {
        send(WatchSport.GROUP, command, new byte[0], (byte) 0, (byte) 0);
    }

    /** A spot measurement the wearer just took. */
    public void measureHeartRate(int bpm) {
        send(GROUP_DATA, 0xAB, new byte[]{(byte) bpm}, (byte) 0, (byte) 0);
    }

    public void measureSpo2(int percent) {
        send(GROUP_DATA, 0xB2, new byte[]{(byte) percent}, (byte) 0, (byte) 0);
    }

    /** Body temperature, e.g. 36.5 (sent as whole degrees and tenths). */
    public void measureTemperature(int whole, int tenths) {
        send(GROUP_TEMPERATURE, 0x03, new byte[]{(byte) whole, (byte) tenths}, (byte) 0, (byte) 0);
    }

    // ==================== the app writing ====================

    /** One write of the app to the write characteristic. */
    public void onWrite(byte[] chunk) {
        for (WatchFrames.Frame frame : assembler.feed(chunk)) {
            received.add(frame);
            if (!silent) {
                answer(frame);
            }
        }
    }

    private void answer(WatchFrames.Frame f) {
        byte s6 = f.seq6();
        byte s7 = f.seq7();
        switch (f.type) {
            case GROUP_PAIR:
                // Command 1 asks whether the watch wants to be paired; echoing it means "no".
                send(GROUP_PAIR, f.command, new byte[0], s6, s7);
                return;
            case GROUP_PHONE:
                answerPhone(f, s6, s7);
                return;
            case GROUP_SETTINGS:
                answerSettings(f, s6, s7);
                return;
            case WatchDialStore.GROUP_FILE:
            case WatchDialStore.GROUP_DIAL:
                dials.answer(f, output);
                return;
            case WatchOta.GROUP:
                ota.onFrame(f, s6, s7);
                return;
            case GROUP_DATA:
                if (f.command == DATA_QUERY && f.payload.length >= 4) {
                    answerQuery(f.payload, s6, s7);
                } else {
                    send(f.type, f.command, new byte[0], s6, s7);
                }
                return;
            case WatchSport.GROUP: {
                int reply = sport.onFrame(f.command, f.payload);
                if (reply >= 0) {
                    send(f.type, reply, new byte[0], s6, s7);
                }
                return;
            }
            default:
                // Anything else is acknowledged with the next command number.
                settings.put((f.type << 8) | f.command, f.payload);
                send(f.type, (f.command + 1) & 0xFF, new byte[0], s6, s7);
        }
    }

    private void answerPhone(WatchFrames.Frame f, byte s6, byte s7) {
        switch (f.command) {
            case 0x40: // battery
                send(GROUP_PHONE, 0x41, new byte[]{(byte) battery, (byte) (charging ? 1 : 0)}, s6, s7);
                return;
            case 0x42: // unbind
                bound = false;
                phoneId = null;
                send(GROUP_PHONE, 0x43, new byte[]{0}, s6, s7);
                return;
            case 0x44: { // bind: [phone id 6][watch address 6][1]
                boolean ours = f.payload.length >= 12 && addressMatches(f.payload, 6);
                if (ours) {
                    bound = true;
                    phoneId = java.util.Arrays.copyOfRange(f.payload, 0, 6);
                }
                send(GROUP_PHONE, 0x45, new byte[]{(byte) (ours ? 0 : 1)}, s6, s7);
                return;
            }
            case 0x62: // contacts: received, send the next
                settings.put((GROUP_PHONE << 8) | f.command, f.payload);
                send(GROUP_PHONE, 0x63, new byte[]{0}, s6, s7);
                return;
            default:
                settings.put((GROUP_PHONE << 8) | f.command, f.payload);
                // camera mode on (0x46) is acknowledged with itself: 0x47 is the watch's shutter
                send(GROUP_PHONE, f.command == 0x46 ? 0x46 : (f.command + 1) & 0xFF, new byte[0], s6, s7);
        }
    }

    private boolean addressMatches(byte[] payload, int offset) {
        String[] parts = address.split(":");
        for (int i = 0; i < 6; i++) {
            if ((byte) Integer.parseInt(parts[i], 16) != payload[offset + i]) {
                return false;
            }
        }
        return true;
    }

    private void answerSettings(WatchFrames.Frame f, byte s6, byte s7) {
        settings.put(f.command, f.payload);
        switch (f.command) {
            case 0x20:
                time = f.payload;
                break;
            case 0x21:
                alarms = f.payload;
                break;
            case 0x23:
                userInfo = f.payload;
                break;
            case 0x27:
                userSettings = f.payload;
                break;
            case 0x2E: // read settings
                send(GROUP_SETTINGS, 0x2F, settingsSnapshot(), s6, s7);
                return;
            case 0x40: { // functions the watch has, 4 bytes
                send(GROUP_SETTINGS, 0x41, ByteBuffer.allocate(4).putInt(functions).array(), s6, s7);
                return;
            }
            case 0x42: { // device info, then the firmware version
                byte[] nameBytes = name.getBytes(StandardCharsets.UTF_16LE);
                byte[] info = new byte[7 + nameBytes.length];
                info[0] = 1;
                String[] parts = address.split(":");
                for (int i = 0; i < 6; i++) {
                    info[1 + i] = (byte) Integer.parseInt(parts[i], 16);
                }
                System.arraycopy(nameBytes, 0, info, 7, nameBytes.length);
                send(GROUP_SETTINGS, 0x43, info, s6, s7);
                send(GROUP_DATA, CMD_VERSION, versionPayload(), (byte) 0, (byte) 0);
                return;
            }
            default:
                break;
        }
        send(GROUP_SETTINGS, (f.command + 1) & 0xFF, new byte[0], s6, s7);
    }

    /** [a][b][c][platform type][platform code, 3 bytes BE] and 4 reserved bytes. */
    private byte[] versionPayload() {
        return new byte[]{(byte) firmware[0], (byte) firmware[1], (byte) firmware[2], (byte) platformType,
                (byte) (platformCode >> 16), (byte) (platformCode >> 8), (byte) platformCode, 0, 0, 0, 0};
    }

    /**
     * The settings read-back (0x2F), 74 bytes: alarms, sedentary, user, dial, do-not-disturb,
     * heart monitoring, language, drink, GPS, weather, gestures, filled from what the app sent.
     */
    private byte[] settingsSnapshot() {
        byte[] out = new byte[74];
        copy(alarms, out, 0, 25);
        copy(settings.get(0x22), out, 25, 8);
        byte[] user = userInfo;
        if (user != null && user.length >= 6) {
            out[33] = user[0];
            out[35] = user[1];
            out[36] = user[2];
            System.arraycopy(user, 3, out, 37, 3);
        }
        copy(settings.get(0x24), out, 42, 5);
        copy(settings.get(0x25), out, 47, 6);
        copy(userSettings, out, 53, 4);
        copy(settings.get(0x26), out, 57, 8);
        byte[] gesture = settings.get((GROUP_CONTROL << 8) | 0x49);
        copy(gesture, out, 71, 3);
        return out;
    }

    private static void copy(byte[] from, byte[] to, int offset, int max) {
        if (from != null) {
            System.arraycopy(from, 0, to, offset, Math.min(max, from.length));
        }
    }

    /** The home query [kind][y m d h m s]: the day data of that kind for that day. */
    private void answerQuery(byte[] q, byte s6, byte s7) {
        int kind = q[0] & 0xFF;
        int y = q[1];
        int m = q[2];
        int d = q[3];
        byte[] payload = null;
        int day = day(y, m, d);
        Map<Integer, Integer> hours = stepsByHour.get(day);
        List<int[]> night = sleep.get(day);
        switch (kind) {
            case KIND_STEPS_NOW:
                Object[] total = stepsByDay.get(day(new Date())); // the answer carries no date: always today's
                if (total != null) {
                    payload = ByteBuffer.allocate(12).putInt((Integer) total[0]).putFloat((Float) total[1])
                            .putFloat((Float) total[2]).array();
                }
                break;
            case KIND_HOURLY_STEPS:
                if (hours != null) {
                    ByteBuffer b = ByteBuffer.allocate(100).put((byte) y).put((byte) m).put((byte) d).put((byte) 0);
                    for (int hour = 0; hour < 24; hour++) {
                        Integer value = hours.get(hour);
                        if (value == null) {
                            b.putInt(-1);
                        } else {
                            b.putInt(value);
                        }
                    }
                    payload = b.array();
                }
                break;
            case KIND_SLEEP:
                if (night != null) {
                    ByteBuffer b = ByteBuffer.allocate(3 + 3 * night.size()).put((byte) y).put((byte) m).put((byte) d);
                    for (int[] e : night) {
                        b.put((byte) e[0]).put((byte) e[1]).put((byte) e[2]);
                    }
                    payload = b.array();
                }
                break;
            case KIND_HEART_HISTORY:
                payload = records(heartRates, y, m, d, 1);
                break;
            case KIND_SPO2_HISTORY:
                payload = records(spo2, y, m, d, 1);
                break;
            case KIND_BP_HISTORY:
                payload = records(bloodPressure, y, m, d, 2);
                break;
            case KIND_SPORT:
                payload = sportRecords(y, m, d);
                break;
            default:
                break;
        }
        if (payload == null) {
            send(GROUP_DATA, DATA_QUERY, new byte[0], s6, s7);
        } else {
            send(GROUP_DATA, kind, payload, s6, s7);
        }
    }

    /** 7-byte (one value) or 8-byte (two values) records [yy mm dd hh mi ss values...] of that day. */
    private static byte[] records(List<Object[]> items, int y, int m, int d, int values) {
        ByteBuffer b = ByteBuffer.allocate(items.size() * (6 + values));
        int count = 0;
        for (Object[] item : items) {
            Calendar c = calendar((Date) item[0]);
            if (!sameDay(c, y, m, d)) {
                continue;
            }
            putTime(b, c);
            for (int v = 0; v < values; v++) {
                b.put((byte) (int) (Integer) item[1 + v]);
            }
            count++;
        }
        if (count == 0) {
            return null;
        }
        byte[] out = new byte[b.position()];
        System.arraycopy(b.array(), 0, out, 0, out.length);
        return out;
    }

    /** 16-byte records [y m d start-h start-m end-h end-m 0][steps int][calories float]. */
    private byte[] sportRecords(int y, int m, int d) {
        ByteBuffer b = ByteBuffer.allocate(sports.size() * 16);
        int count = 0;
        for (Object[] s : sports) {
            Calendar start = calendar((Date) s[0]);
            Calendar end = calendar((Date) s[1]);
            if (!sameDay(start, y, m, d)) {
                continue;
            }
            b.put((byte) (start.get(Calendar.YEAR) - 2000)).put((byte) (start.get(Calendar.MONTH) + 1))
                    .put((byte) start.get(Calendar.DAY_OF_MONTH))
                    .put((byte) start.get(Calendar.HOUR_OF_DAY)).put((byte) start.get(Calendar.MINUTE))
                    .put((byte) end.get(Calendar.HOUR_OF_DAY)).put((byte) end.get(Calendar.MINUTE)).put((byte) 0)
                    .putInt((Integer) s[2]).putFloat((Float) s[3]);
            count++;
        }
        if (count == 0) {
            return null;
        }
        byte[] out = new byte[count * 16];
        System.arraycopy(b.array(), 0, out, 0, out.length);
        return out;
    }

    private static Calendar calendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    /** A day as the queries give it (year - 2000, month 1-12, day), as one key. */
    private static int day(int y, int m, int d) {
        return (y * 100 + m) * 100 + d;
    }

    private static int day(Date date) {
        Calendar c = calendar(date);
        return day(c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private static boolean sameDay(Calendar c, int y, int m, int d) {
        return c.get(Calendar.YEAR) - 2000 == y && c.get(Calendar.MONTH) + 1 == m && c.get(Calendar.DAY_OF_MONTH) == d;
    }

    private static void putTime(ByteBuffer b, Calendar c) {
        b.put((byte) (c.get(Calendar.YEAR) - 2000)).put((byte) (c.get(Calendar.MONTH) + 1))
                .put((byte) c.get(Calendar.DAY_OF_MONTH)).put((byte) c.get(Calendar.HOUR_OF_DAY))
                .put((byte) c.get(Calendar.MINUTE)).put((byte) c.get(Calendar.SECOND));
    }

    private void send(int type, int command, byte[] payload, byte s6, byte s7) {
        Output out = output;
        if (out != null) {
            out.send(WatchFrames.build(type, command, payload, s6, s7, false));
        }
    }
}
