package com.tellatra.baoswatch.view.ecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws an ECG wave from the stored sample string (numbers separated by commas, spaces or other
 * non-numeric characters). Mode 0 fits the whole wave into the view, for list rows. Mode 1 is the
 * detail view: a paper-like grid and a fixed spacing per sample, so the view is as wide as the
 * wave needs (put it into a horizontal scroll view).
 */
public class EcgShowView extends View {
    public static final int MODE_FIT = 0;
    public static final int MODE_DETAIL = 1;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Path path = new Path();
    private final float sampleSpacing;
    private final float gridSize;
    private int[] samples = new int[0];
    private int mode = MODE_FIT;

    public EcgShowView(Context context) {
        this(context, null);
    }

    public EcgShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // In detail mode every sample advances 1.5 dp, so 1000 samples at density 2 need 3000 px
        // of width.
        sampleSpacing = 1.5f * density;
        gridSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setStrokeWidth(1.5f * density);
        wavePaint.setColor(0xFFE84B4B);
        gridPaint.setStrokeWidth(1);
        gridPaint.setColor(0x33E84B4B);
    }

    /** Sets the samples and the mode (MODE_FIT or MODE_DETAIL) and redraws. */
    public void setData(String data, int mode) {
        this.mode = mode;
        this.samples = parse(data);
        requestLayout();
        invalidate();
    }

    private static int[] parse(String data) {
        if (data == null || data.isEmpty()) {
            return new int[0];
        }
        List<Integer> values = new ArrayList<>();
        // Any run of characters other than digits and minus splits the text, so "12, -5;7" gives
        // 12, -5 and 7. A fragment like "3-4" fails to parse and is skipped.
        for (String part : data.split("[^0-9-]+")) {
            if (part.isEmpty() || "-".equals(part)) {
                continue;
            }
            try {
                values.add(Integer.parseInt(part));
            } catch (NumberFormatException ignored) {
                // a number too long for an int is skipped
            }
        }
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only a width that is not fixed is widened to fit every sample, and it is never narrowed.
        if (mode == MODE_DETAIL && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int wanted = (int) Math.ceil(samples.length * sampleSpacing);
            setMeasuredDimension(Math.max(getMeasuredWidth(), wanted), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (mode == MODE_DETAIL) {
            // The grid is drawn even when there are too few samples for a wave.
            for (float x = 0; x <= width; x += gridSize) {
                canvas.drawLine(x, 0, x, height, gridPaint);
            }
            for (float y = 0; y <= height; y += gridSize) {
                canvas.drawLine(0, y, width, y, gridPaint);
            }
        }
        if (samples.length < 2 || height == 0) {
            return;
        }
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int value : samples) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        // At least 1 avoids dividing by zero for a flat wave, which is then drawn on the bottom
        // margin.
        float range = Math.max(1, max - min);
        // Leaves 10% of the height free above and below. Height 200 and values 0..800 give margin
        // 20 and scale 0.2, so 800 is drawn at y 20.
        float margin = height * 0.1f;
        float scaleY = (height - 2 * margin) / range;
        // Fit mode puts the last sample on the right edge, so 101 samples in 500 px are 5 px
        // apart.
        float step = mode == MODE_DETAIL ? sampleSpacing : width / (float) (samples.length - 1);
        path.reset();
        for (int i = 0; i < samples.length; i++) {
            float x = i * step;
            // Canvas y grows downward, so larger values are drawn higher.
            float y = height - margin - (samples[i] - min) * scaleY;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, wavePaint);
    }
}
