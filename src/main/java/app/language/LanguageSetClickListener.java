/*
 * Handles a click on the language screen by switching the app language to automatic. It stores the
 * setting, reapplies the locale to the activity, drops the device connection and logs the
 * resulting locale. It tells the activity to refresh only when applying the locale reported a
 * change.
 */
package app.language;

import android.view.View;

import app.ble.LanguageTable;
import app.ble2.ConnectionStateManager;
import app.helpers.CommonHelpers;
import app.util.AppLogger;
import app.util.PreferenceStore;
import app.locale.AppContext;

import com.tellatra.baoswatch.function.language.LanguageSetActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageSetClickListener implements View.OnClickListener {
    public final LanguageSetActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LanguageSetActivity languageSetActivity = this.activity;
        int defaultIndex = LanguageSetActivity.DEFAULT_INDEX;
        // Throws NullPointerException if the listener was built with a null activity, before any
        // setting is written or the connection is touched.
        Intrinsics.checkNotNullParameter(languageSetActivity, "this$0");
        LanguageTable.LanguageTableCompanion companion = LanguageTable.Companion;
        LanguageTable.LanguageTableCompanion companion2 = LanguageTable.Companion;
        // The preference is written on every click, even when the locale turns out to be
        // unchanged.
        PreferenceStore.instance.write("APP_LANGUAGE", "auto");
        boolean changed = AppContext.applyLocale(languageSetActivity);
        // The disconnect runs on every click, whether or not the locale changed.
        ConnectionStateManager.Companion.getInstance().disconnect();
        AppLogger.log(CommonHelpers.newBuilderWithString("当前app语言 ").append(AppContext.getLocaleInternal()).append(' ').toString());
        // onLanguageChanged runs only when applyLocale returned true; otherwise the screen is left
        // as it is.
        if (changed) {
            languageSetActivity.onLanguageChanged();
        }
    }

    public LanguageSetClickListener(LanguageSetActivity languageSetActivity) {
        this.activity = languageSetActivity;
    }
}
