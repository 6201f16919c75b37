/*
 * Writes the switch's new checked state to the preference store under "IS_SHOW_CALORIES" on every
 * change.
 */
package app.sport.listeners;

import com.suke.widget.SwitchButton;

import app.util.PreferenceStore;

// Stores whether the calories are shown.
public final class CaloriesSwitchListener implements SwitchButton.OnCheckedChangeListener {
    /**
     * Holds no state, so one shared instance serves the switch.
     */
    public static final CaloriesSwitchListener INSTANCE = new CaloriesSwitchListener();

    @Override
    public final void onCheckedChanged(SwitchButton button, boolean checked) {
        PreferenceStore.instance.write("IS_SHOW_CALORIES", checked);
    }
}
