/*
 * Picks the night theme from the display settings. It hides the iv_select_3 tick and shows
 * iv_select_4, writes true to IS_NIGHT, applies the mode, closes everything through AppManager and
 * reopens MainActivity.
 */
package app.display.settings;

import android.view.View;
import android.widget.ImageView;

import app.util.PreferenceStore;

import app.res.ResourceIds;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.function.display.DisplaySetActivity;
import com.tellatra.baoswatch.function.main.MainActivity;

import app.ble.AppManager;

public final class NightThemeSelectListener implements View.OnClickListener {
    public final DisplaySetActivity this$0;

    public NightThemeSelectListener(DisplaySetActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DisplaySetActivity displaySetActivity = this.this$0;
        ((ImageView) displaySetActivity.findViewById(ResourceIds.iv_select_3)).setVisibility(8);
        ((ImageView) displaySetActivity.findViewById(ResourceIds.iv_select_4)).setVisibility(0);
        // Visibility 8 is GONE and 0 is VISIBLE, the inverse of the light-theme selection.
        PreferenceStore.instance.write("IS_NIGHT", Boolean.TRUE);
        AppApplciation.applyNightMode();
        AppManager.Companion.getInstance().closeAll();
        displaySetActivity.openActivity(MainActivity.class);
    }
}
