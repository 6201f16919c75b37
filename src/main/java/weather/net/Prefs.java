/*
 * Stores and reads string values by name in one private SharedPreferences file, which get and put
 * both open by the same name.
 */
package weather.net;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    public static String get(Context context, String name) {
        String r;
        try {
            SharedPreferences sp = context.getSharedPreferences("qweather_sp", Context.MODE_PRIVATE);
            // A name that was never stored yields null, the same result get gives when reading
            // throws.
            r = sp.getString(name, null);
        } catch (Exception ignored) {
            // 忽略SharedPreferences读取出错的异常
            r = null;
        }
        return r;
    }

    public static void put(Context context, String name, String data) {
        SharedPreferences sp = context.getSharedPreferences("qweather_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(name, data);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later get already sees the new value.
        edit.apply();
    }
}
