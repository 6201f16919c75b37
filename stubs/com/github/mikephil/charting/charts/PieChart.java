/*
 * Stand-in for MPAndroidChart v3 (not served on Maven Central): a pie chart. Slices start at the
 * rotation angle (degrees, clockwise from 3 o'clock) and take their share of 360 degrees; the
 * white hole, the transparent ring, the entry labels and the value labels follow the settings
 * made on the chart. No centre text is drawn (none can be set here). Rotating by touch is not
 * supported.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/**
 * Lays the pie out as a circle centred in the padded area, with a radius of half the smaller side
 * less 10 dp, and maps a tap to a slice from its angle past the rotation angle and its distance
 * between the hole and the rim.
 */
public class PieChart extends Chart<PieData> {

    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawCenterText = true;
    private boolean mDrawEntryLabels = true;
    private boolean mUsePercentValues = false;
    private boolean mRotateEnabled = true;
    private float mRotationAngle = 270f;

    private final RectF mCircleBox = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    /** Hole radius in percent of the pie radius (0 = no visible hole). */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadiusPercent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public boolean isDrawEntryLabelsEnabled() {
        return mDrawEntryLabels;
    }

    /** true shows each value as its percentage of the total. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return mRotateEnabled;
    }

    /** Start angle of the first slice in degrees. */
    public void setRotationAngle(float angle) {
        mRotationAngle = ((angle % 360f) + 360f) % 360f;
        invalidate();
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    private float radius() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0f, Math.min(w, h) / 2f - dp(10f));
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        IPieDataSet set = mData.getDataSet();
        if (set == null) {
            return;
        }
        float sum = mData.getYValueSum();
        float r = radius();
        float cx = centerX();
        float cy = centerY();
        mCircleBox.set(cx - r, cy - r, cx + r, cy + r);
        float angle = mRotationAngle;
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float value = Math.abs(set.getEntryForIndex(i).getY());
            float sweep = sum == 0f ? 0f : value / Math.abs(sum) * 360f;
            mRenderPaint.setColor(set.getColor(i));
            canvas.drawArc(mCircleBox, angle, sweep, true, mRenderPaint);
            if (mHighlighted != null && mHighlighted.getDataIndex() == i) {
                // A selected slice is darkened in place with translucent black, whereas
                // MPAndroidChart draws it pushed outward by the chart's selection shift.
                mRenderPaint.setColor(Color.argb(80, 0, 0, 0));
                canvas.drawArc(mCircleBox, angle, sweep, true, mRenderPaint);
            }
            angle += sweep;
        }
        if (mTransparentCircleRadiusPercent > mHoleRadiusPercent) {
            mRenderPaint.setColor(Color.argb(100, 255, 255, 255));
            canvas.drawCircle(cx, cy, r * mTransparentCircleRadiusPercent / 100f, mRenderPaint);
        }
        if (mHoleRadiusPercent > 0f) {
            mRenderPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, r * mHoleRadiusPercent / 100f, mRenderPaint);
        }
        drawLabels(canvas, set, sum, r, cx, cy);
    }

    private void drawLabels(Canvas canvas, IPieDataSet set, float sum, float r, float cx, float cy) {
        boolean values = set.isDrawValuesEnabled();
        if (!values && !mDrawEntryLabels) {
            return;
        }
        float labelRadius = mHoleRadiusPercent > 0f ? (r + r * mHoleRadiusPercent / 100f) / 2f : r * 0.6f;
        // Entry labels use the data set's value text size and colour here; MPAndroidChart draws
        // them with the chart's own entry-label paint, which is white by default.
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = sum == 0f ? 0f : Math.abs(e.getY()) / Math.abs(sum) * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) (labelRadius * Math.cos(mid));
            float y = cy + (float) (labelRadius * Math.sin(mid));
            if (values) {
                float v = mUsePercentValues && sum != 0f ? e.getY() / sum * 100f : e.getY();
                canvas.drawText(set.getValueFormatter().getPieLabel(v, e), x, y, mTextPaint);
                y += mTextPaint.getTextSize();
            }
            if (mDrawEntryLabels && e.getLabel() != null) {
                canvas.drawText(e.getLabel(), x, y, mTextPaint);
            }
            angle += sweep;
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        if (set == null) {
            return null;
        }
        float dx = x - centerX();
        float dy = y - centerY();
        double dist = Math.sqrt(dx * dx + dy * dy);
        float r = radius();
        if (dist > r || dist < r * mHoleRadiusPercent / 100f) {
            return null;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float rel = ((touchAngle - mRotationAngle) % 360f + 360f) % 360f;
        float sum = mData.getYValueSum();
        float acc = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            acc += sum == 0f ? 0f : Math.abs(e.getY()) / Math.abs(sum) * 360f;
            if (rel <= acc) {
                Highlight h = new Highlight(i, e.getY(), 0);
                h.setDataIndex(i);
                return h;
            }
        }
        return null;
    }
}
