/*
 * Forwards each date picked in the date selector to the home fragment through setSelectedDate.
 */
package app.home.listener;

import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment;
import com.tellatra.baoswatch.view.DateView.DateSelectView;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class DateChangeListener implements DateSelectView.onDateChageListener {

    private final HomeFragment fragment;

    public DateChangeListener(HomeFragment homeFragment) {

        this.fragment = homeFragment;

    }

    @Override
    public void OnChage(Date date) {

        // Throws before the fragment is touched when the picker passes a null date, so
        // setSelectedDate never receives null.
        Intrinsics.checkNotNullParameter(date, "date");
        HomeFragment this$0 = fragment;
        int defaultType = HomeFragment.DEFAULT_TYPE;

        this$0.setSelectedDate(date);

    }
}
