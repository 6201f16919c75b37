/*
 * Stand-in for MPAndroidChart v3 (not served on Maven Central): a bar chart, one bar per entry,
 * centred on its x value and barWidth wide, drawn from 0 to its y value.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean mDrawBarShadow = false;
    private boolean mDrawValueAboveBar = true;
    private int mBarShadowColor = Color.rgb(215, 215, 215);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return mData;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public boolean isDrawBarShadowEnabled() {
        return mDrawBarShadow;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return mDrawValueAboveBar;
    }

    @Override
    protected void calcMinMax() {
        float half = mData.getBarWidth() / 2f;
        // This stub always widens the x range by half a bar on each side, while MPAndroidChart
        // does so only after setFitBars(true), and without it the outer bars there are cut in
        // half.
        mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    private float[] barRect(BarEntry e, YAxis.AxisDependency dep) {
        float half = mData.getBarWidth() / 2f;
        float left = xToPixel(e.getX() - half);
        float right = xToPixel(e.getX() + half);
        float top = yToPixel(Math.max(e.getY(), 0f), dep);
        float bottom = yToPixel(Math.min(e.getY(), 0f), dep);
        return new float[]{left, top, right, bottom};
    }

    @Override
    protected void drawData(Canvas canvas) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] r = barRect(e, set.getAxisDependency());
                if (mDrawBarShadow) {
                    mRenderPaint.setColor(mBarShadowColor);
                    canvas.drawRect(r[0], mContentRect.top, r[2], mContentRect.bottom, mRenderPaint);
                }
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawRect(r[0], r[1], r[2], r[3], mRenderPaint);
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas) {
        if (mHighlighted == null) {
            return;
        }
        IBarDataSet set = mData.getDataSetByIndex(mHighlighted.getDataSetIndex());
        if (set == null || !set.isHighlightEnabled()) {
            return;
        }
        BarEntry e = (BarEntry) mData.getEntryForHighlight(mHighlighted);
        if (e == null) {
            return;
        }
        float[] r = barRect(e, set.getAxisDependency());
        mRenderPaint.setStyle(Paint.Style.FILL);
        // The highlight here is always black at alpha 120, whatever highlight colour or alpha the
        // data set holds; MPAndroidChart paints it with the set's own highlight colour and alpha,
        // of which these are only the defaults.
        mRenderPaint.setColor(Color.argb(120, 0, 0, 0));
        canvas.drawRect(r[0], r[1], r[2], r[3], mRenderPaint);
    }

    @Override
    protected void drawValues(Canvas canvas) {
        if (mData.getEntryCount() >= mMaxVisibleCount) {
            return;
        }
        float offset = dp(4.5f);
        for (IBarDataSet set : mData.getDataSets()) {
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            mTextPaint.setTextSize(dp(set.getValueTextSize()));
            mTextPaint.setColor(set.getValueTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] r = barRect(e, set.getAxisDependency());
                float x = (r[0] + r[2]) / 2f;
                if (x < mContentRect.left || x > mContentRect.right) {
                    continue;
                }
                boolean positive = e.getY() >= 0f;
                float y;
                if (mDrawValueAboveBar) {
                    y = positive ? r[1] - offset : r[3] + offset + mTextPaint.getTextSize();
                } else {
                    y = positive ? r[1] + offset + mTextPaint.getTextSize() : r[3] - offset;
                }
                canvas.drawText(set.getValueFormatter().getBarLabel(e), x, y, mTextPaint);
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || !mContentRect.contains(x, y)) {
            return null;
        }
        float xValue = pixelToX(x);
        float half = mData.getBarWidth() / 2f;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                // A touch selects a bar here only when it falls within that bar's width, and the
                // first matching set wins; MPAndroidChart picks the entry nearest the touch, so
                // taps between bars select one there too.
                if (Math.abs(e.getX() - xValue) <= half) {
                    Highlight h = new Highlight(e.getX(), e.getY(), s);
                    h.setDataIndex(i);
                    return h;
                }
            }
        }
        return null;
    }
}
