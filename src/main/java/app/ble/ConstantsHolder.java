package app.ble;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Event type names shared by the watch-link classes.
 */
public final class ConstantsHolder {
    /** Event type of the watch-link messages posted on the bus (connection states, shutter). */
    public static final String MESSAGE_TYPE = "BLUETOOTH_MESSAGE";
    /** Event type of the camera-mode messages from the watch. */
    public static final String CAMERA_MESSAGE = "CAMERA_MESSAGE";

    public static final ConstantsHolderCompanion Companion = new ConstantsHolderCompanion(null);

    public static final class ConstantsHolderCompanion {
        public ConstantsHolderCompanion(final DefaultConstructorMarker marker) {
        }
    }
}
