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

/**
 * Month tabs for the sport history screen; the selected month is underlined and drawn in the value
 * colour.
 */
public final class DateSelectAdapter extends BaseQuickAdapter<SportMonthBean, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, SportMonthBean item) {


        Intrinsics.checkParameterIsNotNull(item, "item");
        if (helper != null) {
            // Rows are not recycled, so each bound view keeps its own underline and colour state.
            helper.setIsRecyclable(false);
        }
        int month = DateUtils.Companion.getMonth(item.getDate());
        // Month names indexed by month number starting at 1
        String option = new String[]{
                ScreenshotUtils.Companion.getString2(R.string.shortjanuary),
                ScreenshotUtils.Companion.getString2(R.string.shortfebruary),
                ScreenshotUtils.Companion.getString2(R.string.shortmarch),
                ScreenshotUtils.Companion.getString2(R.string.shortapril),
                ScreenshotUtils.Companion.getString2(R.string.longmay),
                ScreenshotUtils.Companion.getString2(R.string.shortjune),
                ScreenshotUtils.Companion.getString2(R.string.shortjuly),
                ScreenshotUtils.Companion.getString2(R.string.shortaugust),
                ScreenshotUtils.Companion.getString2(R.string.shortseptember),
                ScreenshotUtils.Companion.getString2(R.string.shortoctober),
                ScreenshotUtils.Companion.getString2(R.string.shortnovember),
                ScreenshotUtils.Companion.getString2(R.string.shortdecember)}[month - 1];

        if (helper != null) {
            helper.setText(R.id.tv_select_date, option);
            View lineView = helper.getView(R.id.view_line);
            ThemeTextView textView = helper.getView(R.id.tv_select_date);
            // Both branches set visibility and colour, so a row always shows the current selection
            // state.
            if (item.isSelect()) {
                lineView.setVisibility(View.VISIBLE);
                textView.setTextColor(ScreenshotUtils.Companion.getColor(R.color.textValue));
            } else {
                lineView.setVisibility(View.GONE);
                textView.setTextColor(ScreenshotUtils.Companion.getColor(R.color.textLight));
            }
        }

    }

    public DateSelectAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        Intrinsics.checkParameterIsNotNull(data, "data");
    }

}
