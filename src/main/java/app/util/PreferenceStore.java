package app.util;

import android.content.SharedPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Typed access to the app's shared preferences, created lazily on first use.
 */
public final class PreferenceStore {
    public static final PreferenceStore instance = new PreferenceStore();
    public static final Lazy prefs;

    static {
        PrefsInitializer initializer = PrefsInitializer.instance;
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        // Synchronized lazy, so the preferences file is opened once even with concurrent first
        // calls.
        prefs = LazyKt.lazy(initializer);
    }

    /*
        Preferences 的读取工具类
     */
    public final boolean getBoolean(String str, boolean z) {
        Intrinsics.checkNotNullParameter(str, "key");
        // read returns Object; the cast only works when the key was stored as the same type, or
        // SharedPreferences throws ClassCastException.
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

    public final String getString(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "key");
        Intrinsics.checkNotNullParameter(str2, "default");
        // A stored null string fails the non-null check in read instead of being returned.
        return (String) read(str, str2);
    }

    /**
     * The class of the default chooses which getter is used; any type other than Integer, String,
     * Long, Float or Boolean throws IllegalArgumentException.
     */
    public final Object read(String str, Object obj) {
        Intrinsics.checkNotNullParameter(str, "key");
        Intrinsics.checkNotNullParameter(obj, "default");
        SharedPreferences rePref = getPrefs();
        // Integer is checked before Long, so an int default never reads a long value.
        if (obj instanceof Integer) {
            return rePref.getInt(str, (Integer) obj);
        } else if (obj instanceof String) {
            String string = rePref.getString(str, (String) obj);
            Intrinsics.checkNotNull(string);
            Intrinsics.checkNotNullExpressionValue(string, "this.getString(key, default)!!");
            return string;
        } else if (obj instanceof Long) {
            return rePref.getLong(str, (Long) obj);
        } else if (obj instanceof Float) {
            return rePref.getFloat(str, (Float) obj);
        } else if (obj instanceof Boolean) {
            return rePref.getBoolean(str, (Boolean) obj);
        } else {
            throw new IllegalArgumentException("SharedPreferences 类型错误");
        }
    }

    /**
     * The class of the value chooses the putter; unsupported types throw before anything is saved.
     */
    public final void write(String str, Object obj) {
        Intrinsics.checkNotNullParameter(str, "key");
        Intrinsics.checkNotNullParameter(obj, "value");
        SharedPreferences.Editor editor = getPrefs().edit();
        if (obj instanceof Long) {
            editor.putLong(str, (Long) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(str, (Integer) obj);
        } else if (obj instanceof String) {
            editor.putString(str, (String)obj);
        } else if (obj instanceof Float) {
            editor.putFloat(str, (Float)obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(str, (Boolean)obj);
        } else {
            throw new IllegalArgumentException("SharedPreferences 类型错误");
        }
        // apply writes in the background, so a read right after sees the new value in memory but
        // it may not be on disk yet.
        editor.apply();
    }
}
