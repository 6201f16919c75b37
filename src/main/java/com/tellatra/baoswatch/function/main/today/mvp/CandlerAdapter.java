/*
 * Binds each Date item to three labels: the day of the month, a localized weekday name and a
 * localized month abbreviation.
 */
package com.tellatra.baoswatch.function.main.today.mvp;

import app.util.DateUtils;
import app.util.ScreenshotUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.R;

import java.util.Date;

public final class CandlerAdapter extends BaseQuickAdapter {
    /**
     * All nineteen label strings are looked up again on every bind, and each setText is skipped
     * when holder is null.
     */
    @Override
    public void convert(BaseViewHolder holder, Object item) {
        Date date = (Date) item;
        ScreenshotUtils.ViewUtils strings = ScreenshotUtils.instance;
        String[] repeat = new String[7];
        repeat[0] = strings.getString(R.string.reminders_repeat_sun);
        repeat[1] = strings.getString(R.string.reminders_repeat_mon);
        repeat[2] = strings.getString(R.string.reminders_repeat_tue);
        repeat[3] = strings.getString(R.string.reminders_repeat_wed);
        repeat[4] = strings.getString(R.string.reminders_repeat_thu);
        repeat[5] = strings.getString(R.string.reminders_repeat_fri);
        repeat[6] = strings.getString(R.string.reminders_repeat_sat);

        // Ordered January to December so that month minus one picks the label; the fifth entry
        // uses the long form of May.
        String[] repeat2 = {
                strings.getString(R.string.shortjanuary),
                strings.getString(R.string.shortfebruary),
                strings.getString(R.string.shortmarch),
                strings.getString(R.string.shortapril),
                strings.getString(R.string.longmay),
                strings.getString(R.string.shortjune),
                strings.getString(R.string.shortjuly),
                strings.getString(R.string.shortaugust),
                strings.getString(R.string.shortseptember),
                strings.getString(R.string.shortoctober),
                strings.getString(R.string.shortnovember),
                strings.getString(R.string.shortdecember)};

        if (holder != null) {
            holder.setText(R.id.tv_day, String.valueOf(DateUtils.getDayOfMonth(date)));
        }
        if (holder != null) {
            // getDayOfWeek is 0-based from Sunday: 0 gives Sunday, 6 gives Saturday.
            holder.setText(R.id.tv_week, repeat[DateUtils.getDayOfWeek(date)]);
        }
        if (holder != null) {
            // getMonth is treated as 1-based, so a date in March gives 3 and index 2 picks the
            // March label.
            holder.setText(R.id.tv_month, repeat2[DateUtils.getMonth(date) - 1]);
        }
    }

    /**
     * Passes layout id 0 to the base adapter.
     */
    protected CandlerAdapter() {
        super(0);
    }
}
