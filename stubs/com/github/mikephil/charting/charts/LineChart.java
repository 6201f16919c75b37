/*
 * Stand-in for MPAndroidChart v3 (not served on Maven Central): a line chart. Each data set is a
 * line through its entries (straight, stepped or smoothed by its Mode), optionally filled down to
 * the fill formatter's position and with circles at the points.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Draws every line data set through the axis mapping of its base, with an optional fill, circles
 * at the points, value labels and a crosshair at the selected entry; a tap picks the nearest
 * entry, weighting horizontal distance far above vertical distance.
 */
public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    private float fillLine(ILineDataSet set) {
        if (set.getFillFormatter() != null) {
            return set.getFillFormatter().getFillLinePosition(set, this);
        }
        float min = getAxis(set.getAxisDependency()).getAxisMinimum();
        float max = getAxis(set.getAxisDependency()).getAxisMaximum();
        if (min > 0f) {
            return min;
        }
        return max < 0f ? max : 0f;
    }

    private Path linePath(ILineDataSet set) {
        Path path = new Path();
        int n = set.getEntryCount();
        Entry prev = null;
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = xToPixel(e.getX());
            float y = yToPixel(e.getY(), set.getAxisDependency());
            if (prev == null) {
                path.moveTo(x, y);
            } else {
                float px = xToPixel(prev.getX());
                float py = yToPixel(prev.getY(), set.getAxisDependency());
                LineDataSet.Mode mode = set.getMode();
                if (mode == LineDataSet.Mode.STEPPED) {
                    path.lineTo(x, py);
                    path.lineTo(x, y);
                } else if (mode == LineDataSet.Mode.CUBIC_BEZIER || mode == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    // Both bezier modes put their control points at the horizontal midpoint, which
                    // is how MPAndroidChart draws HORIZONTAL_BEZIER only; its CUBIC_BEZIER curves
                    // through neighbouring points, scaled by the data set's cubic intensity, so
                    // cubic lines look different here.
                    float mid = (px + x) / 2f;
                    path.cubicTo(mid, py, mid, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            prev = e;
        }
        return path;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path path = linePath(set);
            if (set.isDrawFilledEnabled() && set.getEntryCount() > 1) {
                Path fill = new Path(path);
                float fillY = yToPixel(fillLine(set), set.getAxisDependency());
                Entry last = set.getEntryForIndex(set.getEntryCount() - 1);
                Entry first = set.getEntryForIndex(0);
                fill.lineTo(xToPixel(last.getX()), fillY);
                fill.lineTo(xToPixel(first.getX()), fillY);
                fill.close();
                int c = set.getFillColor();
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(Color.argb(set.getFillAlpha(), Color.red(c), Color.green(c), Color.blue(c)));
                canvas.drawPath(fill, mRenderPaint);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(dp(set.getLineWidth()));
            mRenderPaint.setColor(set.getColor());
            canvas.drawPath(path, mRenderPaint);
            if (set.isDrawCirclesEnabled()) {
                float radius = dp(set.getCircleRadius());
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float x = xToPixel(e.getX());
                    float y = yToPixel(e.getY(), set.getAxisDependency());
                    mRenderPaint.setStyle(Paint.Style.FILL);
                    mRenderPaint.setColor(set.getCircleColor(i));
                    canvas.drawCircle(x, y, radius, mRenderPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mRenderPaint.setColor(set.getCircleHoleColor());
                        // The hole here is always half the circle radius, whereas MPAndroidChart
                        // uses the data set's own circle hole radius.
                        canvas.drawCircle(x, y, radius / 2f, mRenderPaint);
                    }
                }
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas) {
        if (mHighlighted == null) {
            return;
        }
        ILineDataSet set = mData.getDataSetByIndex(mHighlighted.getDataSetIndex());
        if (set == null || !set.isHighlightEnabled()) {
            return;
        }
        float x = xToPixel(mHighlighted.getX());
        float y = yToPixel(mHighlighted.getY(), set.getAxisDependency());
        mRenderPaint.setStyle(Paint.Style.STROKE);
        // The crosshair always has this 0.5 dp width and this orange, for every set;
        // MPAndroidChart uses the data set's highlight line width and highlight colour, and these
        // values are only its defaults.
        mRenderPaint.setStrokeWidth(dp(0.5f));
        mRenderPaint.setColor(Color.rgb(255, 187, 115));
        canvas.drawLine(x, mContentRect.top, x, mContentRect.bottom, mRenderPaint);
        canvas.drawLine(mContentRect.left, y, mContentRect.right, y, mRenderPaint);
    }

    @Override
    protected void drawValues(Canvas canvas) {
        if (mData.getEntryCount() >= mMaxVisibleCount) {
            return;
        }
        for (ILineDataSet set : mData.getDataSets()) {
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            mTextPaint.setTextSize(dp(set.getValueTextSize()));
            mTextPaint.setColor(set.getValueTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float lift = set.isDrawCirclesEnabled() ? dp(set.getCircleRadius()) * 1.75f : dp(5f);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = xToPixel(e.getX());
                if (x < mContentRect.left || x > mContentRect.right) {
                    continue;
                }
                float y = yToPixel(e.getY(), set.getAxisDependency()) - lift;
                canvas.drawText(set.getValueFormatter().getPointLabel(e), x, y, mTextPaint);
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || !mContentRect.contains(x, y)) {
            return null;
        }
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = xToPixel(e.getX()) - x;
                float dy = yToPixel(e.getY(), set.getAxisDependency()) - y;
                float d = Math.abs(dx) * 1000f + Math.abs(dy);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getX(), e.getY(), s);
                    best.setDataIndex(i);
                }
            }
        }
        return best;
    }
}
