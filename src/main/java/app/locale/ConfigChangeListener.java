/*
 * Keeps the device locale in a shared static field and, when registered for configuration
 * callbacks, reports changes to AppContext.localeListener.
 */
package app.locale;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public final class ConfigChangeListener implements ComponentCallbacks {
    public static volatile Locale systemLocale;

    @Override
    public void onConfigurationChanged(Configuration config) {
        Locale newSystemLocale = LocaleHelper.getLocale(config);
        Locale temp = systemLocale;
        // temp keeps the old value so the listener receives both old and new; equal locales change
        // nothing.
        if (!newSystemLocale.equals(temp)) {
            ConfigChangeListener.systemLocale = newSystemLocale;
            LanguageChangeListener listener = AppContext.localeListener;
            if (listener != null) {
                listener.onLocaleChanged(temp, newSystemLocale);
            }
        }
    }

    @Override
    public void onLowMemory() {
    }

    static {
        // Seeded at class load, so the field holds the system locale even before any callback
        // arrives.
        systemLocale=Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Resources.getSystem().getConfiguration().getLocales().get(0) : Resources.getSystem().getConfiguration().locale ;
    }
}
