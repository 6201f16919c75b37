package com.tellatra.baoswatch.function.main.today.mvp;

import app.util.DateUtils;
import app.util.ScreenshotUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.R;

import java.util.Date;

/**
 * Shows one date as day of month, short weekday name and short month name.
 */
public final class CandlerAdapter extends BaseQuickAdapter {
    @Override
    public void convert(BaseViewHolder holder, Object item) {
        Date date = (Date) item;
        ScreenshotUtils.Companion strings = ScreenshotUtils.Companion;
        // Weekday names start at Sunday, so index 0 is Sunday and index 6 is Saturday.
        String[] repeat = new String[7];
        repeat[0] = strings.string2(R.string.reminders_repeat_sun);
        repeat[1] = strings.string2(R.string.reminders_repeat_mon);
        repeat[2] = strings.string2(R.string.reminders_repeat_tue);
        repeat[3] = strings.string2(R.string.reminders_repeat_wed);
        repeat[4] = strings.string2(R.string.reminders_repeat_thu);
        repeat[5] = strings.string2(R.string.reminders_repeat_fri);
        repeat[6] = strings.string2(R.string.reminders_repeat_sat);

        String[] repeat2 = {
                strings.string2(R.string.shortjanuary),
                strings.string2(R.string.shortfebruary),
                strings.string2(R.string.shortmarch),
                strings.string2(R.string.shortapril),
                strings.string2(R.string.shortjune),
                strings.string2(R.string.shortjuly),
                strings.string2(R.string.shortaugust),
                strings.string2(R.string.shortseptember),
                strings.string2(R.string.shortoctober),
                strings.string2(R.string.shortnovember),
                strings.string2(R.string.shortdecember)};

        // A null holder leaves the item unbound.
        if (holder != null) {
            holder.setText(R.id.tv_day, String.valueOf(DateUtils.Companion.getDayOfMonth(date)));
        }
        if (holder != null) {
            // getDayOfWeek is taken as 1-based from Sunday: 1 gives Sunday, 7 gives Saturday.
            holder.setText(R.id.tv_week, repeat[DateUtils.Companion.getDayOfWeek(date) - 1]);
        }
        if (holder != null) {
            holder.setText(R.id.tv_month, repeat2[DateUtils.Companion.getMonth(date) - 1]);
        }
    }

    /**
     * Passes 0 as the layout id.
     */
    protected CandlerAdapter() {
        super(0);
    }
}
