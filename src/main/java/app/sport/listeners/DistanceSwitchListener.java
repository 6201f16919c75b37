/*
 * Writes the switch's new checked state to the preference store under "IS_SHOW_DISTANCE" on every
 * change.
 */
package app.sport.listeners;

import com.suke.widget.SwitchButton;

import app.util.PreferenceStore;

// Stores whether the distance is shown.
public final class DistanceSwitchListener implements SwitchButton.OnCheckedChangeListener {
    /**
     * Stateless, so a single shared instance is reused.
     */
    public static final DistanceSwitchListener INSTANCE = new DistanceSwitchListener();

    @Override
    public final void onCheckedChanged(SwitchButton button, boolean checked) {
        PreferenceStore.instance.write("IS_SHOW_DISTANCE", checked);
    }
}
