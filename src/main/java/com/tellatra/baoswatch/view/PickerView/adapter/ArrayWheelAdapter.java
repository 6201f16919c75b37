package com.tellatra.baoswatch.view.PickerView.adapter;

import com.tellatra.baoswatch.view.WheelView.adapter.WheelAdapter;

import java.util.List;

/**
 * Wheel items taken from a list; an index outside the list gives null, which the wheel shows as
 * an empty row.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int index) {
        if (items == null || index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    @Override
    public int indexOf(T o) {
        return items == null ? -1 : items.indexOf(o);
    }
}
