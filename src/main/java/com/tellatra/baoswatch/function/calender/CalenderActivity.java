/*
 * Opens a CalendarView limited to the current moment, moves it to the day passed in, and returns
 * the first day tapped before closing. The input and output strings use different formats, so
 * callers must parse the result as year-month-day.
 */
package com.tellatra.baoswatch.function.calender;

import android.content.Intent;
import android.view.View;
import android.widget.CalendarView;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date picker of the today screen. It opens on the day passed as "SELECT_DATE" ("dd-MM-yyyy");
 * a tapped day is returned with result code 2 as "SELECT_DATE" in "yyyy-MM-dd". Days after today
 * cannot be picked.
 */
public final class CalenderActivity extends BaseActivity {
    public static final int RESULT_DATE_SELECTED = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_calender;
    }

    @Override
    public void initView() {
        setTitleBar("", true);
        CalendarView calendarView = findViewById(R.id.calendar_view);
        // The maximum is the current moment, which makes today the last day that can be selected.
        calendarView.setMaxDate(System.currentTimeMillis());
        Date shown = parse(getIntent().getStringExtra("SELECT_DATE"));
        if (shown != null) {
            // No animation, and the day is centered in view.
            calendarView.setDate(shown.getTime(), false, true);
        }
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // month is 0-based, as in Calendar, so month 2 and day 5 format as "-03-05".
                picked.set(year, month, dayOfMonth, 0, 0, 0);
                Intent result = new Intent();
                result.putExtra("SELECT_DATE", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(picked.getTime()));
                // Result code 2 rather than RESULT_OK; callers must check for this value.
                setResult(RESULT_DATE_SELECTED, result);
                finish();
            }
        });
    }

    /**
     * A missing or unparseable string gives null, and the calendar then stays on today. Locale.US
     * keeps the digit parsing independent of the device language.
     */
    private static Date parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
    }
}
