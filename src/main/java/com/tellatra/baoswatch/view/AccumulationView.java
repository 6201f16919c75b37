/*
 * Draws a day of blood-pressure readings as vertical bars. setBPData copies the readings and asks
 * for a redraw; onDraw then maps each reading's time of day to x across the plot area, and its
 * diastolic and systolic values to y through yOf. The dashed 80 and 120 reference lines are drawn
 * before the bars, so the bars sit on top. The single Calendar field is reused for every reading
 * instead of being created per draw.
 */
package com.tellatra.baoswatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tellatra.baoswatch.bean.BPBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One day of blood-pressure readings: the day runs from left (00:00) to right (24:00), the value
 * axis from 40 to 200 mmHg. Each reading is a bar from its diastolic to its systolic value;
 * dashed lines mark 80 and 120 mmHg.
 */
public class AccumulationView extends View {
    private static final float MIN_VALUE = 40f;
    private static final float MAX_VALUE = 200f;
    private static final int NORMAL_SBP = 120;
    private static final int NORMAL_DBP = 80;

    /**
     * Owned copy of the caller's list; setBPData replaces its contents each time.
     */
    private final List<BPBean> readings = new ArrayList<>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Calendar calendar = Calendar.getInstance();

    public AccumulationView(Context context) {
        this(context, null);
    }

    public AccumulationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccumulationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setStrokeWidth(6 * density);
        barPaint.setColor(0xFFFF6B6B);
        gridPaint.setStrokeWidth(density);
        gridPaint.setColor(0x33FFFFFF);
        gridPaint.setPathEffect(new android.graphics.DashPathEffect(new float[]{6 * density, 4 * density}, 0));
        labelPaint.setColor(Color.GRAY);
        labelPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Shows the given readings (any order). */
    public void setBPData(List<? extends BPBean> data) {
        // Clearing before the null check means passing null empties the chart.
        readings.clear();
        if (data != null) {
            readings.addAll(data);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The left edge leaves room for the widest label, "200", plus an 8 px gap. The other edges
        // are inset by the bar stroke width so the round caps are not clipped.
        float left = getPaddingLeft() + labelPaint.measureText("200") + 8;
        float right = getWidth() - getPaddingRight() - barPaint.getStrokeWidth();
        float top = getPaddingTop() + barPaint.getStrokeWidth();
        float bottom = getHeight() - getPaddingBottom() - barPaint.getStrokeWidth();
        // If the view is too small for a plot area, nothing is drawn, not even the grid.
        if (right <= left || bottom <= top) {
            return;
        }
        for (int value : new int[]{NORMAL_DBP, NORMAL_SBP}) {
            float y = yOf(value, top, bottom);
            canvas.drawLine(left, y, right, y, gridPaint);
            // Lowering the baseline by a third of the text size roughly centres the label on its
            // line.
            canvas.drawText(String.valueOf(value), getPaddingLeft(), y + labelPaint.getTextSize() / 3f, labelPaint);
        }
        for (BPBean bean : readings) {
            if (bean.getDate() == null) {
                continue;
            }
            calendar.setTime(bean.getDate());
            // Seconds are dropped. For example, 13:30 gives 810 minutes, so the bar sits 810/1440
            // = 56.25% of the way across.
            float minuteOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            float x = left + (right - left) * minuteOfDay / (24 * 60);
            canvas.drawLine(x, yOf(bean.getDbp(), top, bottom), x, yOf(bean.getSbp(), top, bottom), barPaint);
        }
    }

    private static float yOf(float value, float top, float bottom) {
        // Values outside 40..200 are pinned to the edges. With top 0 and bottom 160, a value of
        // 120 gives 160 - 160*80/160 = 80.
        float clamped = Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
        return bottom - (bottom - top) * (clamped - MIN_VALUE) / (MAX_VALUE - MIN_VALUE);
    }
}
