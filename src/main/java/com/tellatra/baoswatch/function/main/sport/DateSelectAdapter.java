/*
 * Binds one month tab in a horizontal date picker: the month of each item's date picks a short
 * month label, and the item's selected flag decides whether an underline is shown and which text
 * colour is used. The adapter library calls convert for each visible row, so every row is rebuilt
 * from its item's state.
 */
package com.tellatra.baoswatch.function.main.sport;

import android.view.View;

import app.util.DateUtils;
import app.util.ScreenshotUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.SportMonthBean;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DateSelectAdapter extends BaseQuickAdapter<SportMonthBean, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, SportMonthBean item) {


        Intrinsics.checkParameterIsNotNull(item, "item");
        if (helper != null) {
            // Rows are not recycled, so each one is bound fresh and no underline or colour carries
            // over from another month.
            helper.setIsRecyclable(false);
        }
        // The array index is month - 1, so DateUtils.getMonth must return 1 to 12. For example,
        // month 3 gives index 2, the March label; 0 or 13 would fall outside the array.
        int month = DateUtils.getMonth(item.getDate());
        // Month names indexed by month number starting at 1
        String option = new String[]{
                ScreenshotUtils.instance.getString(R.string.shortjanuary),
                ScreenshotUtils.instance.getString(R.string.shortfebruary),
                ScreenshotUtils.instance.getString(R.string.shortmarch),
                ScreenshotUtils.instance.getString(R.string.shortapril),
                ScreenshotUtils.instance.getString(R.string.longmay),
                ScreenshotUtils.instance.getString(R.string.shortjune),
                ScreenshotUtils.instance.getString(R.string.shortjuly),
                ScreenshotUtils.instance.getString(R.string.shortaugust),
                ScreenshotUtils.instance.getString(R.string.shortseptember),
                ScreenshotUtils.instance.getString(R.string.shortoctober),
                ScreenshotUtils.instance.getString(R.string.shortnovember),
                ScreenshotUtils.instance.getString(R.string.shortdecember)}[month - 1];

        if (helper != null) {
            helper.setText(R.id.tv_select_date, option);
            View lineView = helper.getView(R.id.view_line);
            ThemeTextView textView = helper.getView(R.id.tv_select_date);
            // The selected month gets the visible underline and the textValue colour. Every other
            // month hides the underline and uses textLight.
            if (item.isSelect()) {
                lineView.setVisibility(View.VISIBLE);
                textView.setTextColor(ScreenshotUtils.instance.getColor(R.color.textValue));
            } else {
                lineView.setVisibility(View.GONE);
                textView.setTextColor(ScreenshotUtils.instance.getColor(R.color.textLight));
            }
        }

    }

    public DateSelectAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        Intrinsics.checkParameterIsNotNull(data, "data");
    }

}
