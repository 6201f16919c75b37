/*
 * Stand-in for MPAndroidChart v3 (not served on Maven Central): the common part of the bar and
 * line charts: the left and right Y axes, the content area, grid, axis lines and labels, value
 * to pixel mapping and the legend. Zoom and drag settings are kept but there are no gestures.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected int mMaxVisibleCount = 100;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mDragEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mDrawGridBackground = false;
    protected int mGridBackgroundColor = Color.rgb(240, 240, 240);

    /** The area the data is drawn in, set on every draw. */
    protected final RectF mContentRect = new RectF();
    protected final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    /** Value labels are drawn only while fewer entries than this are shown. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public int getMaxVisibleCount() {
        return mMaxVisibleCount;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoomEnabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        calcMinMax();
        // This stub redraws at once, whereas MPAndroidChart's notifyDataSetChanged only
        // recalculates and the caller must call invalidate() to see the change.
        invalidate();
    }

    /** Sets the axis ranges from the data (the fixed ends stay). */
    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    /** Pixel x of value {@code x}. */
    public float xToPixel(float x) {
        float range = mXAxis.mAxisRange == 0f ? 1f : mXAxis.mAxisRange;
        return mContentRect.left + (x - mXAxis.mAxisMinimum) / range * mContentRect.width();
    }

    /** Pixel y of value {@code y} on the given axis. */
    public float yToPixel(float y, YAxis.AxisDependency axis) {
        YAxis a = getAxis(axis);
        float range = a.mAxisRange == 0f ? 1f : a.mAxisRange;
        return mContentRect.bottom - (y - a.mAxisMinimum) / range * mContentRect.height();
    }

    /** Value x at pixel {@code px}. */
    public float pixelToX(float px) {
        return mXAxis.mAxisMinimum + (px - mContentRect.left) / mContentRect.width() * mXAxis.mAxisRange;
    }

    private boolean labelsShown(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private float maxLabelWidth(AxisBase axis) {
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        float w = 0f;
        for (int i = 0; i < axis.mEntryCount; i++) {
            w = Math.max(w, mTextPaint.measureText(axis.getFormattedLabel(i)));
        }
        return w;
    }

    private void computeContentRect() {
        float pad = dp(5f);
        float left = getPaddingLeft() + pad;
        float right = getWidth() - getPaddingRight() - pad;
        float top = getPaddingTop() + pad;
        float bottom = getHeight() - getPaddingBottom() - pad;
        if (labelsShown(mAxisLeft) && mAxisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            left += maxLabelWidth(mAxisLeft) + pad;
        }
        if (labelsShown(mAxisRight) && mAxisRight.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            right -= maxLabelWidth(mAxisRight) + pad;
        }
        if (mLegend.isEnabled()) {
            bottom -= dp(mLegend.getTextSize()) + pad;
        }
        if (mDescription.isEnabled() && mDescription.getText() != null && !mDescription.getText().isEmpty()) {
            bottom -= dp(mDescription.getTextSize()) + pad;
        }
        if (labelsShown(mXAxis)) {
            float h = dp(mXAxis.getTextSize()) + pad;
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom -= h;
            }
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                top += h;
            }
        }
        mContentRect.set(left, top, Math.max(left + 1f, right), Math.max(top + 1f, bottom));
    }

    @Override
    protected void drawChart(Canvas canvas) {
        // Axis ranges are recomputed on every draw here, so data changed without
        // notifyDataSetChanged still shows at the right scale; in MPAndroidChart the ranges move
        // only through notifyDataSetChanged (or auto scaling).
        calcMinMax();
        mXAxis.computeLabels();
        mAxisLeft.computeLabels();
        mAxisRight.computeLabels();
        computeContentRect();

        if (mDrawGridBackground) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mContentRect, mRenderPaint);
        }
        drawGrid(canvas);
        canvas.save();
        canvas.clipRect(mContentRect);
        drawData(canvas);
        drawHighlight(canvas);
        canvas.restore();
        drawAxisLines(canvas);
        drawAxisLabels(canvas);
        drawValues(canvas);
        drawLegend(canvas);
    }

    /** Draws the data sets inside the content area. */
    protected abstract void drawData(Canvas canvas);

    /** Draws the selected value inside the content area. */
    protected abstract void drawHighlight(Canvas canvas);

    /** Draws the value labels. */
    protected abstract void drawValues(Canvas canvas);

    private void setupGridPaint(AxisBase axis) {
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setColor(axis.getGridColor());
        mGridPaint.setStrokeWidth(dp(1f));
        mGridPaint.setPathEffect(axis.getGridDashPathEffect());
    }

    private void drawGrid(Canvas canvas) {
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            setupGridPaint(mXAxis);
            for (int i = 0; i < mXAxis.mEntryCount; i++) {
                float x = xToPixel(mXAxis.mEntries[i]);
                if (x >= mContentRect.left && x <= mContentRect.right) {
                    canvas.drawLine(x, mContentRect.top, x, mContentRect.bottom, mGridPaint);
                }
            }
        }
        YAxis[] axes = {mAxisLeft, mAxisRight};
        for (YAxis axis : axes) {
            if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
                continue;
            }
            setupGridPaint(axis);
            for (int i = 0; i < axis.mEntryCount; i++) {
                float y = yToPixel(axis.mEntries[i], axis.getAxisDependency());
                if (y >= mContentRect.top && y <= mContentRect.bottom) {
                    canvas.drawLine(mContentRect.left, y, mContentRect.right, y, mGridPaint);
                }
            }
        }
        mGridPaint.setPathEffect(null);
    }

    private void drawAxisLines(Canvas canvas) {
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(dp(1f));
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mGridPaint.setColor(mXAxis.getAxisLineColor());
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.TOP_INSIDE || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                canvas.drawLine(mContentRect.left, mContentRect.top, mContentRect.right, mContentRect.top, mGridPaint);
            }
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTTOM_INSIDE || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                canvas.drawLine(mContentRect.left, mContentRect.bottom, mContentRect.right, mContentRect.bottom, mGridPaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mGridPaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(mContentRect.left, mContentRect.top, mContentRect.left, mContentRect.bottom, mGridPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            mGridPaint.setColor(mAxisRight.getAxisLineColor());
            canvas.drawLine(mContentRect.right, mContentRect.top, mContentRect.right, mContentRect.bottom, mGridPaint);
        }
    }

    private void drawAxisLabels(Canvas canvas) {
        float pad = dp(5f);
        if (labelsShown(mXAxis)) {
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            float textH = mTextPaint.getTextSize();
            float y;
            switch (pos) {
                case TOP:
                    y = mContentRect.top - pad;
                    break;
                case TOP_INSIDE:
                    y = mContentRect.top + pad + textH;
                    break;
                case BOTTOM_INSIDE:
                    y = mContentRect.bottom - pad;
                    break;
                default:
                    y = mContentRect.bottom + pad + textH;
                    break;
            }
            for (int i = 0; i < mXAxis.mEntryCount; i++) {
                float x = xToPixel(mXAxis.mEntries[i]);
                if (x < mContentRect.left - 1f || x > mContentRect.right + 1f) {
                    continue;
                }
                String label = mXAxis.getFormattedLabel(i);
                canvas.drawText(label, x, y, mTextPaint);
                if (pos == XAxis.XAxisPosition.BOTH_SIDED) {
                    canvas.drawText(label, x, mContentRect.top - pad, mTextPaint);
                }
            }
        }
        YAxis[] axes = {mAxisLeft, mAxisRight};
        for (YAxis axis : axes) {
            if (!labelsShown(axis)) {
                continue;
            }
            mTextPaint.setColor(axis.getTextColor());
            mTextPaint.setTextSize(dp(axis.getTextSize()));
            boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
            float x;
            if (left) {
                mTextPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
                x = outside ? mContentRect.left - pad : mContentRect.left + pad;
            } else {
                mTextPaint.setTextAlign(outside ? Paint.Align.LEFT : Paint.Align.RIGHT);
                x = outside ? mContentRect.right + pad : mContentRect.right - pad;
            }
            float half = mTextPaint.getTextSize() / 2.5f;
            for (int i = 0; i < axis.mEntryCount; i++) {
                float y = yToPixel(axis.mEntries[i], axis.getAxisDependency());
                if (y < mContentRect.top - 1f || y > mContentRect.bottom + 1f) {
                    continue;
                }
                canvas.drawText(axis.getFormattedLabel(i), x, y + half, mTextPaint);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled() || mData == null) {
            return;
        }
        float size = dp(mLegend.getTextSize());
        float x = mContentRect.left;
        float y = getHeight() - getPaddingBottom() - dp(5f);
        mTextPaint.setTextSize(size);
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            String label = set.getLabel();
            if (label == null || label.isEmpty()) {
                continue;
            }
            mRenderPaint.setColor(set.getColor());
            canvas.drawRect(x, y - size * 0.8f, x + size * 0.8f, y, mRenderPaint);
            x += size * 0.8f + dp(4f);
            canvas.drawText(label, x, y, mTextPaint);
            x += mTextPaint.measureText(label) + dp(10f);
        }
    }
}
