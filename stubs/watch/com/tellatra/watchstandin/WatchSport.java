package com.tellatra.watchstandin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in watch for tests: the sport-cast group (frame type 0x81) of the Oplayer protocol, a
 * workout the phone records and the watch shows. The phone starts (1), pauses (4), restarts (6)
 * and ends (8) it; each control is answered with the next command number. While it runs the phone
 * sends the live values (3) every second, unanswered: time (s), steps, distance (m) and calories
 * (kcal x 1000) as 4-byte little-endian ints, then pace (s/km), 0xFFFF and 0 as 2-byte
 * little-endian shorts. The watch keeps the controls in order and the latest live values.
 */
public final class WatchSport {

    public static final int GROUP = 0x81;
    public static final int START = 1;
    public static final int LIVE = 3;
    public static final int PAUSE = 4;
    public static final int RESTART = 6;
    public static final int END = 8;

    private final List<Integer> controls = new ArrayList<>();
    private int liveFrames;
    private int seconds;
    private int steps;
    private int meters;
    private float calories;
    private int pace;

    /** One frame of the group; returns the command to answer with, or -1 for no answer. */
    synchronized int onFrame(int command, byte[] payload) {
        if (command == LIVE) {
            if (payload.length >= 18) {
                ByteBuffer b = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
                seconds = b.getInt();
                steps = b.getInt();
                meters = b.getInt();
                calories = b.getInt() / 1000f;
                pace = b.getShort() & 0xFFFF;
                liveFrames++;
            }
            return -1;
        }
        controls.add(command);
        return (command + 1) & 0xFF;
    }

    /** The controls the phone sent (START, PAUSE, RESTART, END), in order. */
    public synchronized List<Integer> getControls() {
        return Collections.unmodifiableList(new ArrayList<>(controls));
    }

    public synchronized int getLiveFrames() {
        return liveFrames;
    }

    /** Workout time shown, in seconds. */
    public synchronized int getSeconds() {
        return seconds;
    }

    public synchronized int getSteps() {
        return steps;
    }

    public synchronized int getMeters() {
        return meters;
    }

    public synchronized float getCalories() {
        return calories;
    }

    /** Seconds per km. */
    public synchronized int getPace() {
        return pace;
    }
}
