/*
 * Reacts to locale changes for BleService. An app-level language reset is only logged. A system
 * language change disconnects the watch through the service's deviceManager and, when the stored
 * APP_LANGUAGE is auto, reapplies the locale to the service context.
 */
package app.service.handlers;

import app.util.AppLogger;
import app.util.PreferenceStore;
import app.locale.AppContext;
import app.locale.LanguageChangeListener;

import com.tellatra.baoswatch.service.BleService;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class LocaleChangeListener implements LanguageChangeListener {
    public final BleService service;

    public LocaleChangeListener(BleService bleService) {
        this.service = bleService;
    }

    @Override // app.locale.LanguageChangeListener
    public void onLocaleReset(Locale locale, Locale locale2) {
        AppLogger.info("registerLanguageListener : APP语言改变");
    }

    @Override // app.locale.LanguageChangeListener
    public void onLocaleChanged(Locale locale, Locale locale2) {
        AppLogger.info("registerLanguageListener : 系统语言改变");
        this.service.deviceManager.disconnect();
        PreferenceStore preferenceStore = PreferenceStore.instance;
        // A missing key defaults to auto, so users who never picked a language follow the system
        // change, while an explicit choice keeps the app language unchanged.
        if (Intrinsics.areEqual(preferenceStore.getString("APP_LANGUAGE", "auto"), "auto")) {
            AppLogger.info("registerLanguageListener : 更新语言");
            AppContext.applyLocale(this.service.context);
        }
    }
}
