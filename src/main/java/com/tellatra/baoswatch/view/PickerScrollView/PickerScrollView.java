package com.tellatra.baoswatch.view.PickerScrollView;

import android.content.Context;
import android.util.AttributeSet;

import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;

import java.util.List;

/**
 * A non-cyclic wheel of strings that reports the chosen string itself (the sport goal picker).
 * setData replaces the strings and selects the first one.
 */
public class PickerScrollView extends WheelView {

    /** Told the string the wheel settled on. */
    public interface onSelectListener {
        void onSelect(String value);
    }

    private List<String> data;

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCyclic(false);
    }

    public void setData(List<String> data) {
        this.data = data;
        setAdapter(new ArrayWheelAdapter<>(data));
    }

    public void setOnSelectListener(final onSelectListener listener) {
        setOnItemSelectedListener(index -> {
            if (listener != null && data != null && index >= 0 && index < data.size()) {
                listener.onSelect(data.get(index));
            }
        });
    }
}
