package app.ble;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Status Codes list
 */
public final class StatusCodes {
    public static final StatusCodesCompanion Companion = new StatusCodesCompanion(null);

    /**
     * The values are not in ascending order; 4 is absent.
     */
    public static final int[] statusCodeList = new int[]{1, 2, 5, 3};

    /** Event type: a sport model was picked in the statistics popup; the message is the model (Int). */
    public static final String UPDATE_SPORT_MODEL = "UPDATE_SPORT_MODEL";
    public static final class StatusCodesCompanion {
        public StatusCodesCompanion(final DefaultConstructorMarker marker) {
        }
    }
}
