/*
 * Renders the wheel from a single number, totalScrollY, taken relative to initPosition; onDraw,
 * getCurrentItem and the drag clamp all derive indices from it and itemHeight. Dragging changes
 * totalScrollY on the UI thread. A fling or snap runs on a single-thread scheduled executor and
 * posts messages to the main-looper handler, so redraws and the listener call happen on the main
 * thread. setAdapter and setCurrentItem cancel any motion and reset the scroll to zero.
 */
package com.tellatra.baoswatch.view.WheelView.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tellatra.baoswatch.view.WheelView.adapter.WheelAdapter;
import com.tellatra.baoswatch.view.WheelView.interfaces.IPickerViewData;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;
import com.tellatra.baoswatch.view.WheelView.timer.InertiaTimerTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A vertical wheel of text items (the wheel of the app's pickers). The item in the middle band is
 * the selected one; it is drawn in the centre colour with the optional label beside it, the others
 * in the outer colour. The wheel is dragged with the finger and flung (InertiaTimerTask); when it
 * stops it snaps to the nearest item and tells the OnItemSelectedListener. A cyclic wheel wraps
 * around, otherwise scrolling stops at the first and the last item.
 *
 * The scroll position is totalScrollY, in pixels from the item that was current when the wheel
 * was last set up (initPosition).
 */
public class WheelView extends View {

    /** How the two lines around the middle band are drawn: across the whole width, or as wide as the text. */
    public enum DividerType {
        FILL, WRAP
    }

    /** Messages of the wheel's handler: redraw (sent by the fling), snap (fling ended), selected. */
    public static final int WHAT_INVALIDATE = 1000;
    public static final int WHAT_SMOOTH_SCROLL = 2000;
    public static final int WHAT_ITEM_SELECTED = 3000;

    /**
     * The default height, in item pitches, when the parent does not fix the height.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Not final, because executor() replaces it after onDetachedFromWindow has shut it down.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Handler handler;
    private final GestureDetector gestureDetector;

    /**
     * The fling or snap task that is running. Each start cancels the previous one, so at most one
     * is active.
     */
    private ScheduledFuture<?> future;
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private String label;
    private boolean isLoop = true;
    private DividerType dividerType = DividerType.FILL;
    private float lineSpacingMultiplier = 1.6f;
    private int textXOffset;
    private int textColorOut = 0xFFA8A8A8;
    private int textColorCenter = 0xFF2A2A2A;
    private int dividerColor = 0xFFD5D5D5;
    /**
     * 18sp by default, converted to pixels in the constructor.
     */
    private float textSize;

    /**
     * Text height times lineSpacingMultiplier, recomputed in applyPaints; every conversion between
     * pixels and items divides by it.
     */
    private float itemHeight;
    private float totalScrollY;
    private int initPosition;
    /**
     * Raw screen Y of the last touch event, so the view's own movement does not affect drag
     * deltas.
     */
    private float previousY;
    /**
     * The item last reported to the listener, updated only by notifyItemSelected and
     * setCurrentItem.
     */
    private int selectedItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        // Bound to the main looper, so executor tasks can post redraws and selection from their
        // own thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == WHAT_INVALIDATE) {
                    invalidate();
                } else if (msg.what == WHAT_SMOOTH_SCROLL) {
                    smoothScrollToNearest();
                } else if (msg.what == WHAT_ITEM_SELECTED) {
                    notifyItemSelected();
                }
            }
        };
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                cancelFuture();
                // Replaces any running task and starts the fling task at once, repeating every 5
                // ms on the executor.
                future = executor().scheduleWithFixedDelay(new InertiaTimerTask(WheelView.this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
                return true;
            }
        });
        paintIndicator.setStrokeWidth(1.0f);
        applyPaints();
    }

    private void applyPaints() {
        paintOuterText.setColor(textColorOut);
        paintOuterText.setTextSize(textSize);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setColor(textColorCenter);
        paintCenterText.setTextSize(textSize);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setTypeface(Typeface.DEFAULT_BOLD);
        paintIndicator.setColor(dividerColor);
        Paint.FontMetrics metrics = paintCenterText.getFontMetrics();
        // The pitch runs from ascent to descent of the bold centre paint. For example, 30 px of
        // text at the default 1.6 gives 48 px.
        itemHeight = (metrics.descent - metrics.ascent) * lineSpacingMultiplier;
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter always starts at item 0 with zero scroll; callers choose the item
        // afterwards.
        setCurrentItem(0);
        requestLayout();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final void setCurrentItem(int currentItem) {
        cancelFuture();
        int count = getItemsCount();
        // Out-of-range requests are clamped, so 12 on a 10-item wheel becomes 9; an empty wheel
        // gets 0.
        this.initPosition = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        this.selectedItem = this.initPosition;
        this.totalScrollY = 0;
        invalidate();
    }

    /** The item in the middle band, from the current scroll position. */
    public final int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Rounds to the nearest item. With itemHeight 48, totalScrollY 100 and initPosition 3,
        // 100/48 ≈ 2.08 rounds to 2, giving 5. On a 10-item loop, 11 wraps to 1 and -1 wraps to 9.
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (isLoop) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        return index;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public final void setCyclic(boolean cyclic) {
        this.isLoop = cyclic;
        invalidate();
    }

    public final boolean isLoop() {
        return isLoop;
    }

    /** Text drawn to the right of the selected item, such as a unit. */
    public final void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public final void setTextColorCenter(int color) {
        this.textColorCenter = color;
        applyPaints();
        invalidate();
    }

    public final void setTextColorOut(int color) {
        this.textColorOut = color;
        applyPaints();
        invalidate();
    }

    public final void setDividerColor(int color) {
        this.dividerColor = color;
        applyPaints();
        invalidate();
    }

    public final void setDividerType(DividerType type) {
        this.dividerType = type;
        invalidate();
    }

    /** Space between items as a multiple of the text height (at least 1). */
    public final void setLineSpacingMultiplier(float multiplier) {
        // Values below 1 are ignored, and the current spacing is kept.
        if (multiplier >= 1.0f) {
            this.lineSpacingMultiplier = multiplier;
            applyPaints();
            requestLayout();
        }
    }

    /** Moves the items' text this many pixels to the right (left when negative). */
    public final void setTextXOffset(int offset) {
        this.textXOffset = offset;
        invalidate();
    }

    public final float getItemHeight() {
        return itemHeight;
    }

    public final int getInitPosition() {
        return initPosition;
    }

    public final int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public final float getTotalScrollY() {
        return totalScrollY;
    }

    /**
     * Stores the value as given; the non-cyclic bounds are enforced only in the drag handler.
     */
    public final void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    /** The wheel's own handler: the fling posts its redraw and stop messages here. */
    @Override
    public final Handler getHandler() {
        return handler;
    }

    /** Stops a running fling or snap. */
    public final void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            // cancel(true) may interrupt a tick that is in progress.
            future.cancel(true);
            future = null;
        }
    }

    /**
     * Lets a detached and reattached wheel scroll again with a new executor.
     */
    private ScheduledExecutorService executor() {
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        return executor;
    }

    private void smoothScrollToNearest() {
        cancelFuture();
        // The offset within the current item, always in [0, itemHeight), even for a negative
        // scroll. Past half an item the wheel moves forward, otherwise back: with itemHeight 48,
        // an offset of 30 gives +18 and an offset of 10 gives -10.
        float offset = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
        final float target = offset > itemHeight / 2 ? itemHeight - offset : -offset;
        future = executor().scheduleWithFixedDelay(new Runnable() {
            private float remaining = target;

            @Override
            public void run() {
                // Each 10 ms tick moves a tenth of the remaining distance, truncated, but at least
                // 1 px. For 40 px the steps are 4, then 3. Within 1 px the exact remainder is
                // added, so the scroll ends on an item boundary.
                int step = (int) (remaining * 0.1f);
                if (step == 0) {
                    step = remaining < 0 ? -1 : 1;
                }
                if (Math.abs(remaining) <= 1) {
                    totalScrollY += remaining;
                    remaining = 0;
                    cancelFuture();
                    handler.sendEmptyMessage(WHAT_INVALIDATE);
                    // Selection is reported only after the snap finishes.
                    handler.sendEmptyMessage(WHAT_ITEM_SELECTED);
                    return;
                }
                totalScrollY += step;
                remaining -= step;
                handler.sendEmptyMessage(WHAT_INVALIDATE);
            }
        }, 0, 10, TimeUnit.MILLISECONDS);
    }

    private void notifyItemSelected() {
        // Recomputes the index from the scroll, so wrapped or clamped positions reach the listener
        // as valid indices.
        selectedItem = getCurrentItem();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(selectedItem);
        }
    }

    /**
     * Items implementing IPickerViewData supply their own text; null items are drawn blank.
     */
    private String textOf(int index) {
        Object item = adapter.getItem(index);
        if (item == null) {
            return "";
        }
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height defaults to five item pitches unless the parent gives an exact height; the
        // width always takes the spec's size.
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float bandTop = centerY - itemHeight / 2;
        float bandBottom = centerY + itemHeight / 2;
        float centerX = getWidth() / 2f + textXOffset;
        // floor keeps partial in [0, itemHeight), even for a negative scroll.
        int steps = (int) Math.floor(totalScrollY / itemHeight);
        float partial = totalScrollY - steps * itemHeight;
        // Covers half the height plus one extra row, so items sliding in at the edges are drawn. A
        // height of 240 with itemHeight 48 gives ceil(2.5) + 1 = 4, so rows -4 to 4 are drawn.
        int rows = (int) Math.ceil(getHeight() / itemHeight / 2) + 1;

        Paint.FontMetrics metrics = paintCenterText.getFontMetrics();
        // Shifts the baseline so the text is vertically centred on y.
        float baselineShift = -(metrics.ascent + metrics.descent) / 2;
        String centerText = null;
        for (int row = -rows; row <= rows; row++) {
            int index = initPosition + steps + row;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + row * itemHeight - partial;
            String text = textOf(index);
            // A row is centred only when its y lies strictly inside the band. At exactly half an
            // item scrolled, both rows sit on the band edges, so none is centred and no label is
            // drawn.
            boolean inBand = y > bandTop && y < bandBottom;
            canvas.drawText(text, centerX, y + baselineShift, inBand ? paintCenterText : paintOuterText);
            if (inBand) {
                centerText = text;
            }
        }
        if (label != null && centerText != null) {
            float labelX = centerX + paintCenterText.measureText(centerText) / 2 + textSize / 4;
            // The alignment switches to LEFT only for the label and is restored, because the same
            // paint draws the centred items in the next frame.
            paintCenterText.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, labelX, centerY + baselineShift, paintCenterText);
            paintCenterText.setTextAlign(Paint.Align.CENTER);
        }
        float left = 0;
        float right = getWidth();
        if (dividerType == DividerType.WRAP && centerText != null) {
            // WRAP lines extend one textSize beyond each side of the centred text.
            float half = paintCenterText.measureText(centerText) / 2 + textSize;
            left = centerX - half;
            right = centerX + half;
        }
        canvas.drawLine(left, bandTop, right, bandTop, paintIndicator);
        canvas.drawLine(left, bandBottom, right, bandBottom, paintIndicator);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return false;
        }
        // Every event goes to the detector first. flung is true on the release that triggered
        // onFling, and then the snap below is skipped.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                previousY = event.getRawY();
                if (getParent() != null) {
                    // Keeps parent views from taking over the drag; the request is released on up
                    // or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                totalScrollY += dy;
                if (!isLoop) {
                    // A non-cyclic drag is clamped between the first and last item. With
                    // initPosition 2 and itemHeight 48, totalScrollY stays between -96 and (count
                    // - 3) * 48.
                    float top = -initPosition * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                    totalScrollY = Math.max(top, Math.min(totalScrollY, bottom));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!flung) {
                    smoothScrollToNearest();
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        // executor() creates a new executor if the view is attached and scrolled again.
        executor.shutdownNow();
        super.onDetachedFromWindow();
    }
}
