/*
 * Checks a device number against a fixed JSON array of device numbers held in the code. Gson
 * parses the array, and the number is compared as a string.
 */
package app.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class DeviceListChecker {

    // Returns false when the device number appears in the list.
    public static final boolean isDeviceAllowed(String deviceNumber) {
        Intrinsics.checkNotNullParameter(deviceNumber, "deviceNumber");
        // Whitespace is stripped before parsing. The elements are JSON strings, so the comparison
        // is textual: "52" matches only "52", not "052" or " 52".
        String deviceListStr = new Regex("\\s").replace("[ \"1074\", \"979\", \"1015\", \"896\", \"411\", \"412\", \"417\", \"413\", \"414\", \"52\", \"51\", \"41\", \"254\", \"262\", \"259\", \"416\" ]", "");
        String str = deviceListStr;
        AppLogger.info("FBRCUtils", Intrinsics.stringPlus("deviceListStr = ", str));
        boolean allowed = true;
        if (str.length() > 0) {
            JsonParser parser = new JsonParser();
            // getAsJsonArray throws IllegalStateException when the parsed value is not an array.
            // That case is logged and the method returns true.
            try {
                for (JsonElement jsonElement : parser.parse(deviceListStr).getAsJsonArray()) {
                    if (Intrinsics.areEqual(jsonElement.getAsString(), deviceNumber)) {
                        allowed = false;
                    }
                }
            } catch (IllegalStateException e) {
                AppLogger.info("FBRCUtils", "异常捕获");
            }
        } else {
            AppLogger.info("FBRCUtils", "deviceListStr is null");
        }
        return allowed;
    }
}
