/*
 * Static table of selectable languages, each an array of three strings: the name in its own
 * language, a language code and a country code, which together form a Locale. LANGUAGES fixes the
 * order in which they are listed, and that order differs from the declaration order below. Any
 * lookup by index depends on the list order, not on the field order.
 */
package app.ble;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Holds tables with locale values: display name, language code and country code.
 */
public final class LanguageTable {

    public static final LanguageTableCompanion Companion = new LanguageTableCompanion(null);

    /**
     * Entries are read by position: [0] is the display name, [1] the language and [2] the region.
     * For example, ENGLISH's parts "en" and "US" form the locale en_US.
     */
    public static final String[] ENGLISH = new String[]{"English", "en", "US"};
    public static final String[] POLISH = new String[]{"Polski", "pl", "PL"};
    public static final String[] DANISH = new String[]{"Dansk", "da", "DK"};
    public static final String[] GERMAN = new String[]{"Deutsch", "de", "DE"};
    public static final String[] RUSSIAN = new String[]{"P\u0443\u0441\u0441\u043a\u0438\u0439", "ru", "RU"};
    public static final String[] FRENCH = new String[]{"Fran\u00e7ais", "fr", "FR"};
    public static final String[] FINNISH = new String[]{"Suomi", "fi", "FI"};
    public static final String[] DUTCH = new String[]{"Nederlands", "nl", "NL"};
    public static final String[] CZECH = new String[]{"\u010de\u0161tina", "cs", "CZ"};
    public static final String[] ROMANIAN = new String[]{"Rom\u00e2n\u0103", "ro", "RO"};
    public static final String[] PORTUGUESE = new String[]{"Portugu\u00eas", "pt", "PT"};
    public static final String[] SWEDISH = new String[]{"Svenska", "sv", "SE"};
    public static final String[] SERBIAN = new String[]{"\u0421\u0440\u043f\u0441\u043a\u0438", "sr", "RS"};
    public static final String[] SLOVAK = new String[]{"Slov\u00e1k", "sk", "SK"};
    public static final String[] TURKISH = new String[]{"T\u00fcrk", "tr", "TR"};
    public static final String[] UKRAINIAN = new String[]{"\u0423\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0438\u0439", "uk", "UA"};
    public static final String[] SPANISH = new String[]{"Espa\u00f1ol", "es", "ES"};
    /**
     * This entry shares the language code "pt" with PORTUGUESE. Only the country code, BR versus
     * PT, tells the two apart, so matching on language alone cannot separate them.
     */
    public static final String[] PORTUGUESE_BRAZIL = new String[]{"Portugu\u00eas brasileiro", "pt", "BR"};
    /**
     * Uses "iw", the older Hebrew code that Java's Locale has long used in place of "he".
     */
    public static final String[] HEBREW = new String[]{"\u05e2\u05b4\u05d1\u05e8\u05b4\u05d9\u05ea", "iw", "IL"};
    public static final String[] GREEK = new String[]{"\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac", "el", "GR"};
    /**
     * "nb" is the code for Norwegian Bokmål, not the generic "no".
     */
    public static final String[] NORWEGIAN = new String[]{"Norsk", "nb", "NO"};
    public static final String[] HUNGARIAN = new String[]{"Magyar", "hu", "HU"};
    public static final String[] ITALIAN = new String[]{"Italiano", "it", "IT"};
    public static final String[] KAZAKH = new String[]{"\u049b\u0430\u0437\u0430\u049b \u0442\u0456\u043b\u0456", "kk", "KZ"};
    public static final String[] CHINESE_SIMPLIFIED = new String[]{"\u7b80\u4f53\u4e2d\u6587", "zh", "CN"};


    /**
     * Brazilian Portuguese comes before Portuguese here, unlike the declaration order; for
     * example, PORTUGUESE_BRAZIL is at index 10 and PORTUGUESE at 11. listOf returns a read-only
     * list, but the arrays inside it remain writable.
     */
    public static final List<String[]> LANGUAGES = kotlin.collections.CollectionsKt.listOf(new String[][]{
            ENGLISH,
            POLISH,
            DANISH,
            GERMAN,
            RUSSIAN,
            FRENCH,
            FINNISH,
            DUTCH,
            CZECH,
            ROMANIAN,
            PORTUGUESE_BRAZIL,
            PORTUGUESE,
            SWEDISH,
            SERBIAN,
            SLOVAK,
            TURKISH,
            UKRAINIAN,
            SPANISH,
            HEBREW,
            GREEK,
            NORWEGIAN,
            HUNGARIAN,
            ITALIAN,
            KAZAKH,
            CHINESE_SIMPLIFIED,

    });

    public static final class LanguageTableCompanion {
        public LanguageTableCompanion(final DefaultConstructorMarker marker) {
        }
    }
}
