/*
 * Immutable description of a dial display: support version, pixel width and height, colour mode, a
 * maximum size and an optional legacy protocol version. toString joins them into one line, with
 * the dimensions shown as width x height.
 */
package app.dial3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.helpers.CommonHelpers;

public class DialDisplayInfo {
    public final int supportVersion;
    public final int width;
    public final int height;
    public final int colorMode;
    public final long maxSize;

    @Nullable
    public final Integer legacyProtocolVersion;

    public DialDisplayInfo(int supportVersion, int width, int height, int colorMode, long maxSize, @Nullable Integer legacyProtocolVersion) {
        this.supportVersion = supportVersion;
        this.width = width;
        this.height = height;
        this.colorMode = colorMode;
        this.maxSize = maxSize;
        this.legacyProtocolVersion = legacyProtocolVersion;
    }

    @Override
    @NonNull
    public String toString() {
        // With supportVersion 1, width 240, height 280, colorMode 0, maxSize 100 and no legacy
        // version, the text is supportVersion=1 240x280 colorMode=0 maxSize=100
        // legacyProtocolVersion=null. The dimensions carry no label.
        return CommonHelpers.newBuilderWithString("supportVersion=")
                .append(supportVersion)
                .append(" ")
                .append(width)
                .append("x")
                .append(height)
                .append(" colorMode=")
                .append(colorMode)
                .append(" maxSize=")
                .append(maxSize)
                .append(" legacyProtocolVersion=")
                .append(legacyProtocolVersion)
                .toString();
    }
}
