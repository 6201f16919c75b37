/*
 * Rebuilds the day wheel each time a month is picked. The month is stored on the birthday
 * fragment. The fragment's current year and that month give a day count, and the shared items list
 * is refilled with "1" up to that count. The wv_one wheel then gets a new adapter over the list.
 * The year must already be set on the fragment, because the day count reads it.
 */
package app.listeners;

import android.view.View;

import app.res.ResourceIds;
import app.util.DateUtils;

import com.tellatra.baoswatch.function.welcome.BirthdayFragment;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;

import java.util.List;

public final class BirthdayMonthListener implements OnItemSelectedListener {
    public final BirthdayFragment fragment;
    public final List<String> items;

    public BirthdayMonthListener(BirthdayFragment fragment, List<String> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onItemSelected(int index) {
        // Wheel indices start at 0, so index 1 gives month 2.
        int month = index + 1;
        fragment.month = month;
        // If DateUtils returns 29 here, the loop below fills the list with "1" through "29".
        int numberOfDays = DateUtils.getDaysInMonth(fragment.year, month);
        final List<String> items = this.items;
        // The list is cleared and refilled in place, so anything else holding the same list sees
        // the new days.
        items.clear();
        for (int i = 1; i <= numberOfDays; i++) {
            items.add(String.valueOf(i));
        }
        View root = fragment.getView();
        WheelView view = (WheelView) (root == null ? null : root.findViewById(ResourceIds.wv_one));
        // A fresh adapter makes the wheel show the refilled list.
        view.setAdapter(new ArrayWheelAdapter<>(items));
    }
}
