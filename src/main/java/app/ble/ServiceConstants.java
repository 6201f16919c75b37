package app.ble;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The message type shared by the screens and the BLE side (and an empty companion).
 */
public final class ServiceConstants {
    /**
     * Message type of the bus events between the screens and the BLE side: commands such as
     * "FIND_DEVICE" to the service, link states such as "CONNECTION_SUCCESS" back.
     */
    public static final String BLUETOOTH_MESSAGE = "BLUETOOTH_MESSAGE";

    public static final ServiceConstantsCompanion Companion = new ServiceConstantsCompanion(null);

    public static final class ServiceConstantsCompanion {
        public ServiceConstantsCompanion(final DefaultConstructorMarker marker) {
        }
    }
}
