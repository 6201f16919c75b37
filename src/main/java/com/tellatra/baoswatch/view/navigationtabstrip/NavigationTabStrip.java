/*
 * Draws equally wide tab titles and a rounded strip under the active tab, and picks the tab from a
 * tap's x position. State is shared through tabIndex, the chosen tab, and stripPosition, a float
 * measured in tabs. A ValueAnimator moves stripPosition between the two tabs, and onDraw uses it
 * both to place the strip and to fade each title's colour. setTabIndex calls onStartTabSelected
 * first and onEndTabSelected last. The end call comes right away when nothing is animated, or when
 * an animation finishes without being cancelled.
 */
package com.tellatra.baoswatch.view.navigationtabstrip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of equally wide tab titles with a strip under the active one. Tapping a tab moves the
 * strip there; the listener hears when the move starts and when it ends.
 */
public class NavigationTabStrip extends View {

    /**
     * Start is called before tabIndex changes. End is called once the strip has reached the tab,
     * and is skipped if the move is cancelled by a newer selection.
     */
    public interface OnTabStripSelectedIndexListener {
        void onStartTabSelected(String title, int index);

        void onEndTabSelected(String title, int index);
    }

    private static final long ANIMATION_DURATION = 250L;

    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF stripBounds = new RectF();
    private String[] titles = new String[0];
    private int activeColor = Color.WHITE;
    private int inactiveColor = Color.GRAY;
    /**
     * -1 means no tab is chosen yet. onDraw then draws no strip, and the first selection jumps
     * straight to the tab instead of animating.
     */
    private int tabIndex = -1;
    /** Position of the strip in tabs, animated between indices. */
    private float stripPosition;
    /**
     * Kept so a new selection can cancel a move that is still running.
     */
    private ValueAnimator animator;
    private OnTabStripSelectedIndexListener listener;

    public NavigationTabStrip(Context context) {
        this(context, null);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        stripPaint.setStyle(Paint.Style.FILL);
        // The stroke width is never used to stroke anything: it stores the strip's height (3dp),
        // which onMeasure and onDraw read.
        stripPaint.setStrokeWidth(3 * density);
    }

    public void setTitles(int[] titleResIds) {
        String[] strings = new String[titleResIds.length];
        for (int i = 0; i < titleResIds.length; i++) {
            strings[i] = getResources().getString(titleResIds[i]);
        }
        setTitles(strings);
    }

    public void setTitles(String... titles) {
        // A null array becomes an empty one, so the methods that read titles.length never see
        // null.
        this.titles = titles != null ? titles : new String[0];
        // Pulls the selection back into range when the new list is shorter. For example, with tab
        // 4 chosen and 3 new titles, the choice becomes tab 2. An empty list sets tabIndex to -1
        // and stripPosition to 0.
        if (tabIndex >= this.titles.length) {
            tabIndex = this.titles.length - 1;
            stripPosition = Math.max(0, tabIndex);
        }
        requestLayout();
        invalidate();
    }

    public String[] getTitles() {
        return titles;
    }

    public void setActiveColor(int color) {
        activeColor = color;
        invalidate();
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        invalidate();
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setOnTabStripSelectedIndexListener(OnTabStripSelectedIndexListener listener) {
        this.listener = listener;
    }

    /** Selects a tab without animating. */
    public void setTabIndex(int index) {
        setTabIndex(index, false);
    }

    /**
     * Selects a tab. Selecting the current tab again does nothing unless force is set; the
     * listener is told in both cases that a selection happened.
     */
    public void setTabIndex(final int index, boolean force) {
        // An index out of range is ignored without calling the listener.
        if (titles.length == 0 || index < 0 || index >= titles.length) {
            return;
        }
        // Choosing the tab that is already active does nothing unless force is set; with force,
        // the listener hears both start and end again.
        if (index == tabIndex && !force) {
            return;
        }
        final String title = titles[index];
        if (listener != null) {
            listener.onStartTabSelected(title, index);
        }
        // Cancelling sets the old animation's cancelled flag, so its end callback does not report
        // a tab that is no longer the target.
        if (animator != null) {
            animator.cancel();
        }
        // Moves without animation on the first selection, when force is set, or before layout
        // (when the width is unknown). In those cases the end call comes right away.
        final boolean animate = tabIndex >= 0 && !force && isLaidOut();
        tabIndex = index;
        if (!animate) {
            stripPosition = index;
            invalidate();
            if (listener != null) {
                listener.onEndTabSelected(title, index);
            }
            return;
        }
        // Starts from the current stripPosition, not the old index, so a move that interrupts
        // another carries on from where the strip is.
        animator = ValueAnimator.ofFloat(stripPosition, index);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> {
            stripPosition = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // One flag per animation, so cancelling one move cannot silence the end call of the
            // next.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onEndTabSelected(title, index);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = titlePaint.getFontMetrics();
        // Height is the full text height plus four strip heights plus vertical padding.
        // resolveSize still caps it, or overrides it, according to the parent's spec.
        int wanted = (int) (fm.bottom - fm.top + 4 * stripPaint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (titles.length == 0) {
            return;
        }
        // For example, 3 tabs in a 300px view gives tabWidth 100, with the tab centres at 50, 150
        // and 250.
        float tabWidth = (float) getWidth() / titles.length;
        float stripHeight = stripPaint.getStrokeWidth();
        float centerY = (getHeight() - stripHeight) / 2f;
        // Centres the text on centerY, the middle of the area above the strip, by shifting the
        // baseline by half of ascent plus descent.
        float baseline = centerY - (titlePaint.ascent() + titlePaint.descent()) / 2f;
        for (int i = 0; i < titles.length; i++) {
            // A tab's distance from the strip, capped at 1, sets its colour. When the strip is
            // halfway between tabs 0 and 1 (stripPosition 0.5), both titles get the colour halfway
            // between the active and inactive colours.
            float distance = Math.min(1f, Math.abs(stripPosition - i));
            titlePaint.setColor(blend(activeColor, inactiveColor, distance));
            canvas.drawText(titles[i], tabWidth * i + tabWidth / 2f, baseline, titlePaint);
        }
        if (tabIndex >= 0) {
            stripPaint.setColor(activeColor);
            // The strip covers the middle 60% of a tab. At stripPosition 1 with tabWidth 100, it
            // runs from 120 to 180.
            float left = stripPosition * tabWidth + tabWidth * 0.2f;
            stripBounds.set(left, getHeight() - stripHeight, left + tabWidth * 0.6f, getHeight());
            canvas.drawRoundRect(stripBounds, stripHeight / 2f, stripHeight / 2f, stripPaint);
        }
    }

    /**
     * Mixes each ARGB channel linearly. Fraction 0 gives from, and 1 gives to.
     */
    private static int blend(int from, int to, float fraction) {
        float inverse = 1f - fraction;
        int a = (int) (Color.alpha(from) * inverse + Color.alpha(to) * fraction);
        int r = (int) (Color.red(from) * inverse + Color.red(to) * fraction);
        int g = (int) (Color.green(from) * inverse + Color.green(to) * fraction);
        int b = (int) (Color.blue(from) * inverse + Color.blue(to) * fraction);
        return Color.argb(a, r, g, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (titles.length == 0 || !isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Maps x to a tab. For example, x 250 in a 300px view with 3 tabs gives 250 / 100 =
            // tab 2. The clamp below covers x at the right edge or outside the view.
            int index = (int) (event.getX() / ((float) getWidth() / titles.length));
            setTabIndex(Math.max(0, Math.min(titles.length - 1, index)), false);
            performClick();
        }
        // The return is true even on ACTION_DOWN so the view goes on to receive the ACTION_UP that
        // does the selecting.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
