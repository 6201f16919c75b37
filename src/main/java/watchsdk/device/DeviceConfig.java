package watchsdk.device;

/**
 * Per-watch transfer settings. contactsPerPacket is how many contacts go into one contact frame
 * (packFrame 4/98); 0, the default, sends every contact as its own packet, which every watch
 * accepts.
 */
public final class DeviceConfig {
    private static final DeviceConfig INSTANCE = new DeviceConfig();

    /**
     * Mutable and shared by every caller through the single instance. Any value set here applies
     * to all later contact transfers.
     */
    public int contactsPerPacket;

    private DeviceConfig() {
    }

    public static DeviceConfig getInstance() {
        return INSTANCE;
    }
}
