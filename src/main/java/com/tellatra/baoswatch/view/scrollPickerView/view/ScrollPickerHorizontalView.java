/*
 * Makes a horizontal RecyclerView act as a picker, with LinearSnapHelper settling one item in the
 * middle. While the list scrolls and after each layout, markCenter tells the adapter, through
 * IPickerViewOperation.updateView, which visible child is the centre one, so it can be styled.
 * Only when scrolling stops, or just after an adapter is set, does updateCenter also pass the
 * centre view to ScrollPickerAdapter.notifySelected, so the selection is reported once per settle
 * and not for every frame.
 */
package com.tellatra.baoswatch.view.scrollPickerView.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tellatra.baoswatch.view.scrollPickerView.IPickerViewOperation;
import com.tellatra.baoswatch.view.scrollPickerView.adapter.ScrollPickerAdapter;

/**
 * Horizontal scroll picker: a RecyclerView whose items snap so that one sits in the middle slot.
 * After each scroll every visible item is told whether it is the centre one, and the adapter's
 * scroll listener hears which item is selected.
 */
public class ScrollPickerHorizontalView extends RecyclerView {
    /**
     * The snap helper does the snapping and is also the source of the centre view through
     * findSnapView.
     */
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();

    public ScrollPickerHorizontalView(@NonNull Context context) {
        this(context, null);
    }

    public ScrollPickerHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollPickerHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Selection is reported only at idle, when the snap has finished and the centre
                // item is final.
                if (newState == SCROLL_STATE_IDLE) {
                    updateCenter();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                markCenter();
            }
        });
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        // Posted so it runs after the new adapter's children have been laid out. Run right away,
        // there would be no centre view to report yet.
        post(this::updateCenter);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Marks the centre after each layout, so items that were just bound or reused get the
        // right look without waiting for a scroll.
        markCenter();
    }

    /** The item view closest to the middle. */
    @Nullable
    public View getCenterView() {
        LayoutManager layoutManager = getLayoutManager();
        // findSnapView picks the child whose centre is closest to the middle of the RecyclerView,
        // and gives null when there is none.
        return layoutManager == null ? null : snapHelper.findSnapView(layoutManager);
    }

    private void markCenter() {
        Adapter<?> adapter = getAdapter();
        // Adapters that do not implement IPickerViewOperation are shown without centre styling.
        if (!(adapter instanceof IPickerViewOperation)) {
            return;
        }
        View center = getCenterView();
        for (int i = 0; i < getChildCount(); i++) {
            // Every visible child is updated, both the centre and the rest, so a child that used
            // to be the centre gets its normal look back.
            View child = getChildAt(i);
            ((IPickerViewOperation) adapter).updateView(child, child == center);
        }
    }

    private void updateCenter() {
        markCenter();
        Adapter<?> adapter = getAdapter();
        View center = getCenterView();
        // Only ScrollPickerAdapter has notifySelected. Other adapters still get the styling, but
        // no selection event.
        if (adapter instanceof ScrollPickerAdapter && center != null) {
            ((ScrollPickerAdapter<?>) adapter).notifySelected(center);
        }
    }
}
