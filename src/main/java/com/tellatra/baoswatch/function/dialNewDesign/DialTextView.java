/*
 * Draws a single line of editable text and sizes the view exactly to that text, for placing on the
 * dial design. onMeasure takes the width from the paint's advance width and the height from its
 * font metrics. setText therefore triggers a relayout, and onDraw writes the text near the bottom
 * edge. The position in the parent is kept in inParentX and inParentY, and size changes and
 * touch-downs go to optional callbacks.
 */
package com.tellatra.baoswatch.function.dialNewDesign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.AppLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// 表盘view
public final class DialTextView extends View {

    // parent ref
    public int inParentX;
    public int inParentY;

    // 画笔
    public String text = "TEXT";
    /**
     * Anti-aliased paint that holds the font size and colour; both constructors set it to 60 px
     * opaque white.
     */
    public final Paint paint = new Paint(1);
    public Function0<Unit> sizeChangeCallback;
    public Function1<? super DialTextView, Unit> actionDownCallback;

    /**
     * Truncates the float text size to whole pixels.
     */
    public final int getFontSize() {
        return (int)paint.getTextSize();
    }

    /**
     * Changes only the paint; the measured size follows at the next layout pass.
     */
    public final void setFontSize(int font) {
        paint.setTextSize((float) font);
    }

    public final int getFontColor() {
        return paint.getColor();
    }

    /**
     * Colour does not affect size, so invalidate is enough and no relayout is needed.
     */
    public final void setFontColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public final void setInParentX(int value) {
        inParentX = value;
    }

    public final void setInParentY(int value) {
        inParentY = value;
    }

    public final int getInParentX() {
        return inParentX;
    }

    public final int getInParentY() {
        return inParentY;
    }

    /**
     * Logs, then forwards to the size-change callback when one is set; the sizes themselves are
     * not passed on.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        AppLogger.log("DialTextView onSizeChanged !!!!");
        if(sizeChangeCallback != null){
            sizeChangeCallback.invoke();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is the advance width in whole pixels, and height spans the font's top to bottom
        // plus one. For example, top -56 and bottom 15 would give a height of 72.
        int textWidth = (int)paint.measureText(text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int)(fm.bottom - fm.top) + 1;
        this.setMeasuredDimension(textWidth, textHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            // The baseline sits 10 px above the bottom edge, whatever the font size.
            canvas.drawText(text, 0.0F, (float) this.getHeight() - 10, paint);
        }
    }

    // 元素view点击的 - 监听事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event != null) {
            // A touch-down calls the listener with this view only when one is set; every event
            // still goes to super.
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                AppLogger.log("DialElementView 滑动事件：按下 -》");
                // 回调
                if(actionDownCallback != null){
                    actionDownCallback.invoke(this);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public final void setSizeChangeListener(Function0<Unit> func) {
        sizeChangeCallback = func;
    }

    public final void setActionDownListener(Function1<? super DialTextView, Unit> func) {
        actionDownCallback = func;
    }

    public final String getText() {
        return text;
    }

    /**
     * Changing the text alters the measured size, hence requestLayout rather than just invalidate.
     */
    public final void setText(String text) {
        this.text = text;
        requestLayout();
    }

    public DialTextView(Context mContext) {
        super(mContext);
        paint.setTextSize(60.0f);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
    }

    public DialTextView(Context mContext, AttributeSet mAttributeSet) {
        super(mContext, mAttributeSet);
        paint.setTextSize(60.0f);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
    }

}
