/*
 * Click handler that sets CURR_UNIT to 1 in preferences. It then refreshes the unit settings
 * screen so its selection matches the stored value.
 */
package app.unit.setting;

import android.view.View;

import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.unit.UnitSetActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SetCurrentUnitListener implements View.OnClickListener {
    public final UnitSetActivity activity;

    @Override
    public final void onClick(View view) {
        UnitSetActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        PreferenceStore preferenceStore = PreferenceStore.instance;
        preferenceStore.write("CURR_UNIT", 1);
        activity.refreshUnitSelection();
    }

    public SetCurrentUnitListener(UnitSetActivity activity) {
        super();
        this.activity = activity;
    }
}
