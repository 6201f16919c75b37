/*
 * Static accessors for per-device flags and sizes kept in PreferenceStore. Each getter returns its
 * default (0, an empty string or false) when the key was never written. Each setter stores through
 * PreferenceStore.write, which picks the typed put from the boxed argument.
 */
package app.util;

public final class DeviceSettings {
    public static final int getDioSizeHigh() {
        return PreferenceStore.instance.getInt("dio_size_high", 0);
    }

    public static final int getDioSizeWidth() {
        // The key is spelled dio_size_windth. A writer must use the same spelling, or this getter
        // keeps returning 0.
        return PreferenceStore.instance.getInt("dio_size_windth", 0);
    }

    public static final String getPointerHandWatch() {
        return PreferenceStore.instance.getString("pointer_hand_watch_dever", "");
    }

    /**
     * Shares the POINTER_SUPPORT_NOT key with setPointerSupportNot, so a value set there is read
     * back here.
     */
    public static final boolean isPointerSupportNot() {
        return PreferenceStore.instance.getBoolean("POINTER_SUPPORT_NOT", false);
    }

    public static final void setDeviceSupportAgps(boolean b) {
        PreferenceStore.instance.write("device_support_agps", b);
    }

    public static final void setDeviceSupportHr(boolean b) {
        PreferenceStore.instance.write("device_support_hr", b);
    }

    /**
     * Stored as an int, so it must be read back with getInt. Reading it through a boolean or
     * string default makes SharedPreferences throw ClassCastException.
     */
    public static final void setOplayerDeviceFunction(int i) {
        PreferenceStore.instance.write("oplayer_device_function", i);
    }

    public static final void setPointerSupportNot(boolean b) {
        PreferenceStore.instance.write("POINTER_SUPPORT_NOT", b);
    }

    public static final void setWomenPressure(boolean b) {
        PreferenceStore.instance.write("women_pressure", b);
    }

    public static final void setDeviceSupportContact(boolean b) {
        PreferenceStore.instance.write("device_support_contact", b);
    }

    public static final void setMusicInfo(boolean b) {
        PreferenceStore.instance.write("MUSIC_INFO", b);
    }

    public static final void setTextAlarmClock(boolean b) {
        PreferenceStore.instance.write("text_alarm_clock", b);
    }

    public static final void setWomenCycleWatch(boolean b) {
        PreferenceStore.instance.write("women_cycle_watch", b);
    }
}
