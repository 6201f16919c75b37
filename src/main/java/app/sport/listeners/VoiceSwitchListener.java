/*
 * Writes the voice broadcast switch state to "IS_VOICE_OPEN". It shows the broadcast settings
 * layout when the switch is on (0 is View.VISIBLE) and removes it when off (8 is View.GONE).
 */
package app.sport.listeners;

import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tellatra.baoswatch.function.main.startSport.MotionSettingsActivity;
import com.suke.widget.SwitchButton;

import app.res.ResourceIds;
import app.util.PreferenceStore;

// Stores the voice broadcast switch and shows its settings only when it is on.
public final class VoiceSwitchListener implements SwitchButton.OnCheckedChangeListener {
    public final MotionSettingsActivity this$0;

    @Override
    public final void onCheckedChanged(SwitchButton button, boolean checked) {
        // Only findViewById is needed, so the settings activity is used through its
        // AppCompatActivity type.
        AppCompatActivity activity = this.this$0;
        PreferenceStore.instance.write("IS_VOICE_OPEN", checked);
        ((LinearLayout) activity.findViewById(ResourceIds.ll_motion_setting_broadcast)).setVisibility(checked ? 0 : 8);
    }

    public VoiceSwitchListener(MotionSettingsActivity activity) {
        this.this$0 = activity;
    }
}
