package app.home.listener;

import android.content.Intent;
import android.view.View;

import app.util.DateUtils;

import com.tellatra.baoswatch.function.calender.CalenderActivity;
import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment;
import com.tellatra.baoswatch.view.DateView.DateSelectView;

/**
 * The date bar's calendar icon on the home screen: opens the calendar on the selected date; the
 * picked day comes back to HomeFragment.onActivityResult under request code 1.
 */
public final class CalendarClickListener implements DateSelectView.ClickInterface {

    public CalendarClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    private final HomeFragment fragment;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), CalenderActivity.class);
        // The calendar screen must read this extra with the same dd-MM-yyyy pattern.
        intent.putExtra("SELECT_DATE", DateUtils.formatWithPattern(fragment.selectedDate, "dd-MM-yyyy"));
        // Request code 1 must match the check in HomeFragment.onActivityResult.
        fragment.startActivityForResult(intent, 1);
    }
}
