/*
 * Immutable description of one watch face: id, name, description, width and height, file size,
 * shape and background options. The constructor stores the values as given, with no checks, and
 * toString joins them into one line with the description last.
 */
package app.bluetooth.transfer.face;

import androidx.annotation.NonNull;

public class FaceInfo {
    public final int faceId;
    public final String name;
    public final String description;
    public final int width;
    public final int height;
    public final long fileSize;
    public final boolean circle;
    public final boolean supportChangeBackground;
    public final boolean supportMultiBackground;

    /**
     * All nine values are required, and a null name or description is kept as null.
     */
    public FaceInfo(int faceId, String name, String description, int width, int height, long fileSize, boolean circle, boolean supportChangeBackground, boolean supportMultiBackground) {
        this.faceId = faceId;
        this.name = name;
        this.description = description;
        this.width = width;
        this.height = height;
        this.fileSize = fileSize;
        this.circle = circle;
        this.supportChangeBackground = supportChangeBackground;
        this.supportMultiBackground = supportMultiBackground;
    }

    @NonNull
    @Override
    public String toString() {
        return new StringBuilder("faceId=").append(faceId).append(" name=").append(name)
                .append(" WxH=").append(width).append('x').append(height)
                .append(" fileSize=").append(fileSize).append(" isCircle=").append(circle)
                .append(" supportChangeBackground=").append(supportChangeBackground)
                .append(" supportMultiBackground=").append(supportMultiBackground).append(' ')
                .append(description)
                .toString();
    }
}
