/*
 * Deprecated pair of a face id and a change-background flag, with a one-line toString.
 */
package app.bluetooth.transfer.face;

import androidx.annotation.NonNull;

@Deprecated
public class LegacyFaceInfo {
    public final int faceId;
    public final boolean supportChangeBackground;
    public LegacyFaceInfo(int id, boolean suport) {
        this.faceId = id;
        this.supportChangeBackground = suport;
    }
    /**
     * The no-argument form gives face id 0 and no background change support.
     */
    public LegacyFaceInfo() {
        this.faceId = 0;
        this.supportChangeBackground = false;
    }

    @NonNull
    @Override
    public String toString() {
        return new StringBuilder("faceId=").append(faceId)
                .append(" supportChangeBackground=").append(supportChangeBackground)
                .toString();
    }
}
