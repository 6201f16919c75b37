/*
 * Saves the picked unit index under "CURR_UNIT", then passes the "UPDATE_UNIT_SET" tag and the
 * default EventBus to CommonHelpers.setListenerWithTag.
 */
package app.listeners;

import app.helpers.CommonHelpers;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

public final class UnitSetChangeListener implements OnItemSelectedListener {
    /**
     * Holds no state, so one shared instance serves every wheel it is attached to.
     */
    public static final UnitSetChangeListener instance = new UnitSetChangeListener();

    @Override
    public final void onItemSelected(int i) {
        // Written before the tag is sent, so the stored unit is already updated when the helper
        // runs.
        PreferenceStore.instance.write("CURR_UNIT", i);
        CommonHelpers.setListenerWithTag("UPDATE_UNIT_SET", org.greenrobot.eventbus.EventBus.getDefault());
    }
}
