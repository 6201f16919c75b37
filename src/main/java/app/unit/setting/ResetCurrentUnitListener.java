/*
 * Click handler that sets CURR_UNIT to 0 in preferences and has the unit settings screen redraw
 * its selection from the stored value.
 */
package app.unit.setting;

import android.view.View;

import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.unit.UnitSetActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ResetCurrentUnitListener implements View.OnClickListener {
    public final UnitSetActivity activity;

    @Override
    public final void onClick(View view) {
        UnitSetActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        PreferenceStore preferenceStore = PreferenceStore.instance;
        preferenceStore.write("CURR_UNIT", 0);
        // The refresh comes after the write, so the screen reads the new value.
        activity.refreshUnitSelection();
    }

    public ResetCurrentUnitListener(UnitSetActivity activity) {
        super();
        this.activity = activity;
    }
}
