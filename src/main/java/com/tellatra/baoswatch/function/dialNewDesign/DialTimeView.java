/*
 * Shows a sample time, "10:08" on one line or "10" over "08", in a single centred child TextView
 * that the frame sizes itself around. The owner places the view by its centre (inParentX,
 * inParentY) and changes direction, colour and text size through the setters. Each of these
 * refreshes the text and asks for a new layout or a redraw. After layout, getDialTimeModel turns
 * the child's text layout into dial coordinates for the digits. Touches and size changes go back
 * to the owner through the two callbacks.
 */
package com.tellatra.baoswatch.function.dialNewDesign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.Size;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.bus.event.Orientation;
import app.util.AppLogger;

import com.tellatra.baoswatch.bean.DialTimeModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The digital time of a custom dial ("10:08", or hour above minute when vertical). Like the other
 * dial elements it is placed by its centre (inParentX / inParentY in dial coordinates) and reports
 * taps and size changes to the dial view. {@link #getDialTimeModel()} gives the digit size and the
 * top-left corners of the hour and minute digits for the dial file.
 */
public final class DialTimeView extends FrameLayout {
    /**
     * The digits are fixed samples, so sizes and offsets are always measured on "10:08".
     */
    private static final String SAMPLE_HOUR = "10";
    private static final String SAMPLE_MINUTE = "08";

    public int inParentX;
    public int inParentY;
    public Orientation direction = Orientation.Horizontal;
    /** Drawn faded while the dial preview is dimmed. */
    public boolean dimmed;
    public final TextView timeTextView;
    public Function0<Unit> sizeChangeCallback;
    public Function1<? super DialTimeView, Unit> actionDownCallback;

    public DialTimeView(Context context) {
        this(context, null);
    }

    public DialTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        timeTextView = new TextView(context);
        // The text size is set in raw pixels, so getFontSize reads back exactly 60 here.
        timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60f);
        timeTextView.setTextColor(Color.WHITE);
        timeTextView.setGravity(Gravity.CENTER);
        timeTextView.setIncludeFontPadding(false);
        // WRAP_CONTENT with centre gravity keeps the text centred in the frame. getDialTimeModel
        // relies on this when it adds the child's left and top offsets.
        addView(timeTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        updateText();
    }

    private void updateText() {
        String text = direction == Orientation.Vertical
                ? SAMPLE_HOUR + "\n" + SAMPLE_MINUTE
                : SAMPLE_HOUR + ":" + SAMPLE_MINUTE;
        // setText is skipped when the text is unchanged, because onMeasure calls this method on
        // every measure pass.
        if (!text.contentEquals(timeTextView.getText())) {
            timeTextView.setText(text);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the direction field may have been assigned directly
        updateText();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Ordinal of the direction, as stored with the dial. */
    public final int getDirection() {
        // The ordinal depends on the declaration order of Orientation, so reordering that enum
        // changes stored dials.
        return direction.ordinal();
    }

    public final void setDirection(Orientation direction) {
        this.direction = direction;
        updateText();
        // A vertical layout has a different width and height, so the view asks for a new layout
        // and not just a redraw.
        requestLayout();
    }

    public final int getFontColor() {
        return timeTextView.getCurrentTextColor();
    }

    public final void setTintColor(int color) {
        timeTextView.setTextColor(color);
        invalidate();
    }

    public final int getTintColor() {
        return getFontColor();
    }

    /** Text size in pixels. */
    public final int getFontSize() {
        return (int) timeTextView.getTextSize();
    }

    public final void setFontSize(int size) {
        // Zero or negative sizes are ignored and keep the current size.
        if (size > 0) {
            timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            requestLayout();
        }
    }

    public final int getInParentX() {
        return inParentX;
    }

    public final void setInParentX(int value) {
        inParentX = value;
    }

    public final int getInParentY() {
        return inParentY;
    }

    public final void setInParentY(int value) {
        inParentY = value;
    }

    /**
     * Size of one digit and the dial positions of the first hour digit and the first minute digit
     * (their top-left corners; the second digit follows one digit width to the right).
     */
    public final DialTimeModel getDialTimeModel() {
        Rect digit = new Rect();
        // The bounds of "0" give the ink size of one digit, tighter than the line height. This
        // value is also used to find the digit tops below.
        timeTextView.getPaint().getTextBounds("0", 0, 1, digit);
        Size size = new Size(digit.width(), digit.height());

        // The corner is taken from the centre in dial coordinates. Example: inParentX 200, width
        // 120 and child left 10 give 200 - 60 + 10 = 150.
        int left = inParentX - getWidth() / 2 + timeTextView.getLeft();
        int top = inParentY - getHeight() / 2 + timeTextView.getTop();
        Layout layout = timeTextView.getLayout();
        Point hour = new Point(left, top);
        Point minute;
        // The layout is null before the child has been laid out. In that case the minute position
        // is estimated as one line lower (vertical) or as the width of "10:" further right, and
        // hour stays at the child's corner.
        if (layout == null) {
            minute = direction == Orientation.Vertical
                    ? new Point(left, top + timeTextView.getLineHeight())
                    : new Point(left + (int) timeTextView.getPaint().measureText(SAMPLE_HOUR + ":"), top);
        } else {
            String text = timeTextView.getText().toString();
            int minuteStart = text.length() - SAMPLE_MINUTE.length();
            int hourLine = layout.getLineForOffset(0);
            int minuteLine = layout.getLineForOffset(minuteStart);
            // The baseline minus the digit height gives the top of the glyph rather than the top
            // of the line, so font padding above the digits is not counted.
            hour = new Point(left + (int) layout.getPrimaryHorizontal(0), top + layout.getLineBaseline(hourLine) - digit.height());
            minute = new Point(left + (int) layout.getPrimaryHorizontal(minuteStart), top + layout.getLineBaseline(minuteLine) - digit.height());
        }
        return new DialTimeModel(size, getFontColor(), hour, minute);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The callback runs after super, so getWidth and getHeight already hold the new size when
        // the owner reacts, for example by reading getDialTimeModel.
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangeCallback != null) {
            sizeChangeCallback.invoke();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (dimmed) {
            // Drawing into a layer with alpha 0x4D (77 of 255, about 30 %) fades the text as one
            // image.
            int saved = canvas.saveLayerAlpha(0f, 0f, getWidth(), getHeight(), 0x4D);
            super.dispatchDraw(canvas);
            canvas.restoreToCount(saved);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Always intercepting sends every touch to this frame's onTouchEvent, never to the
        // TextView.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is reported to the owner. The return value is left to FrameLayout.
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            AppLogger.log("DialTimeView 滑动事件：按下 -》");
            if (actionDownCallback != null) {
                actionDownCallback.invoke(this);
            }
        }
        return super.onTouchEvent(event);
    }

    public final void setSizeChangeListener(Function0<Unit> func) {
        sizeChangeCallback = func;
    }

    public final Function0<Unit> getSizeChangeListener() {
        return sizeChangeCallback;
    }

    public final void setActionDownListener(Function1<? super DialTimeView, Unit> func) {
        actionDownCallback = func;
    }

    public final Function1<? super DialTimeView, Unit> getActionDownListener() {
        return actionDownCallback;
    }
}
