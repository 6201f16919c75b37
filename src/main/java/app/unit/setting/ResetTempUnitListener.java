/*
 * Click handler that sets the temperature unit preference CURR_UNIT_TEMP to 0. It then broadcasts
 * the change and refreshes the settings screen.
 */
package app.unit.setting;

import android.view.View;

import app.bus.event.MessageEvent;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.unit.UnitSetActivity;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class ResetTempUnitListener implements View.OnClickListener {
    public final UnitSetActivity activity;

    @Override
    public final void onClick(View view) {
        UnitSetActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        PreferenceStore preferenceStore = PreferenceStore.instance;
        preferenceStore.write("CURR_UNIT_TEMP", 0);
        // Posting "temp_unit_change" on the default EventBus lets subscribers outside this screen
        // react. The preference is already written when they receive it.
        EventBus.getDefault().post(new MessageEvent("temp_unit_change"));
        activity.refreshUnitSelection();
    }

    public ResetTempUnitListener(UnitSetActivity activity) {
        super();
        this.activity = activity;
    }
}
