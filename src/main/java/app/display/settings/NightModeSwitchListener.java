/*
 * Reacts to the night-mode switch. The checked state is stored directly as IS_NIGHT, the theme
 * label is set to the night or light string, and then the mode is applied, everything is closed
 * through AppManager and MainActivity is reopened.
 */
package app.display.settings;

import app.util.PreferenceStore;

import app.ble.AppManager;
import app.res.ResourceIds;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.display.DisplaySetActivity;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.suke.widget.SwitchButton;

public final class NightModeSwitchListener implements SwitchButton.OnCheckedChangeListener {
    public final DisplaySetActivity this$0;

    public NightModeSwitchListener(DisplaySetActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // com.suke.widget.SwitchButton.OnCheckedChangeListener
    public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
        DisplaySetActivity displaySetActivity = this.this$0;
        // Checked maps to night: true stores IS_NIGHT true and shows display_night, while false
        // stores false and shows display_light.
        PreferenceStore.instance.write("IS_NIGHT", isChecked);
        ((ThemeTextView) displaySetActivity.findViewById(ResourceIds.tv_them))
                .setText(isChecked ? R.string.display_night : R.string.display_light);
        // The label is set just before the screens are closed and MainActivity is opened, so only
        // the stored flag carries over.
        AppApplciation.applyNightMode();
        AppManager.Companion.getInstance().closeAll();
        displaySetActivity.openActivity(MainActivity.class);
    }
}
