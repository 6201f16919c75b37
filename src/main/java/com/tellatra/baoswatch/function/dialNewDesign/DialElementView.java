/*
 * Draws one dial element as an icon, a sample text or both, stacked vertically or side by side,
 * and sizes itself from those parts. The element comes from a fixed list built in the constructor
 * and is switched with setElementType. onMeasure, onDraw and the position getters all read
 * currentElement, direction, spacing and fontPaint, so they stay in step. The view's place in its
 * parent is stored as a centre point, from which getIconPosition and getTextPosition derive parent
 * coordinates. Size changes and touch-downs are reported through the two function callbacks.
 */
package com.tellatra.baoswatch.function.dialNewDesign;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;

import app.bus.event.DialElement;
import app.bus.event.Orientation;
import app.util.AppLogger;

import com.tellatra.baoswatch.bean.DialElementInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// 表盘view
public final class DialElementView extends View {

    // parent ref
    public int inParentX;
    /**
     * Together with inParentX, this is the view's centre in parent coordinates, not its top-left
     * corner. getLefTopPosition subtracts half the size to get the corner.
     */
    public int inParentY;

    // ui
    public boolean textHidden;
    /**
     * textHidden and iconHidden stop only the drawing of the text or the icon; onMeasure still
     * counts both parts.
     */
    public boolean iconHidden;
    /**
     * Vertical stacks the icon above the text; any other orientation places the icon to the left
     * of the text.
     */
    public Orientation direction = Orientation.Vertical;
    /**
     * Pixel gap between icon and text, used in measuring, drawing and the position getters alike
     * so they agree on where each part sits.
     */
    public final int spacing = 15;
    /**
     * Scratch rectangle that drawText overwrites on every draw.
     */
    public Rect textBounds = new Rect();
    /**
     * Flag 1 turns on anti-aliasing. This paint holds the text size and colour, and it is also
     * passed when drawing the icon bitmap.
     */
    public final Paint fontPaint = new Paint(1);
    public Function0<Unit> sizeChangeCallback;
    public Function1<? super DialElementView, Unit> actionDownCallback;
    /**
     * Fixed catalogue of eight element templates built in the constructor; setElementType picks
     * from it.
     */
    public final List<DialElementInfo> elements;
    /**
     * The initial element is a separate DATE instance that is not part of elements, so changes
     * made to it do not reach the catalogue.
     */
    public DialElementInfo currentElement = new DialElementInfo(
            DialElement.DATE, 2,
            0.0F, 0.0F,
            com.tellatra.baoswatch.R.mipmap.dial_design_element_date, "6"
    );

    public final DialElementInfo getCurrentElement() {
        return currentElement;
    }

    public final void setCurrentElement(DialElementInfo currentElement) {
        this.currentElement = currentElement;
    }

    /**
     * Returns the ordinal of direction, not the enum itself.
     */
    public final int getDirection() {
        return direction.ordinal();
    }

    public final void setDirection(Orientation direction) {
        this.direction = direction;
        // Only the ELECTRICITY element changes icon with orientation. The icon is written into the
        // info object itself, so a catalogue entry selected earlier keeps the new icon.
        // requestLayout follows because width and height depend on direction.
        if (currentElement.getType() == DialElement.ELECTRICITY) {
            currentElement.setIcon(direction == Orientation.Vertical
                    ? com.tellatra.baoswatch.R.mipmap.dial_design_square_element_battery_pointer
                    : com.tellatra.baoswatch.R.mipmap.dial_design_square_element_battary_pointer_1);
        }
        requestLayout();
    }

    public final int getTextColor() {
        return fontPaint.getColor();
    }

    public final int getFontColor() {
        return fontPaint.getColor();
    }

    public final void setFontColor(int color) {
        fontPaint.setColor(color);
        invalidate();
    }

    public final Point getTextPosition() {
        Point point = new Point();
        Bitmap bitmap = this.decodeIcon(currentElement.getIcon());
        Point topPos = getLefTopPosition();
        // Vertical case: x is the horizontal centre, and y is the top of the text area below the
        // icon and spacing. For example, with inParentX 200 and width 100, x is 150 + 50 = 200.
        // With inParentY 200, height 120 and a 50-high icon, y is 140 + 65 = 205.
        if (direction == Orientation.Vertical) {
            point.x = (this.getWidth() / 2) + topPos.x;
            point.y = topPos.y + (bitmap != null ? spacing + bitmap.getHeight() : 0);
        } else {
            // Horizontal case: x is the centre of the text after the icon and spacing. y centres
            // the text's bound height on the icon's middle, or on the view's middle when the icon
            // decodes to null.
            Rect textBound = new Rect();
            String text = currentElement.getIconText();
            fontPaint.getTextBounds(text, 0, text.length(), textBound);
            int textLeft = bitmap != null ? spacing + bitmap.getWidth() : 0;
            point.x = textLeft + (textBound.width() / 2) + topPos.x;
            float midY = (bitmap != null ? bitmap.getHeight() : this.getHeight()) / 2.0F;
            point.y = (int) (topPos.y + midY - (textBound.height() / 2.0f));
        }
        return point;
    }

    public final Point getIconPosition() {
        return getLefTopPosition();
    }

    /**
     * Measures only the first character of the sample text, so the result is the size of one glyph
     * rather than of the whole string.
     */
    public final Size getFontSize() {
        Rect rect = new Rect();
        String iconText = currentElement.getIconText();
        fontPaint.getTextBounds(iconText, 0, 1, rect);
        return new Size(rect.width(), rect.height());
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
     * Only forwards to the size-change callback when one is set; the new and old sizes are not
     * passed on.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (sizeChangeCallback != null) {
            // 尺寸发生变化的回调
            sizeChangeCallback.invoke();
        }
    }

    /**
     * Converts the centre point to the top-left corner; inParentX 200 with width 100 gives x 150.
     */
    private final Point getLefTopPosition() {
        Point point = new Point();
        point.x = this.inParentX - (this.getWidth() / 2);
        point.y = this.inParentY - (this.getHeight() / 2);
        return point;
    }

    /**
     * Decodes the resource anew on each call, with no caching, and measuring, drawing and the
     * position getters each call it. BitmapFactory returns null when the resource cannot be
     * decoded.
     */
    public final Bitmap decodeIcon(int icon) {
        Resources res = getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, icon);
        return bitmap;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets default dimensions first. The default branch returns and keeps them, so
        // unlisted types are not sized from their content.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int dWidth;
        int dHeight;
        Bitmap bitmap = decodeIcon(currentElement.getIcon());
        // by element type ordinal: 4-8 icon and text, 11 text only, 9-10 icon only
        switch (currentElement.getType().ordinal()) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 8: {
                Rect rect = new Rect();
                String text = currentElement.getIconText();
                fontPaint.getTextBounds(text, 0, text.length(), rect);
                // Vertical case: width is the wider of icon and text, and height stacks icon, text
                // and spacing. The comparison uses the text's bound width, but the chosen value is
                // its advance width from measureText. For example, a 60x60 icon with text 150 wide
                // and 40 high gives 150x115.
                if (direction == Orientation.Vertical) {
                    dWidth = bitmap.getWidth() > rect.width()
                            ? bitmap.getWidth() : (int) fontPaint.measureText(text);
                    dHeight = bitmap.getHeight() + rect.height() + spacing;
                } else {
                    // Horizontal case: the widths add up and the height is that of the taller
                    // part. The same example gives 60 + 150 + 15 = 225 wide and 60 high.
                    dWidth = bitmap.getWidth() + (int) fontPaint.measureText(text) + spacing;
                    dHeight = Math.max(bitmap.getHeight(), rect.height());
                }
                break;
            }
            // Text only: advance width by bound height, with no icon.
            case 11: {
                Rect rect = new Rect();
                String text = currentElement.getIconText();
                fontPaint.getTextBounds(text, 0, text.length(), rect);
                dWidth = (int) fontPaint.measureText(text);
                dHeight = rect.height();
                break;
            }
            // Icon only: exactly the bitmap size.
            case 9:
            case 10:
                dWidth = bitmap.getWidth();
                dHeight = bitmap.getHeight();
                break;
            default:
                return;
        }
        this.setMeasuredDimension(dWidth, dHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Which parts are drawn depends here on the element's child count, while onMeasure chooses
        // by type ordinal, so the two must agree for every element.
        if (canvas != null) {
            // 图标文字都有
            if (getCurrentElement().getChildCount() == 2) {
                drawIcon(canvas);
                drawText(canvas);
            } else {
                // 只有文字
                if (currentElement.getType() == DialElement.WEEK) {
                    drawText(canvas);
                } else {
                    // 只有图标
                    drawIcon(canvas);
                }
            }
        }
    }

    /**
     * When vertical, the icon is drawn at the top edge, centred across; otherwise it is drawn at
     * the left edge, centred down. These are the same offsets getTextPosition assumes.
     */
    public final void drawIcon(Canvas canvas) {
        if (!iconHidden) {
            Bitmap bitmap = this.decodeIcon(currentElement.getIcon());
            if (direction == Orientation.Vertical) {
                // 水平居中
                canvas.drawBitmap(bitmap, (this.getWidth() / 2.0f) - (bitmap.getWidth() / 2.0f), 0.0F, fontPaint);
            } else {
                // 垂直居中
                canvas.drawBitmap(bitmap, 0.0F, (this.getHeight() / 2.0f) - (bitmap.getHeight() / 2.0f), fontPaint);
            }
        }
    }

    public final void drawText(Canvas canvas) {
        if (!textHidden) {
            String text = currentElement.getIconText();
            fontPaint.getTextBounds(text, 0, text.length(), textBounds);
            Bitmap bitmap = this.decodeIcon(currentElement.getIcon());
            // Vertical case: the text baseline sits on the view's bottom edge, and the text is
            // centred across by its bound width.
            if (direction == Orientation.Vertical) {
                canvas.drawText(
                        currentElement.getIconText(),
                        (this.getWidth() / 2.0f) - textBounds.width() / 2.0f,
                        this.getHeight(),
                        fontPaint
                );
            } else {
                // Horizontal case: the text starts after the icon and spacing. Adding half the
                // bound height to the middle lowers the baseline so the glyphs appear centred down
                // the view.
                float x = bitmap != null ? bitmap.getWidth() + spacing : 0.0F;
                float y = (this.getHeight() / 2.0f) + (textBounds.height() / 2.0f);
                canvas.drawText(
                        currentElement.getIconText(),
                        x,
                        y,
                        fontPaint
                );
            }
        }
    }

    // 元素view点击的 - 监听事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null) {
            // Only ACTION_DOWN triggers the callback, which receives this view. The value returned
            // by super decides whether later events of the same gesture are delivered here.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                AppLogger.log("DialElementView 滑动事件：按下 -》");
                // 回调
                actionDownCallback.invoke(this);
            }
        }
        return super.onTouchEvent(event);
    }

    // 设置view尺寸变化的监听
    public final void setSizeChangeListener(Function0<Unit> func) {
        sizeChangeCallback = func;
    }

    public final Function0<Unit> getSizeChangeListener() {
        return sizeChangeCallback;
    }

    // 事件view点击的监听事件
    public final void setActionDownListener(Function1<? super DialElementView, Unit> func) {
        actionDownCallback = func;
    }

    public final Function1<? super DialElementView, Unit> getActionDownListener() {
        return actionDownCallback;
    }

    public final void setElementType(DialElement type) {
        // Scans every entry, so the last one matching the type wins. When none matches, the
        // current element stays as it was and no relayout is requested.
        for (DialElementInfo viewInfo : elements) {
            if (viewInfo.getType() != type) continue;
            currentElement = viewInfo;
            requestLayout();
        }
    }

    /**
     * The text paint is set to 55 px, opaque white and fill. Of the eight templates, the five with
     * child count 2 carry an icon and sample text. WEATHER and ELECTRICITY have an icon with null
     * text, and WEEK has icon 0 with the text SAT.
     */
    public DialElementView(Context mContext) {
        super(mContext);
        fontPaint.setTextSize(55.0f);
        fontPaint.setColor(0xFFFFFFFF);
        fontPaint.setStyle(Paint.Style.FILL);
        elements = CollectionsKt.listOf(
                new DialElementInfo(
                        DialElement.DATE, 2,
                        0.0F, 0.0F,
                        com.tellatra.baoswatch.R.mipmap.dial_design_element_date, "6"
                ),
                new DialElementInfo(
                        DialElement.STEP, 2,
                        0.0F, 0.0F,
                        com.tellatra.baoswatch.R.mipmap.dial_design_element_step, "10000"
                ),
                new DialElementInfo(
                        DialElement.HEART_RATE, 2,
                        0.0F, 0.0F,
                        com.tellatra.baoswatch.R.mipmap.dial_design_element_hr, "089"
                ),
                new DialElementInfo(
                        DialElement.DISTANCE, 2,
                        0.0F, 0.0F,
                        com.tellatra.baoswatch.R.mipmap.dial_design_element_dis, "00.00"
                ),
                new DialElementInfo(
                        DialElement.CALORIES, 2,
                        0.0F, 0.0F,
                        com.tellatra.baoswatch.R.mipmap.dial_design_element_cal, "0100"
                ),
                new DialElementInfo(
                        DialElement.WEATHER, 1,
                        0.0F, 0.0F,
                        com.tellatra.baoswatch.R.mipmap.dial_design_element_weather, null
                ),
                new DialElementInfo(
                        DialElement.ELECTRICITY, 1,
                        0.0F, 0.0F,
                        com.tellatra.baoswatch.R.mipmap.dial_design_square_element_battery_pointer, null
                ),
                new DialElementInfo(
                        DialElement.WEEK, 1,
                        0.0F, 0.0F,
                        0, "SAT"
                )
        );
    }

    /**
     * Same setup as the one-argument constructor, used when the view is inflated from layout XML
     * with attributes.
     */
    public DialElementView(Context mContext, AttributeSet mAttributeSet) {
        super(mContext, mAttributeSet);
        fontPaint.setTextSize(55.0f);
        fontPaint.setColor(0xFFFFFFFF);
        fontPaint.setStyle(Paint.Style.FILL);
        elements = CollectionsKt.listOf(
                new DialElementInfo(
                        DialElement.DATE, 2,
                        0.0F, 0.0F,
                        com.tellatra.baoswatch.R.mipmap.dial_design_element_date, "6"
                ),
                new DialElementInfo(
                        DialElement.STEP, 2,
                        0.0F, 0.0F,
                        com.tellatra.baoswatch.R.mipmap.dial_design_element_step, "10000"
                ),
                new DialElementInfo(
                        DialElement.HEART_RATE, 2,
                        0.0F, 0.0F,
                        com.tellatra.baoswatch.R.mipmap.dial_design_element_hr, "089"
                ),
                new DialElementInfo(
                        DialElement.DISTANCE, 2,
                        0.0F, 0.0F,
                        com.tellatra.baoswatch.R.mipmap.dial_design_element_dis, "00.00"
                ),
                new DialElementInfo(
                        DialElement.CALORIES, 2,
                        0.0F, 0.0F,
                        com.tellatra.baoswatch.R.mipmap.dial_design_element_cal, "0100"
                ),
                new DialElementInfo(
                        DialElement.WEATHER, 1,
                        0.0F, 0.0F,
                        com.tellatra.baoswatch.R.mipmap.dial_design_element_weather, null
                ),
                new DialElementInfo(
                        DialElement.ELECTRICITY, 1,
                        0.0F, 0.0F,
                        com.tellatra.baoswatch.R.mipmap.dial_design_square_element_battery_pointer, null
                ),
                new DialElementInfo(
                        DialElement.WEEK, 1,
                        0.0F, 0.0F,
                        0, "SAT"
                )
        );
    }
}
