package app.service.handlers;

import app.util.AppLogger;
import app.util.PreferenceStore;
import app.util.language.AppContext;
import app.util.language.LanguageChangeListener;

import com.tellatra.baoswatch.service.BleService;

import java.util.Locale;

import r.t.c.Intrinsics;

/**
 * Reacts to language changes; only a system change does any work.
 */
public final class LocaleChangeListener implements LanguageChangeListener {
    public final BleService service;

    public LocaleChangeListener(BleService bleService) {
        this.service = bleService;
    }

    @Override // app.util.language.LanguageChangeListener
    public void onAppLanguageChanged(Locale locale, Locale locale2) {
        AppLogger.instance.info("registerLanguageListener : APP语言改变");
    }

    @Override // app.util.language.LanguageChangeListener
    public void onSystemLanguageChanged(Locale locale, Locale locale2) {
        AppLogger.Logger logger = AppLogger.instance;
        logger.info("registerLanguageListener : 系统语言改变");
        // Disconnects the device first when the system language changes.
        this.service.deviceManager.disconnect();
        PreferenceStore preferenceStore = PreferenceStore.instance;
        // Reinitialises the app context only when the app language setting is "auto", since a
        // fixed language does not follow the system.
        if (Intrinsics.a(preferenceStore.getString("APP_LANGUAGE", "auto"), "auto")) {
            logger.info("registerLanguageListener : 更新语言");
            AppContext.init(this.service.context);
        }
    }
}
