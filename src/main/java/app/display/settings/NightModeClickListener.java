/*
 * Switches the app to night mode from the display settings. It writes true to IS_NIGHT, applies
 * the night-mode setting, asks AppManager to close everything, then opens MainActivity.
 */
package app.display.settings;

import android.view.View;

import app.util.PreferenceStore;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.function.display.DisplaySetActivity;
import com.tellatra.baoswatch.function.main.MainActivity;

import app.ble.AppManager;

public final class NightModeClickListener implements View.OnClickListener {
    public final DisplaySetActivity this$0;

    public NightModeClickListener(DisplaySetActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BaseActivity activity = this.this$0;
        PreferenceStore.instance.write("IS_NIGHT", Boolean.TRUE);
        AppApplciation.applyNightMode();
        AppManager.Companion.getInstance().closeAll();
        // The new MainActivity is started only after the closeAll request, from this settings
        // activity.
        activity.openActivity(MainActivity.class);
    }
}
