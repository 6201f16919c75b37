/*
 * Fills the motion settings screen for the selected voice-broadcast tab: 0 is distance, 1 is time
 * and 2 is calories. Each case reads the stored value, or its default, into tv_text_main and loads
 * the matching option list from the activity into the pv_test picker. The keys and formats match
 * what PickerSelectListener writes, so a picked value shows again when its tab is reselected.
 */
package app.sport.listeners;

import android.annotation.SuppressLint;

import com.tellatra.baoswatch.function.main.startSport.MotionSettingsActivity;
import com.tellatra.baoswatch.view.PickerScrollView.PickerScrollView;
import com.tellatra.baoswatch.view.navigationtabstrip.NavigationTabStrip;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import app.helpers.CommonHelpers;
import app.res.ResourceIds;
import app.util.PreferenceStore;

// Shows the stored voice broadcast value and its options for the selected tab.
public final class MotionTabSelectedListener implements NavigationTabStrip.OnTabStripSelectedIndexListener {
    public final MotionSettingsActivity this$0;

    public MotionTabSelectedListener(MotionSettingsActivity activity) {
        this.this$0 = activity;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onEndTabSelected(String title, int index) {
        switch (index) {
            // Distance is stored as a Float; the default 6.0 shows as "6.0".
            case 0:
                ((ThemeTextView) this.this$0.findViewById(ResourceIds.tv_text_main)).setText(String.valueOf(((Float) PreferenceStore.instance.read("VOICE_DISTANCE", Float.valueOf(6.0F))).floatValue()));
                ((PickerScrollView) this.this$0.findViewById(ResourceIds.pv_test)).setData(this.this$0.distanceOptions);
                break;
            case 2:
                ((ThemeTextView) this.this$0.findViewById(ResourceIds.tv_text_main)).setText(String.valueOf(PreferenceStore.instance.getInt("VOICE_CALORIES", 600)));
                ((PickerScrollView) this.this$0.findViewById(ResourceIds.pv_test)).setData(this.this$0.calorieOptions);
                break;
            case 1:
                // Time is stored in seconds and shown as whole minutes: the default 2400 gives
                // 2400 / 60 = 40 and the text "00:40:00".
                int time = PreferenceStore.instance.getInt("VOICE_TIME", 2400);
                ((ThemeTextView) this.this$0.findViewById(ResourceIds.tv_text_main)).setText(CommonHelpers.newBuilderWithString("00:").append(time / 60).append(":00").toString());
                ((PickerScrollView) this.this$0.findViewById(ResourceIds.pv_test)).setData(this.this$0.timeOptions);
                break;
            // Any other index leaves the screen unchanged.
            default:
        }
    }

    @Override
    public void onStartTabSelected(String title, int index) {
    }
}
