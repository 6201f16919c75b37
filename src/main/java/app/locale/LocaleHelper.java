package app.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public final class LocaleHelper {
    public LocaleHelper() {
    }

    /**
     * The result is cached in currentLocale after the first call. Later changes to the stored keys
     * are not read again until currentLocale is replaced.
     */
    public static Locale getLocale(Context context) {
        if (currentLocale == null) {
            String language = context.getSharedPreferences("language_setting", 0).getString("key_language", (String)null);
            String key_country = context.getSharedPreferences("language_setting", 0).getString("key_country", (String)null);
            // A missing or empty language falls back to the device default.
            if (language != null && !"".equals(language)) {
                currentLocale = new Locale(language, key_country);
            } else {
                currentLocale = Locale.getDefault();
            }
        }

        return currentLocale;
    }

    /**
     * Only stores the flag. currentLocale is left as it is.
     */
    public static void setLanguageType(Context context, boolean isFollowSystem) {
        context.getSharedPreferences("language_setting", 0).edit().putBoolean("key_language_type", isFollowSystem).apply();
    }

    /**
     * The locale a configuration is set to; API 24 and later use the first locale of the list.
     */
    public static Locale getLocale(Configuration config) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
    }

    /**
     * Switches the resources to the given locale, so strings loaded from them afterwards use it.
     */
    public static void setLocale(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static Locale currentLocale;
}
