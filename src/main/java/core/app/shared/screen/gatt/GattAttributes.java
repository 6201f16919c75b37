package core.app.shared.screen.gatt;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Names of the standard Bluetooth GATT services and characteristics the app may meet, by their
 * 128-bit UUID, for the main screen's list of a device's services.
 */
public final class GattAttributes {
    /**
     * Filled once by the static block below and only read after that.
     */
    private static final Map<String, String> ATTRIBUTES = new HashMap<>();

    static {
        // Services
        put("1800", "Generic Access");
        put("1801", "Generic Attribute");
        put("180a", "Device Information Service");
        put("180d", "Heart Rate Service");
        put("180f", "Battery Service");
        put("1805", "Current Time Service");
        put("1809", "Health Thermometer");
        put("1810", "Blood Pressure");
        put("1814", "Running Speed and Cadence");
        put("1816", "Cycling Speed and Cadence");
        put("fe59", "Secure DFU Service");
        // Characteristics
        put("2a00", "Device Name");
        put("2a01", "Appearance");
        put("2a05", "Service Changed");
        put("2a19", "Battery Level");
        put("2a24", "Model Number String");
        put("2a25", "Serial Number String");
        put("2a26", "Firmware Revision String");
        put("2a27", "Hardware Revision String");
        put("2a28", "Software Revision String");
        put("2a29", "Manufacturer Name String");
        put("2a2b", "Current Time");
        put("2a37", "Heart Rate Measurement");
        put("2a38", "Body Sensor Location");
        put("2a1c", "Temperature Measurement");
        put("2a35", "Blood Pressure Measurement");
    }

    private GattAttributes() {
    }

    private static void put(String shortUuid, String name) {
        // Expands a 16-bit short form into the Bluetooth base UUID, so "180f" becomes
        // "0000180f-0000-1000-8000-00805f9b34fb". Short forms must be given in lower case to match
        // lookup.
        ATTRIBUTES.put("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb", name);
    }

    /** The name of the service or characteristic with this UUID, or defaultName when unknown. */
    public static String lookup(String uuid, String defaultName) {
        if (uuid == null) {
            return defaultName;
        }
        // Keys are stored in lower case, so upper-case UUID strings still match. Locale.ROOT keeps
        // the lowering the same whatever the device's language is.
        String name = ATTRIBUTES.get(uuid.toLowerCase(Locale.ROOT));
        return name == null ? defaultName : name;
    }
}
