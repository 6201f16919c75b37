/*
 * Holds the dial-related values reported for a watch: a clock type, support flags, screen width
 * and height, and optional raw bytes from which the screen shape is read. The shorter constructors
 * default to clock type -1, both flags false, a 0x0 screen and no raw data.
 */
package com.valbelia.bluetooth.bean;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Deprecated
public class CustomClockDialCompatInfo {
    public final int clockType;
    public final boolean supportCustomDial;
    @Deprecated
    public final boolean supportChangeBackground;
    public final int screenW;
    public final int screenH;
    @Nullable
    public final byte[] rawData;
    @Nullable
    public final Boolean isCircleScreen;

    public CustomClockDialCompatInfo() {
        this(-1);
    }

    public CustomClockDialCompatInfo(int clockType) {
        this(clockType, false, false, 0, 0);
    }

    public CustomClockDialCompatInfo(int clockType, boolean supportCustomDial, boolean supportChangeBackground, int screenW, int screenH) {
        this(clockType, supportCustomDial, supportChangeBackground, screenW, screenH, null);
    }

    public CustomClockDialCompatInfo(int clockType, boolean supportCustomDial, boolean supportChangeBackground, int screenW, int screenH, @Nullable byte[] rawData) {
        this.clockType = clockType;
        this.supportCustomDial = supportCustomDial;
        this.supportChangeBackground = supportChangeBackground;
        this.screenW = screenW;
        this.screenH = screenH;
        this.rawData = rawData;
        // isCircleScreen is true when bit 0 of byte 15 is clear and false when it is set. With
        // fewer than 16 bytes or no data it stays null.
        this.isCircleScreen = (rawData != null && rawData.length > 15) ? ((rawData[15] & 1) == 0) : null;
    }

    @NonNull
    public String getRawDataBase64() {
        // Null or empty raw data gives an empty string instead of an encoding.
        return (rawData != null && rawData.length != 0) ? (Base64.encodeToString(rawData, 8).trim()) : "";
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out clockType and isCircleScreen; the raw data appears in its Base64 form, or as
        // nothing when absent.
        return "supportCustomDial=" +
                supportCustomDial +
                " supportChangeBackground=" +
                supportChangeBackground +
                " screen=" +
                screenW +
                "x" +
                screenH +
                " " +
                getRawDataBase64();
    }
}
