/*
 * Receiver for locale switches, given the previous and the new locale.
 */
package app.locale;

import java.util.Locale;

public interface LanguageChangeListener {
    void onLocaleChanged(Locale lastLocale, Locale currentLocale);

    void onLocaleReset(Locale lastLocale, Locale currentLocale);
}
