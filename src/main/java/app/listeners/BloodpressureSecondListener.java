/*
 * Copies the entry picked on a wheel into the blood pressure fragment's highPressure field as a
 * string, where the fragment reads it later.
 */
package app.listeners;

import com.tellatra.baoswatch.function.welcome.BloodpressureFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

/**
 * Wheel listener for the high-pressure (second) value on the blood pressure screen.
 */
public final class BloodpressureSecondListener implements OnItemSelectedListener {
    public final BloodpressureFragment fragment;
    public final List<String> items;

    public BloodpressureSecondListener(BloodpressureFragment fragment, List<String> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onItemSelected(int index) {
        // The index must lie within items; a null entry becomes the text "null" rather than null.
        String value = String.valueOf(items.get(index));
        fragment.highPressure = value;
    }
}
