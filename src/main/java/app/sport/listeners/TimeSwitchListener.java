/*
 * Writes the switch's new checked state to the preference store under "IS_SHOW_TIME" on every
 * change.
 */
package app.sport.listeners;

import com.suke.widget.SwitchButton;

import app.util.PreferenceStore;

// Stores whether the time is shown.
public final class TimeSwitchListener implements SwitchButton.OnCheckedChangeListener {
    /**
     * Stateless, so a single shared instance is reused.
     */
    public static final TimeSwitchListener INSTANCE = new TimeSwitchListener();

    @Override
    public final void onCheckedChanged(SwitchButton button, boolean checked) {
        PreferenceStore.instance.write("IS_SHOW_TIME", checked);
    }
}
