/*
 * Wraps one SharedPreferences file with typed getters, plus a generic read and write that choose
 * the SharedPreferences call from the runtime type of the value. The file is obtained on first
 * access through PrefsInitializer and then reused. A key must be read with the same type it was
 * written with. All getters route through read, and every write finishes with apply.
 */
package app.util;

import android.content.SharedPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class PreferenceStore {
    public static final PreferenceStore instance = new PreferenceStore();
    public static final Lazy prefs;

    static {
        PrefsInitializer initializer = PrefsInitializer.instance;
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        // kotlin.lazy defaults to synchronized initialisation, so the initializer runs once even
        // if several threads call getPrefs first.
        prefs = LazyKt.lazy(initializer);
    }

    /*
        Preferences 的读取工具类
     */
    public final boolean getBoolean(String str, boolean z) {
        Intrinsics.checkNotNullParameter(str, "key");
        // read returns a boxed Boolean because the default was autoboxed; the cast unboxes it.
        return (boolean) read(str, z);
    }

    public final int getInt(String str, int i) {
        Intrinsics.checkNotNullParameter(str, "key");
        return (int) read(str, Integer.valueOf(i));
    }

    public final long getLong(String str, long j) {
        Intrinsics.checkNotNullParameter(str, "key");
        return (long) read(str, Long.valueOf(j));
    }

    public final SharedPreferences getPrefs() {
        Object value = prefs.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-prefs>(...)");
        return (SharedPreferences) value;
    }

    /**
     * A null default fails the check, so callers pass an empty string when there is no value, as
     * DeviceSettings does.
     */
    public final String getString(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "key");
        Intrinsics.checkNotNullParameter(str2, "default");
        return (String) read(str, str2);
    }

    public final Object read(String key, Object defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defaultValue, "default");
        SharedPreferences rePref = getPrefs();
        // Dispatch goes by the default's class. An Integer default calls getInt, so reading a key
        // written as a Long with an Integer default throws ClassCastException from
        // SharedPreferences. Double and other types reach the last branch and throw
        // IllegalArgumentException.
        if (defaultValue instanceof Integer) {
            return rePref.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof String) {
            String string = rePref.getString(key, (String) defaultValue);
            Intrinsics.checkNotNull(string);
            Intrinsics.checkNotNullExpressionValue(string, "this.getString(key, default)!!");
            return string;
        } else if (defaultValue instanceof Long) {
            return rePref.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return rePref.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return rePref.getBoolean(key, (Boolean) defaultValue);
        } else {
            throw new IllegalArgumentException("SharedPreferences 类型错误");
        }
    }

    public final void write(String key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences.Editor editor = getPrefs().edit();
        // Long and Integer are distinct boxed classes, so the order of these checks does not
        // change the branch taken. An int argument such as 5 goes to putInt and must be read with
        // getInt.
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, (String)value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float)value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean)value);
        } else {
            throw new IllegalArgumentException("SharedPreferences 类型错误");
        }
        // apply updates the in-memory values at once and writes to disk in the background. A read
        // right after sees the new value, but the disk write may not have finished yet.
        editor.apply();
    }
}
