/*
 * Opens the language settings screen on any click by passing LanguageSetActivity to the system
 * settings activity's openActivity.
 */
package app.settings.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.language.LanguageSetActivity;
import com.tellatra.baoswatch.function.settings.SystemSetActivity;

public final class LanguageOpenListener implements View.OnClickListener {

    public LanguageOpenListener(SystemSetActivity activity) {
        this.activity = activity;
    }

    private final SystemSetActivity activity;

    @Override
    public final void onClick(View v) {
        SystemSetActivity t = this.activity;
        t.openActivity(LanguageSetActivity.class);
    }
}
