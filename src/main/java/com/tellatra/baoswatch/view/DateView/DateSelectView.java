/*
 * Shows one selected period (a day, a week, a month or a year) with previous and next arrows, a
 * label, a date text and an optional calendar icon. The mode comes from styled attribute index 1
 * at inflation, or later from setTimeModel. The field currDate is the shared state: each arrow
 * handler computes a new date from it, stores it and calls the matching set*Time method, which
 * rewrites the texts and notifies the date listener. Forward steps that would pass today, or
 * dayEndDate in day mode, are refused with a toast. mListen must be set before the calendar icon
 * is tapped.
 */
package com.tellatra.baoswatch.view.DateView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.res.ResourceIds;
import app.res.Styleable;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.ScreenshotUtils;
import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.util.Calendar;
import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DateSelectView extends FrameLayout {
    /**
     * Optional upper bound for the day-mode next arrow, on top of today. Null means only today
     * limits it.
     */
    private Date dayEndDate;
    /**
     * Called with the new date by setDayTime, setWeekTime, setMonthTime and setYearTime, but not
     * by setDayTime2, setDate or setCurrDate.
     */
    private onDateChageListener listener;
    /**
     * Starts as the moment of construction. Arrow steps keep its time of day, except where a
     * handler builds the date from a formatted day.
     */
    private Date currDate;
    /**
     * Set through setIconListeren or setMListen. getMListen throws while it is unset, so tapping
     * the calendar icon before that fails.
     */
    public ClickInterface mListen;
    /**
     * Seven day names, Sunday first, indexed by DateUtils.getDayOfWeek.
     */
    private String[] weekArray;
    /**
     * Twelve month names, January first. They are exposed through getMonthArray and setMonthArray.
     */
    private String[] monthArray;

    /**
     * Mask 6 makes the five-argument constructor replace attrs with null and defStyleAttr with 0.
     */
    public DateSelectView(Context context) {
        this(context, null, 0, 6, null);
    }

    /**
     * Mask 4 replaces only defStyleAttr with 0 and keeps attrs.
     */
    public DateSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public DateSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currDate = new Date();
        Intrinsics.checkNotNullParameter(context, "context");
        // The styled attributes are read by initView and recycled right after it, so they must not
        // be used once the constructor returns.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.DateSelectView);
        Intrinsics.checkNotNullExpressionValue(a, "context.obtainStyledAttributes(attrs, R.styleable.DateSelectView)");
        // Built before initView because initView may run initDayView, whose setDayTime indexes
        // this array.
        weekArray = new String[]{
            ScreenshotUtils.instance.getString(R.string.longsunday),
            ScreenshotUtils.instance.getString(R.string.longmonday),
            ScreenshotUtils.instance.getString(R.string.longtuesday),
            ScreenshotUtils.instance.getString(R.string.longwednesday),
            ScreenshotUtils.instance.getString(R.string.longthursday),
            ScreenshotUtils.instance.getString(R.string.longfriday),
            ScreenshotUtils.instance.getString(R.string.longsaturday)
        };
        monthArray = new String[]{
            ScreenshotUtils.instance.getString(R.string.longjanuary),
            ScreenshotUtils.instance.getString(R.string.longfebruary),
            ScreenshotUtils.instance.getString(R.string.longmarch),
            ScreenshotUtils.instance.getString(R.string.longapril),
            ScreenshotUtils.instance.getString(R.string.longmay),
            ScreenshotUtils.instance.getString(R.string.longjune),
            ScreenshotUtils.instance.getString(R.string.longjuly),
            ScreenshotUtils.instance.getString(R.string.longaugust),
            ScreenshotUtils.instance.getString(R.string.longseptember),
            ScreenshotUtils.instance.getString(R.string.longoctober),
            ScreenshotUtils.instance.getString(R.string.longnovember),
            ScreenshotUtils.instance.getString(R.string.longdecember)
        };
        initView(a);
        a.recycle();
    }

    /**
     * Bit 2 of i defaults attrs and bit 4 defaults defStyleAttr. For example, i = 6 gives
     * (context, null, 0).
     */
    public DateSelectView(Context context, AttributeSet attrs, int defStyleAttr, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i & 2) != 0 ? null : attrs, (i & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Inflates the layout into this view. Attribute index 0 shows the calendar icon (hidden by
     * default), and index 1 picks the mode (0 day by default). A value outside 0 to 3 leaves the
     * arrows without handlers and the texts as the layout has them.
     */
    private final void initView(TypedArray a) {
        View.inflate(getContext(), R.layout.view_date_switch, this);
        int state = a.getInt(1, 0);
        if (a.getBoolean(0, false)) {
            RelativeLayout relativeLayout = findViewById(ResourceIds.rv_candler);
            relativeLayout.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout relativeLayout2 = findViewById(ResourceIds.rv_candler);
            relativeLayout2.setVisibility(View.GONE);
        }


        // Tints both arrows before any mode handler is attached.
        setImgColor(ContextCompat.getColor(AppApplciation.getAppContext(), R.color.date_select_text_color));
        RelativeLayout relativeLayout3 = findViewById(ResourceIds.rv_candler);
        // Delegates to mListen, so an unset listener throws at click time, not here.
        relativeLayout3.setOnClickListener((view) -> {
            getMListen().onClick(view);
        });

        switch (state) {
            case 0:
                initDayView();
                break;
            case 1:
                initWeekView();
                break;
            case 2:
                initMonthView();
                break;
            case 3:
                initYearView();
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private final void initDayView() {
        AppLogger.log("initDayView   " + currDate);
        setDayTime(currDate);
        ImageView imgPrevious = findViewById(ResourceIds.img_date_previous);
        imgPrevious.setOnClickListener((view) -> {
            // Going back has no lower bound.
            Date yesterday = DateUtils.yesterday(currDate);
            currDate = yesterday;
            setDayTime(yesterday);
        });

        ImageView imgNext = findViewById(ResourceIds.img_date_next);
        imgNext.setOnClickListener((view) -> {
            Date tomorrow = DateUtils.tomorrow(currDate);
            // Today and the candidate day are both formatted to yyyy-MM-dd and parsed back, so
            // both sit at midnight and are compared by calendar day. If currDate is yesterday at
            // 23:00, the candidate becomes today at 00:00, which equals today's midnight and is
            // allowed.
            String formatWithPattern = DateUtils.formatWithPattern(new Date(), "yyyy-MM-dd");
            String formatWithPattern2 = DateUtils.formatWithPattern(tomorrow, "yyyy-MM-dd");
            Date parseDate = DateUtils.parseDate(formatWithPattern, "yyyy-MM-dd");
            Date selectedDate = DateUtils.parseDate(formatWithPattern2, "yyyy-MM-dd");

            // The candidate is at midnight. A dayEndDate stored with a time of day through
            // setDayEndDate therefore still admits its own day, while one from setDayEndTime is
            // itself at midnight.
            boolean compareEndDate = (dayEndDate != null) && (selectedDate.compareTo(dayEndDate) > 0);
            if (selectedDate.compareTo(parseDate) > 0 || compareEndDate) {
                Toast.makeText(getContext(), R.string.select_future_date, Toast.LENGTH_LONG).show();
            } else {
                // Recomputed from currDate instead of reusing selectedDate, so the stored date
                // keeps its time of day rather than midnight.
                currDate = DateUtils.tomorrow(currDate);
                setDayTime(currDate);
            }
        });
    }

    /**
     * Week mode: the arrows jump between Sunday week starts and never stay mid-week.
     */
    private final void initWeekView() {
        setWeekTime(currDate);
        ImageView imgPrevious = findViewById(ResourceIds.img_date_previous);
        imgPrevious.setOnClickListener((view) -> {
            Calendar instance = Calendar.getInstance();
            instance.setTime(currDate);
            // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday whatever the first day is, so the
            // offset always lands on Sunday. For example, Wednesday gives 1 - 4 = -3, then -7 more
            // reaches the previous week's Sunday.
            instance.setFirstDayOfWeek(Calendar.SUNDAY);
            int dayOfWeek = instance.get(Calendar.DAY_OF_WEEK);
            instance.add(Calendar.DATE, instance.getFirstDayOfWeek() - dayOfWeek);
            instance.add(Calendar.DATE, -7);
            Date lastWeekStart = instance.getTime();
            Intrinsics.checkNotNullExpressionValue(lastWeekStart, "cal.time");
            currDate = lastWeekStart;
            setWeekTime(lastWeekStart);
        });

        ImageView imgNext = findViewById(ResourceIds.img_date_next);
        imgNext.setOnClickListener((view) -> {
            Calendar instance = Calendar.getInstance();
            instance.setTime(currDate);
            // Same Sunday week start as the previous-week handler and setWeekTime: back to the
            // Sunday of the current week, then one week later.
            instance.setFirstDayOfWeek(Calendar.SUNDAY);
            int dayOfWeek = instance.get(Calendar.DAY_OF_WEEK);
            instance.add(Calendar.DATE, instance.getFirstDayOfWeek() - dayOfWeek);
            instance.add(Calendar.DATE, 7);
            Date nextWeekStart = instance.getTime();
            Intrinsics.checkNotNullExpressionValue(nextWeekStart, "cal.time");
            // Compares full timestamps with the time of day kept. If today is Sunday at 09:00 and
            // currDate holds 18:00, the new Sunday at 18:00 is still later than now and gets
            // refused.
            if (nextWeekStart.getTime() > new Date().getTime()) {
                Toast.makeText(getContext(), R.string.select_future_date, Toast.LENGTH_LONG).show();
            } else {
                currDate = nextWeekStart;
                setWeekTime(currDate);
                AppLogger.log("img_date_next  " + currDate);
            }
        });
    }

    /**
     * Month mode: one calendar month per arrow tap.
     */
    private final void initMonthView() {
        setMonthTime(currDate);
        ImageView imgPrevious = findViewById(ResourceIds.img_date_previous);
        imgPrevious.setOnClickListener((view) -> {
            Calendar instance = Calendar.getInstance();
            instance.setTime(currDate);
            // Calendar.add clamps the day. March 31 minus one month gives the last day of
            // February, so the day of month can shrink while stepping.
            instance.add(Calendar.MONTH, -1);
            currDate = instance.getTime();
            setMonthTime(currDate);
        });

        ImageView imgNext = findViewById(ResourceIds.img_date_next);
        imgNext.setOnClickListener((view) -> {
            // The next month is refused only if its calendar month lies after the current month.
            // For example, on the 15th at noon, stepping from the 20th of last month to the 20th
            // of this month is allowed, because that month has already begun.
            Date nextMonth = DateUtils.nextMonth(currDate);
            // Year times twelve plus month turns each month into one ordered count, so a
            // December-to-January step across years compares correctly.
            if (DateUtils.getYear(nextMonth) * 12 + DateUtils.getMonth(nextMonth) > DateUtils.getYear(new Date()) * 12 + DateUtils.getMonth(new Date())) {
                Toast.makeText(getContext(), R.string.select_future_date, Toast.LENGTH_LONG).show();
            } else {
                currDate = nextMonth;
                setMonthTime(currDate);
            }
        });
    }

    /**
     * Year mode hides the label view. setTimeModel makes it visible again.
     */
    private final void initYearView() {
        ThemeTextView tvToday = findViewById(ResourceIds.tv_date_switch_today);
        tvToday.setVisibility(View.GONE);
        setYearTime(currDate);
        ImageView imgPrevious = findViewById(ResourceIds.img_date_previous);
        imgPrevious.setOnClickListener((view) -> {
            Calendar instance = Calendar.getInstance();
            instance.setTime(currDate);
            // Calendar.add clamps February 29 to February 28 in a non-leap year.
            instance.add(Calendar.YEAR, -1);
            currDate = instance.getTime();
            setYearTime(currDate);
        });

        ImageView imgNext = findViewById(ResourceIds.img_date_next);
        imgNext.setOnClickListener((view) -> {
            Calendar instance = Calendar.getInstance();
            instance.setTime(currDate);
            instance.add(Calendar.YEAR, 1);
            Date nextYear = instance.getTime();
            // The limit is by calendar year, so the current year is reachable whatever
            // currDate's day and time within the year are.
            if (DateUtils.getYear(nextYear) > DateUtils.getYear(new Date())) {
                Toast.makeText(getContext(), R.string.select_future_date, Toast.LENGTH_LONG).show();
            } else {
                currDate = nextYear;
                setYearTime(currDate);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public final void setDayTime(Date currDate) {
        this.currDate = currDate;
        onDateChageListener dateChageListener = listener;
        if (dateChageListener != null) {
            dateChageListener.OnChage(currDate);
        }
        int dayOfWeek = DateUtils.getDayOfWeek(currDate);
        int dayOfMonth = DateUtils.getDayOfMonth(currDate);
        int month = DateUtils.getMonth(currDate);
        int year = DateUtils.getYear(currDate);
        ThemeTextView tvToday = findViewById(ResourceIds.tv_date_switch_today);
        // getDayOfWeek returns 0 for Sunday through 6 for Saturday, matching weekArray's
        // Sunday-first order.
        tvToday.setText(weekArray[dayOfWeek]);
        ThemeTextView tvTime = findViewById(ResourceIds.tv_date_switch_time);
        // The leading space is part of the shown text.
        tvTime.setText(" " + year + "-" + month + "-" + dayOfMonth);

        ThemeTextView tvDay = findViewById(ResourceIds.tv_day);
        tvDay.setText(String.valueOf(dayOfMonth));
    }

    @SuppressLint("SetTextI18n")
    private final void setWeekTime(Date currDate) {
        onDateChageListener dateChageListener = listener;
        if (dateChageListener != null) {
            dateChageListener.OnChage(currDate);
        }
        Date weekStart = DateUtils.getWeekStart(currDate);
        Calendar instance = Calendar.getInstance();
        instance.setTime(currDate);
        instance.setFirstDayOfWeek(Calendar.SUNDAY);
        int dayOfWeek = instance.get(Calendar.DAY_OF_WEEK);
        instance.add(Calendar.DATE, instance.getFirstDayOfWeek() - dayOfWeek);
        instance.add(Calendar.DATE, 6);
        Date weekEndDate = instance.getTime();
        Intrinsics.checkNotNullExpressionValue(weekEndDate, "cal.time");

        int dayOfMonth1 = DateUtils.getDayOfMonth(weekStart);
        int dayOfMonth2 = DateUtils.getDayOfMonth(weekEndDate);
        // Month and year come from the week start only. A week running from the 29th to the 4th
        // shows the start month with "29-4".
        int month = DateUtils.getMonth(weekStart);
        int year = DateUtils.getYear(weekStart);

        AppLogger.log("initDayView==   " + weekStart + "++￥" + weekEndDate);
        ThemeTextView tvToday = findViewById(ResourceIds.tv_date_switch_today);
        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.week, "getContext().resources.getString(id)", tvToday);
        ThemeTextView tvTime = findViewById(ResourceIds.tv_date_switch_time);
        tvTime.setText(year + "/" + month + "/" + dayOfMonth1 + "-" + dayOfMonth2 + "  ");
    }

    @SuppressLint("SetTextI18n")
    private final void setMonthTime(Date currDate) {
        onDateChageListener dateChageListener = listener;
        if (dateChageListener != null) {
            dateChageListener.OnChage(currDate);
        }
        int month = DateUtils.getMonth(currDate);
        int year = DateUtils.getYear(currDate);

        String[] monthName = new String[]{
            CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.day, "getContext().resources.getString(id)"),
                CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.week, "getContext().resources.getString(id)"),
                CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.month, "getContext().resources.getString(id)")
        };

        ThemeTextView tvToday = findViewById(ResourceIds.tv_date_switch_today);
        tvToday.setText(monthName[2]);
        ThemeTextView tvTime = findViewById(ResourceIds.tv_date_switch_time);
        tvTime.setText(year + "-" + month + " ");
    }

    /**
     * Clears the label text and shows only the year number.
     */
    private final void setYearTime(Date currDate) {
        onDateChageListener dateChageListener = listener;
        if (dateChageListener != null) {
            dateChageListener.OnChage(currDate);
        }
        int year = DateUtils.getYear(currDate);

        ThemeTextView tvToday = findViewById(ResourceIds.tv_date_switch_today);
        tvToday.setText("");
        ThemeTextView tvTime = findViewById(ResourceIds.tv_date_switch_time);
        tvTime.setText(String.valueOf(year));
    }

    public final Date getCurrDate() {
        return currDate;
    }

    public final Date getDayEndDate() {
        return dayEndDate;
    }

    /**
     * Never returns null: it throws Kotlin's uninitialized-property exception while mListen is
     * unset.
     */
    public final ClickInterface getMListen() {
        ClickInterface clickInterface = mListen;
        if (clickInterface != null) {
            return clickInterface;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mListen");
        throw null;
    }

    public final String[] getMonthArray() {
        return monthArray;
    }

    public final String[] getWeekArray() {
        return weekArray;
    }

    /**
     * Only stores the date. It neither notifies the listener nor changes any text.
     */
    public final void setCurrDate(Date date) {
        Intrinsics.checkNotNullParameter(date, "<set-?>");
        currDate = date;
    }

    /**
     * invalidate only requests a redraw. The texts keep their old values and the listener is not
     * called until a set*Time method runs.
     */
    public final void setDate(Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        currDate = date;
        AppLogger.log("setDate  " + date);
        invalidate();
    }

    public final void setDateTextColor(int color) {
        ThemeTextView tvDay = findViewById(ResourceIds.tv_day);
        tvDay.setTextColor(color);
    }

    /**
     * Stores the bound as given, time of day included. Null removes the extra limit.
     */
    public final void setDayEndDate(Date date) {
        dayEndDate = date;
    }

    /**
     * Truncates the bound to midnight by formatting and parsing. If parsing yields null, the
     * current moment (with its time) is used instead.
     */
    public final void setDayEndTime(Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        String formatWithPattern = DateUtils.formatWithPattern(date, "yyyy-MM-dd");
        Date endDate = DateUtils.parseDate(formatWithPattern, "yyyy-MM-dd");
        if (endDate == null) {
            endDate = new Date();
        }
        dayEndDate = endDate;
    }

    @SuppressLint("SetTextI18n")
    public final void setDayTime2(final Date currDate) {
        Intrinsics.checkNotNullParameter(currDate, "currDate");
        this.currDate = currDate;
        int week = DateUtils.getDayOfWeek(currDate);
        int day = DateUtils.getDayOfMonth(currDate);
        int month = DateUtils.getMonth(currDate);
        int year = DateUtils.getYear(currDate);

        String[] weekArray = this.weekArray;
        ThemeTextView tvToday = findViewById(ResourceIds.tv_date_switch_today);
        tvToday.setText(weekArray[week]);
        ThemeTextView tvTime = findViewById(ResourceIds.tv_date_switch_time);
        tvTime.setText(" " + year + "-" + month + "-" + day);
        ThemeTextView tvDay = findViewById(ResourceIds.tv_day);
        tvDay.setText(String.valueOf(day));
    }

    /**
     * Same effect as setMListen.
     */
    public final void setIconListeren(ClickInterface listen) {
        Intrinsics.checkNotNullParameter(listen, "listen");
        this.setMListen(listen);
    }

    /**
     * Writes tv_day directly. The next setDayTime or setDayTime2 call overwrites it.
     */
    public final void setIconText(String day) {
        Intrinsics.checkNotNullParameter(day, "day");
        ThemeTextView tvDay = findViewById(ResourceIds.tv_day);
        tvDay.setText(day);
    }

    public final void setImgColor(int color) {
        ImageView imgPrevious = findViewById(ResourceIds.img_date_previous);
        imgPrevious.setColorFilter(color);
        ImageView imgNext = findViewById(ResourceIds.img_date_next);
        imgNext.setColorFilter(color);
    }

    public final onDateChageListener getListener() {
        return listener;
    }

    public final void setListener(onDateChageListener listener) {
        this.listener = listener;
    }

    public final void setMListen(ClickInterface clickInterface) {
        Intrinsics.checkNotNullParameter(clickInterface, "<set-?>");
        mListen = clickInterface;
    }

    public final void setMonthArray(String[] array) {
        Intrinsics.checkNotNullParameter(array, "<set-?>");
        monthArray = array;
    }

    /**
     * Re-shows the label hidden by year mode, then runs the chosen mode's setup. The setup
     * replaces the arrow click handlers and refreshes the texts. Calendar icon visibility is left
     * as it was.
     */
    public final void setTimeModel(int state) {
        ThemeTextView tvToday = findViewById(ResourceIds.tv_date_switch_today);
        tvToday.setVisibility(View.VISIBLE);
        switch (state) {
            case 0:
                initDayView();
                break;
            case 1:
                initWeekView();
                break;
            case 2:
                initMonthView();
                break;
            case 3:
                initYearView();
                break;
        }
    }

    public final void setWeekArray(String[] array) {
        Intrinsics.checkNotNullParameter(array, "<set-?>");
        weekArray = array;
    }

    public void _$_clearFindViewByIdCache() {

    }

    /**
     * Receives the date each time a set*Time method refreshes the display.
     */
    public interface onDateChageListener {
        void OnChage(Date date);
    }

    /**
     * Receives clicks on the calendar icon through getMListen.
     */
    public interface ClickInterface {
        void onClick(View view);
    }
}
