/*
 * Immutable record of one custom clock dial: its id and name, the path of its dial file, width and
 * height, file size in bytes, whether it is round, and whether it supports switching the
 * background or several backgrounds. Every field is final and set once by the constructor, and
 * toString joins them into a single line.
 */
package com.valbelia.bluetooth.bean;

import androidx.annotation.NonNull;

@Deprecated
public class CustomClockDialItem {
    public final String name;
    public final int dialId;
    public final String dialPath;
    public final int width;
    public final int height;
    public final long dialFileSize;
    public final boolean isCircle;
    public final boolean supportSwitchBackground;
    public final boolean supportMultiBackground;

    /**
     * The constructor takes dialId before name, unlike the field order above, so positional
     * callers must pass the id first.
     */
    public CustomClockDialItem(int dialId, String name, String dialPath, int width, int height, long dialFileSize, boolean isCircle, boolean supportSwitchBackground, boolean supportMultiBackground) {
        this.dialId = dialId;
        this.name = name;
        this.dialPath = dialPath;
        this.width = width;
        this.height = height;
        this.dialFileSize = dialFileSize;
        this.isCircle = isCircle;
        this.supportSwitchBackground = supportSwitchBackground;
        this.supportMultiBackground = supportMultiBackground;
    }

    @Override
    @NonNull
    public String toString() {
        // The summary puts dialPath last, after a bare space with no label, for example "dialId=3
        // name=A WxH=240x240 dialFileSize=1024 isCircle=true supportSwitchBg=false
        // supportMultiBg=false /path".
        return new StringBuilder("dialId=").append(this.dialId).append(" name=").append(this.name).append(" WxH=").append(this.width).append("x").append(this.height).append(" dialFileSize=").append(this.dialFileSize).append(" isCircle=").append(this.isCircle).append(" supportSwitchBg=").append(this.supportSwitchBackground).append(" supportMultiBg=").append(this.supportMultiBackground).append(" ").append(this.dialPath).toString();
    }
}
