/*
 * Stores the unit choice when the switch flips and updates the settings screen's unit label to
 * match. Checked writes 0 to "CURR_UNIT" and shows the display_metr string. Unchecked writes 1 and
 * shows display_imperial.
 */
package app.settings.listeners;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.res.ResourceIds;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.settings.SystemSetActivity;
import com.suke.widget.SwitchButton;

import kotlin.jvm.internal.Intrinsics;

public final class UnitSwitchListener implements SwitchButton.OnCheckedChangeListener {

    public UnitSwitchListener(SystemSetActivity this$0) {
        this.activity = this$0;
    }

    private final SystemSetActivity activity;

    @Override
    public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
        AppCompatActivity this$0 = this.activity;
        int defaultValue = SystemSetActivity.defaultValue;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        {
            TextView textView;
            int resId;
            // Both branches look up the same tv_unit view and differ only in the stored number and
            // the string resource. setText after the branch needs that view to be in the
            // activity's current layout, or it throws on null.
            if (isChecked) {
                PreferenceStore.instance.write("CURR_UNIT", 0);
                textView = this$0.findViewById(ResourceIds.tv_unit);
                resId = R.string.display_metr;
            } else {
                PreferenceStore.instance.write("CURR_UNIT", 1);
                textView = this$0.findViewById(ResourceIds.tv_unit);
                resId = R.string.display_imperial;
            }
            textView.setText(resId);
        }
    }
}
