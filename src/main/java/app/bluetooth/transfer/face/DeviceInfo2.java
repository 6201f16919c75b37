/*
 * Immutable snapshot of a watch's capabilities: series number, custom-face support, screen size
 * and shape, raw feature bytes, and how to read the space figure in them. When no shape is given,
 * it is read from the feature bytes. toString prints every field, followed by the feature bytes in
 * Base64.
 */
package app.bluetooth.transfer.face;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DeviceInfo2 {
    public final int seriesNumber;
    public final boolean supportCustomFace;
    public final int screenWidth;
    public final int screenHeight;
    public final @Nullable Boolean circleScreen;
    @Nullable public final byte[] featureData;
    /** 为 true 时 feature 中的空间是剩余的空间，而不是总共的空间 */
    public final boolean spaceRemaining;

    public DeviceInfo2(int seriesNumber) {
        // Series-only form: no custom faces, a 0x0 screen, unknown shape (null) and spaceRemaining
        // true.
        this(seriesNumber, false, 0,0, null, null, true);
    }
    public DeviceInfo2(int seriesNumber,
                       boolean supportCustomFace, int screenWidth, int screenHeight,
                       @Nullable Boolean isCircleScreen, @Nullable byte[] initialData,
                       boolean theSpaceInFeatureIsRemainingNotTotal) {
        this.seriesNumber = seriesNumber;
        this.supportCustomFace = supportCustomFace;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.featureData = initialData;
        // Example: with isCircleScreen null, initialData[15] = 0x02 has bit 0 clear, so the result
        // is true; 0x03 gives false; fewer than 16 bytes leaves it null.
        this.circleScreen = isCircleScreen != null ? isCircleScreen :
                (initialData != null && initialData.length > 15) ? (initialData[15] & 1) == 0 : null;
        this.spaceRemaining = theSpaceInFeatureIsRemainingNotTotal;
    }
    public DeviceInfo2() {
        // Uses series number -1 with the defaults above.
        this(-1);
    }

    @NonNull
    @Override
    public String toString() {
        return new StringBuilder("seriesNumber=").append(seriesNumber)
                .append(" screen=").append(screenWidth).append('x').append(screenHeight)
                .append(" isCircleScreen=").append(circleScreen)
                .append(" supportCustomFace=").append(supportCustomFace)
                .append(" theSpaceInFeatureIsRemainingNotTotal=").append(spaceRemaining).append(' ')
                .append(featureData==null || featureData.length == 0 ? "" : Base64.encodeToString(featureData, 8).trim())
                .toString();
    }
}
