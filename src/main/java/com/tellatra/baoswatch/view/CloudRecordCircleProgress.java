package com.tellatra.baoswatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The temperature ring of the pig home page: a 270-degree track with the progress arc over it
 * (the progress is a temperature on the 0..50 scale) and, in the middle, the reading with its
 * state text ("low", "high", "normal") below.
 */
public class CloudRecordCircleProgress extends View {
    private static final float MAX_PROGRESS = 50f;
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint statePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private float progress;
    private String centerText = "";
    private String stateText = "";

    public CloudRecordCircleProgress(Context context) {
        this(context, null);
    }

    public CloudRecordCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = dp(10);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(0xFFFFB400);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(0xFFFFFFFF);
        valuePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 36, getResources().getDisplayMetrics()));
        statePaint.setTextAlign(Paint.Align.CENTER);
        statePaint.setColor(0xCCFFFFFF);
        statePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    /** The arc's length: a value on the 0..50 scale (clamped). */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(progress, MAX_PROGRESS));
        invalidate();
    }

    /** The reading shown in the middle and the state text under it. */
    public void setCenterInt(float value, String state) {
        this.centerText = String.valueOf(value);
        this.stateText = state == null ? "" : state;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float inset = progressPaint.getStrokeWidth() / 2 + dp(2);
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        arcBounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        if (progress > 0) {
            canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * progress / MAX_PROGRESS, false, progressPaint);
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawText(centerText, cx, cy, valuePaint);
        Paint.FontMetrics metrics = statePaint.getFontMetrics();
        canvas.drawText(stateText, cx, cy + (metrics.descent - metrics.ascent) + dp(4), statePaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
