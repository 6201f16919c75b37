package com.tellatra.watchstandin;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Stand-in watch for tests: the FunDo-only parts of a {@link FunDoWatch}, answered from its own
 * state as the FunDo SDK pairs replies with requests (pkt.FunDo.WorkoutPacket for group 0x12) and
 * com.valbelia.command.KCTBluetoothCommand reads them.
 * <pre>
 * 0x12/0x01 [0][yy mm dd hh mi ss]      body temperature of that day -> 0x12/0x02 [yy mm dd]
 *                                       then [hh mi whole tenths] per reading, or 0x12/0x04 when none
 * 0x12/0x06 [on][sh sm eh em][interval] monitoring settings -> 0x12/0x07
 * 0x12/0x08                             read them back -> 0x12/0x08 [the 6 bytes last set]
 * 0x04/0x50                             find the watch: it rings -> 0x04/0x50
 * 0x04/0x46, 0x04/0x48                  photo mode on / off -> the same command
 * </pre>
 * Group 0x04 commands the SDK pairs with themselves are echoed; 0x51 (what the Oplayer watch
 * answers to 0x50) would read as the watch looking for the phone.
 */
public class FunDoData {

    private final List<Object[]> temperatures = new ArrayList<>(); // {Date, whole, tenths}
    private byte[] temperatureSettings = new byte[6];
    private int rings;
    private boolean photoMode;

    public synchronized void addTemperature(Date at, int whole, int tenths) {
        temperatures.add(new Object[]{at, whole, tenths});
    }

    /** The monitoring settings last sent by the phone: [on][start h m][end h m][interval]. */
    public synchronized byte[] getTemperatureSettings() {
        return temperatureSettings.clone();
    }

    /** How often the phone made the watch ring. */
    public synchronized int getRings() {
        return rings;
    }

    /** Whether the watch shows its camera-shutter screen (the phone's photo mode). */
    public synchronized boolean isPhotoMode() {
        return photoMode;
    }

    /** Answers a find-watch or photo-mode frame (group 0x04); false for any other. */
    synchronized boolean answerPhone(WatchFrames.Frame f, StandInWatch.Output out) {
        if (f.command == 0x50) {
            rings++;
        } else if (f.command == 0x46 || f.command == 0x48) {
            photoMode = f.command == 0x46;
        } else {
            return false;
        }
        if (out != null) {
            out.send(WatchFrames.build(StandInWatch.GROUP_PHONE, f.command, new byte[0], f.seq6(), f.seq7(), false));
        }
        return true;
    }

    /** Answers a temperature frame (group 0x12) through out; false for a command it does not know. */
    synchronized boolean answer(WatchFrames.Frame f, StandInWatch.Output out) {
        byte[] reply;
        int command;
        if (f.command == 0x01 && f.payload.length >= 4) {
            reply = dayReadings(f.payload[1], f.payload[2], f.payload[3]);
            command = reply == null ? 0x04 : 0x02;
        } else if (f.command == 0x06 && f.payload.length >= 6) {
            temperatureSettings = f.payload.clone();
            reply = null;
            command = 0x07;
        } else if (f.command == 0x08) {
            reply = temperatureSettings.clone();
            command = 0x08;
        } else {
            return false;
        }
        if (out != null) {
            out.send(WatchFrames.build(StandInWatch.GROUP_TEMPERATURE, command, reply, f.seq6(), f.seq7(), false));
        }
        return true;
    }

    private byte[] dayReadings(int y, int m, int d) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(y);
        b.write(m);
        b.write(d);
        Calendar c = Calendar.getInstance();
        for (Object[] t : temperatures) {
            c.setTime((Date) t[0]);
            if (c.get(Calendar.YEAR) - 2000 == y && c.get(Calendar.MONTH) + 1 == m && c.get(Calendar.DAY_OF_MONTH) == d) {
                b.write(c.get(Calendar.HOUR_OF_DAY));
                b.write(c.get(Calendar.MINUTE));
                b.write((Integer) t[1]);
                b.write((Integer) t[2]);
            }
        }
        return b.size() > 3 ? b.toByteArray() : null;
    }
}
