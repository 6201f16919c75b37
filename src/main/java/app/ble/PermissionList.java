package app.ble;

import android.Manifest;

/**
 * Runtime permissions the app asks for: the full set (checked by the home screens and
 * diagnostics), the phone and storage subset (asked for while a watch is connected) and storage
 * alone (firmware files).
 */
public final class PermissionList {
    /**
     * Storage alone, for firmware files. The same two entries close both lists below. They are
     * separate arrays, so a change here is not carried over to them.
     */
    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /** Calls, contacts and SMS for forwarding to the watch, plus storage. */
    public static final String[] phoneAndStorage = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /** Everything above, with location (Bluetooth scan, weather) and the camera (remote shutter). */
    public static final String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Holds only constants and is never instantiated.
     */
    private PermissionList() {
    }
}
