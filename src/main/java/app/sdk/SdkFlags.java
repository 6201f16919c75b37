package app.sdk;

/**
 * Whether the bundled weather SDK is switched on; the application turns it on at start, once its
 * credentials are set.
 */
public final class SdkFlags {
    /**
     * Volatile, so a value set at start is seen by every thread that reads it later.
     */
    private static volatile boolean enabled;

    private SdkFlags() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
