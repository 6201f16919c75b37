/*
 * Immutable header of a dial file: numeric layout fields, a raw data payload and an optional
 * legacy protocol version. The constructor derives a legacy flag from that version once. toString
 * prints the numbers as name=value pairs and appends the payload as URL-safe Base64.
 */
package app.dial3;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.helpers.CommonHelpers;

public class DialFileHeader {
    public final int magic;
    public final int supportVersion;
    public final int width;
    public final int height;
    public final int colorMode;
    public final long space;

    /**
     * The array is stored by reference, so later changes by whoever passed it show through here
     * and in toString.
     */
    @NonNull
    public final byte[] data;

    @Nullable
    public final Integer legacyProtocolVersion;

    /**
     * Computed from legacyProtocolVersion in the constructor and not set on its own.
     */
    public final boolean legacy;

    @Override
    @NonNull
    public String toString() {
        return CommonHelpers.newBuilderWithString("magic=")
                .append(magic)
                .append(" supportVersion=")
                .append(supportVersion)
                .append(" ")
                .append(width)
                .append("x")
                .append(height)
                .append(" colorMode=")
                .append(colorMode)
                .append(" space=")
                .append(space)
                .append(" legacyProtocolVersion=")
                .append(legacyProtocolVersion)
                .append(" ")
                .append(data.length == 0 ? "" : Base64.encodeToString(data, Base64.URL_SAFE).trim())
                .toString();
    }

    public DialFileHeader(int magic, int supportVersion, int width, int height, int colorMode, long space, @NonNull byte[] data, @Nullable Integer legacyProtocolVersion) {
        this.magic = magic;
        this.supportVersion = supportVersion;
        this.width = width;
        this.height = height;
        this.colorMode = colorMode;
        this.space = space;
        this.data = data;
        this.legacyProtocolVersion = legacyProtocolVersion;
        // The null check comes first so that unboxing cannot throw: null gives false, 0 gives true
        // and 1 gives false.
        this.legacy = legacyProtocolVersion != null && legacyProtocolVersion == 0;
    }
}
