/*
 * Switches resource locales between the system locale and a locale saved in the "language_setting"
 * preferences. getLocaleInternal picks between them by the "key_language_type" flag, refreshLocale
 * applies that pick to one context, and applyLocale clears the saved choice so the system locale
 * applies again.
 */
package app.locale;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public final class AppContext {
    /**
     * getLocaleInternal reads preferences from it, so it must be set before that method or
     * refreshLocale runs.
     */
    public static Application application;
    public static LanguageChangeListener localeListener;

    public static final Locale getLocaleInternal() {
        boolean isFollowSystem = application.getSharedPreferences("language_setting", 0).getBoolean("key_language_type", true);
        return isFollowSystem ? ConfigChangeListener.systemLocale : LocaleHelper.getLocale(application);
    }

    public static final boolean applyLocale(Context context) {
        // Setting the cache first means LocaleHelper.getLocale(Context) returns the system locale
        // without rereading the preferences removed below.
        LocaleHelper.currentLocale = ConfigChangeListener.systemLocale;
        context.getSharedPreferences("language_setting", 0).edit().remove("key_language").remove("key_country").apply();
        LocaleHelper.setLanguageType(context, true);
        Configuration config = context.getResources().getConfiguration();
        Locale configLocale = LocaleHelper.getLocale(config);
        // Preferences are reset either way; the result is true only when resources had to change.
        if (!configLocale.equals(ConfigChangeListener.systemLocale)) {
            LocaleHelper.setLocale(context.getResources(), ConfigChangeListener.systemLocale);
            if (context != application) {
                LocaleHelper.setLocale(application.getResources(), ConfigChangeListener.systemLocale);
            }

            return true;
        } else {
            return false;
        }
    }

    public static final void refreshLocale(Context context) {
        Resources resources = context.getResources();
        Locale locale = LocaleHelper.getLocale(resources.getConfiguration());
        // Applies the effective locale (system or chosen) to this context only when it differs
        // from the current one.
        Locale target = getLocaleInternal();
        if (!locale.equals(target)) {
            LocaleHelper.setLocale(resources, target);
        }

    }
}
