package com.tellatra.baoswatch.view.scrollPickerView.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellatra.baoswatch.view.scrollPickerView.IPickerViewOperation;
import com.tellatra.baoswatch.view.scrollPickerView.IViewProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a scroll picker: shows {@link #visibleItemNumber} items at a time and pads the data
 * with empty (null) items at both ends, so that the first and the last real item can reach the
 * selected (centre) slot. Item views come from an {@link IViewProvider}; the picker view reports
 * the item that reaches the centre to the {@link OnScrollListener}.
 */
public class ScrollPickerAdapter<T> extends RecyclerView.Adapter<ScrollPickerAdapter.PickerHolder> implements IPickerViewOperation {

    /** Told which item view is now in the selected slot. */
    public interface OnScrollListener {
        void onScrolled(View item);
    }

    /** Told when a real item is tapped. */
    public interface OnClickListener {
        void onSelectedItemClicked(View item);
    }

    public static class PickerHolder extends RecyclerView.ViewHolder {
        public PickerHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public final Context context;
    public final IViewProvider<T> viewProvider;
    public final List<T> items = new ArrayList<>();
    public final int visibleItemNumber;
    public OnScrollListener onScrollListener;
    public OnClickListener onClickListener;
    public int lineColor = Color.TRANSPARENT;
    public boolean horizontal = true;

    /**
     * @param visibleItemNumber odd number of items shown at once (the middle one is selected)
     */
    public ScrollPickerAdapter(Context context, IViewProvider<T> viewProvider, List<T> data, int visibleItemNumber) {
        this.context = context;
        this.viewProvider = viewProvider;
        // OR with 1 makes the count odd, so 4 becomes 5 and 5 stays, leaving a single centre slot.
        // Zero and negatives end up as 1.
        this.visibleItemNumber = Math.max(1, visibleItemNumber | 1);
        setList(data);
    }

    private void setList(List<T> data) {
        items.clear();
        // Half the visible count of nulls goes at each end. With 5 visible, 2 go before and 2
        // after, so 3 items take 7 positions.
        int padding = getSelectedItemOffset();
        for (int i = 0; i < padding; i++) {
            items.add(null);
        }
        if (data != null) {
            // Null data leaves only the padding.
            items.addAll(data);
        }
        for (int i = 0; i < padding; i++) {
            items.add(null);
        }
    }

    /** Replaces the data and redraws. */
    public void setNewList(List<T> data) {
        setList(data);
        notifyDataSetChanged();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    /** Called by the picker view when an item has become the selected one. */
    public void notifySelected(View item) {
        // Null views are not reported.
        if (onScrollListener != null && item != null) {
            onScrollListener.onScrolled(item);
        }
    }

    @NonNull
    @Override
    public PickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewProvider.resLayout(), parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (horizontal && parent.getWidth() > 0) {
            // Each item gets an equal share of the picker's width, or of its height when vertical.
            // Before the parent has a size, the layout's own size is kept.
            params.width = parent.getWidth() / visibleItemNumber;
        } else if (!horizontal && parent.getHeight() > 0) {
            params.height = parent.getHeight() / visibleItemNumber;
        }
        view.setLayoutParams(params);
        return new PickerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PickerHolder holder, int position) {
        final T item = items.get(position);
        viewProvider.onBindView(holder.itemView, item, position);
        // Padding (null) items get no click listener, and a recycled view loses any listener it
        // had.
        holder.itemView.setOnClickListener(item == null ? null : v -> {
            if (onClickListener != null) {
                onClickListener.onSelectedItemClicked(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void updateView(View view, boolean isCenter) {
        viewProvider.updateView(view, isCenter);
    }

    @Override
    public int getVisibleItemNumber() {
        return visibleItemNumber;
    }

    @Override
    public int getSelectedItemOffset() {
        // Index of the centre slot counted from either end: 5 visible gives 2.
        return visibleItemNumber / 2;
    }

    @Override
    public int getLineColor() {
        return lineColor;
    }
}
