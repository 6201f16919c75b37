package app.ble;

import r.t.c.DefaultConstructorMarker;

/**
 * Holds only an empty companion and no constants of its own.
 */
public final class ServiceConstants {
    public static final ServiceConstantsCompanion Companion = new ServiceConstantsCompanion(null);

    public static final class ServiceConstantsCompanion {
        public ServiceConstantsCompanion(final DefaultConstructorMarker marker) {
        }
    }
}
