/*
 * Stores the year picked on the year wheel on the birthday fragment, where the month listener
 * reads it to count days.
 */
package app.listeners;

import com.tellatra.baoswatch.function.welcome.BirthdayFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

public final class BirthdayYearListener implements OnItemSelectedListener {
    public final BirthdayFragment fragment;
    public final List<String> items;

    public BirthdayYearListener(BirthdayFragment fragment, List<String> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onItemSelected(int index) {
        String value = this.items.get(index);
        // A null entry falls back to 1996; any other entry must be a plain integer string or
        // parseInt throws.
        fragment.year = value == null ? 1996 : Integer.parseInt(value);
    }
}
