package app.ble;

import r.t.c.DefaultConstructorMarker;

/**
 * Holds only an empty companion and no constants of its own.
 */
public final class ConstantsHolder {
    public static final ConstantsHolderCompanion Companion = new ConstantsHolderCompanion(null);

    public static final class ConstantsHolderCompanion {
        public ConstantsHolderCompanion(final DefaultConstructorMarker marker) {
        }
    }
}
