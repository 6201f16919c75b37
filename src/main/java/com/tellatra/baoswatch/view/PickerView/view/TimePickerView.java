/*
 * Keeps three wheels consistent with a date range. Each wheel's adapter holds only the values
 * allowed under the current year and month, so a wheel index turns back into a value by adding the
 * first value shown. Changing the year refills months and days; changing the month refills days.
 * Each refill keeps the previous value if it is still allowed and clamps it otherwise. returnData
 * rebuilds the date from the wheels.
 */
package com.tellatra.baoswatch.view.PickerView.view;

import android.view.View;

import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.PickerView.configure.PickerOptions;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A date picker with year, month and day columns inside the allowed range (by default the years
 * 1900 to 2100). The day column follows the chosen year and month.
 */
public class TimePickerView extends BasePickerView {
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final int startYear;
    private final int endYear;
    /**
     * The first month and day currently loaded in the wheels, needed to read an old wheel index as
     * a value after the bounds change.
     */
    private int shownFirstMonth;
    private int shownFirstDay;

    public TimePickerView(PickerOptions options) {
        super(options);
        Calendar start = options.startDate;
        Calendar end = options.endDate;
        // Without a start date the years begin at 1900; without an end date they stop at 2100.
        startYear = start != null ? start.get(Calendar.YEAR) : 1900;
        endYear = end != null ? end.get(Calendar.YEAR) : 2100;
        Calendar date = options.date != null ? options.date : Calendar.getInstance();

        yearWheel = addWheel(options.timeLabels[0]);
        monthWheel = addWheel(options.timeLabels[1]);
        dayWheel = addWheel(options.timeLabels[2]);
        yearWheel.setAdapter(new ArrayWheelAdapter<>(numbers(startYear, endYear)));
        // A date outside the range is clamped, so a year before startYear lands on index 0.
        yearWheel.setCurrentItem(clamp(date.get(Calendar.YEAR), startYear, endYear) - startYear);
        // Calendar.MONTH counts from 0, so 1 is added to get 1 to 12.
        fillMonths(date.get(Calendar.MONTH) + 1);
        fillDays(date.get(Calendar.DAY_OF_MONTH));
        yearWheel.setOnItemSelectedListener(index -> {
            // Uses shownFirstMonth, not firstMonth(), because firstMonth() already reflects the
            // new year while the month index still points into the old list. Example: the start
            // date is 15 March and the user leaves the start year with index 0 (March) selected. 0
            // + 3 keeps March, where firstMonth() would give January.
            fillMonths(monthWheel.getCurrentItem() + shownFirstMonth);
            fillDays(dayWheel.getCurrentItem() + shownFirstDay);
        });
        monthWheel.setOnItemSelectedListener(index -> fillDays(dayWheel.getCurrentItem() + shownFirstDay));
    }

    private int selectedYear() {
        return startYear + yearWheel.getCurrentItem();
    }

    private int firstMonth() {
        Calendar start = options.startDate;
        // Months before the start month are cut only in the start year.
        return start != null && selectedYear() == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
    }

    private int lastMonth() {
        Calendar end = options.endDate;
        return end != null && selectedYear() == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
    }

    private int selectedMonth() {
        return firstMonth() + monthWheel.getCurrentItem();
    }

    private int firstDay() {
        Calendar start = options.startDate;
        return start != null && selectedYear() == start.get(Calendar.YEAR) && selectedMonth() == start.get(Calendar.MONTH) + 1
                ? start.get(Calendar.DAY_OF_MONTH) : 1;
    }

    /**
     * Returns the end date's day in the end month; otherwise returns the real length of the month,
     * for example 29 for a leap-year February.
     */
    private int lastDay() {
        Calendar end = options.endDate;
        if (end != null && selectedYear() == end.get(Calendar.YEAR) && selectedMonth() == end.get(Calendar.MONTH) + 1) {
            return end.get(Calendar.DAY_OF_MONTH);
        }
        Calendar calendar = Calendar.getInstance();
        // clear() removes the time fields, so only the year and month decide the maximum.
        calendar.clear();
        calendar.set(selectedYear(), selectedMonth() - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void fillMonths(int month) {
        int first = firstMonth();
        int last = lastMonth();
        shownFirstMonth = first;
        monthWheel.setAdapter(new ArrayWheelAdapter<>(numbers(first, last)));
        monthWheel.setCurrentItem(clamp(month, first, last) - first);
    }

    private void fillDays(int day) {
        int first = firstDay();
        int last = lastDay();
        shownFirstDay = first;
        dayWheel.setAdapter(new ArrayWheelAdapter<>(numbers(first, last)));
        // Clamps the kept day, so 31 becomes 30 when moving to a 30-day month and the wheel lands
        // on the last day.
        dayWheel.setCurrentItem(clamp(day, first, last) - first);
    }

    private static List<Integer> numbers(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    @Override
    protected void returnData(View submitView) {
        if (options.timeSelectListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // The day is recomputed with firstDay(), which matches shownFirstDay as long as the
            // wheels were refilled after the last year or month change.
            calendar.set(selectedYear(), selectedMonth() - 1, firstDay() + dayWheel.getCurrentItem());
            options.timeSelectListener.onTimeSelect(calendar.getTime(), submitView);
        }
    }
}
