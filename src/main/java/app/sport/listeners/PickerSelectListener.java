/*
 * Shows the picked text in tv_text_main, then stores it under the key chosen by its format.
 */
package app.sport.listeners;

import androidx.appcompat.app.AppCompatActivity;

import com.tellatra.baoswatch.function.main.startSport.MotionSettingsActivity;
import com.tellatra.baoswatch.view.PickerScrollView.PickerScrollView;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import app.res.ResourceIds;
import app.util.PreferenceStore;

// Shows the picked value and stores it as distance (has "."), time (has ":") or calories.
public final class PickerSelectListener implements PickerScrollView.onSelectListener {
    public final MotionSettingsActivity this$0;

    @Override
    public final void onSelect(String value) {
        AppCompatActivity activity = this.this$0;
        ((ThemeTextView) activity.findViewById(ResourceIds.tv_text_main)).setText(value);
        // The "." test comes first, so "5.0" is stored as Float 5.0 under VOICE_DISTANCE. Text
        // with neither "." nor ":" must be a plain integer, or parseInt throws
        // NumberFormatException.
        if (!kotlin.text.StringsKt.contains(value, ".", false)) {
            if (!kotlin.text.StringsKt.contains(value, ":", false)) {
                PreferenceStore.instance.write("VOICE_CALORIES", Integer.parseInt(value));
            } else {
                // Only the middle field is kept, as minutes times 60: "00:30:00" splits into "00",
                // "30", "00" and stores 1800 seconds.
                PreferenceStore.instance.write("VOICE_TIME", Integer.parseInt((String) kotlin.text.StringsKt.split(value, new String[] {":"}, false, 0).get(1)) * 60);
            }
        } else {
            PreferenceStore.instance.write("VOICE_DISTANCE", Float.parseFloat(value));
        }
    }

    public PickerSelectListener(MotionSettingsActivity activity) {
        this.this$0 = activity;
    }
}
