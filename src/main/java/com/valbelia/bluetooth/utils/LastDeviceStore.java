package com.valbelia.bluetooth.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

/**
 * Remembers the address of the device the SDK last connected to, so a reconnect to it can skip the
 * bond authentication.
 */
public final class LastDeviceStore {

    /**
     * Renaming PREFS or KEY_ADDRESS makes addresses already saved unreadable.
     */
    private static final String PREFS = "kct_last_device";
    private static final String KEY_ADDRESS = "address";

    private LastDeviceStore() {
    }

    /** A null device clears the stored address. */
    public static void saveLastDevice(Context context, @Nullable BluetoothDevice device) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (device == null) {
            editor.remove(KEY_ADDRESS);
        } else {
            editor.putString(KEY_ADDRESS, device.getAddress());
        }
        // apply() updates the in-memory preferences at once and writes to disk later, so an
        // immediate getLastAddress already sees the change.
        editor.apply();
    }

    @Nullable
    public static String getLastAddress(Context context) {
        // Null when nothing was saved, or after a save with a null device.
        return prefs(context).getString(KEY_ADDRESS, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
