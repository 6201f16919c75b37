/*
 * Builds a picker with up to three wheel columns inside the inherited wheelsContainer and reports
 * the chosen indices when the picker submits. setNPicker rebuilds every column from scratch, and
 * setNBy3Picker builds on it: it keeps two pairs of lists and swaps the first two wheels' adapters
 * whenever the third wheel changes. The selected indices live in the shared PickerOptions (option1
 * to option3), so values stored by setSelectOptions are also the start positions of the next
 * rebuild.
 */
package com.tellatra.baoswatch.view.PickerView.view;

import android.view.View;

import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.PickerView.configure.PickerOptions;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;

import java.util.List;

/**
 * A picker of up to three independent columns (setNPicker). With setNBy3Picker the third column
 * is a unit: choosing its second entry shows the alternative lists in the first two columns.
 */
public class OptionsPickerView<T> extends BasePickerView {
    /**
     * Each wheel stays null while its column is not shown; returnData and setSelectOptions check
     * for null before using it.
     */
    private WheelView wheel1;
    private WheelView wheel2;
    private WheelView wheel3;
    /**
     * These four lists are kept only for setNBy3Picker, so the third wheel's listener can switch
     * between the two pairs later.
     */
    private List<T> items1;
    private List<T> items1Alt;
    private List<T> items2;
    private List<T> items2Alt;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    /** Sets the columns; a null list means that column is not shown. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        // Clears the old wheels first, so calling this again replaces the columns instead of
        // adding more.
        wheelsContainer.removeAllViews();
        wheel1 = options1Items == null ? null : column(options1Items, options.label1, options.option1);
        wheel2 = options2Items == null ? null : column(options2Items, options.label2, options.option2);
        wheel3 = options3Items == null ? null : column(options3Items, options.label3, options.option3);
    }

    /**
     * Three columns where the third chooses between two pairs of lists for the first two: index 0
     * shows first/second, index 1 shows firstAlt/secondAlt. unitIndex is the third column's start.
     */
    public void setNBy3Picker(List<T> first, List<T> firstAlt, List<T> second, List<T> secondAlt, List<T> units, int unitIndex) {
        this.items1 = first;
        this.items1Alt = firstAlt;
        this.items2 = second;
        this.items2Alt = secondAlt;
        // Stored before setNPicker because column() reads options.option3 as the third wheel's
        // start index.
        options.option3 = unitIndex;
        // For example, unitIndex 1 starts the picker on firstAlt and secondAlt, so the first two
        // columns already match the unit shown in the third.
        setNPicker(unitIndex == 1 ? firstAlt : first, unitIndex == 1 ? secondAlt : second, units);
        if (wheel3 != null) {
            // The listener sits on the third wheel only. Any index other than 1 falls back to the
            // primary lists.
            wheel3.setOnItemSelectedListener(index -> {
                if (wheel1 != null) {
                    swapItems(wheel1, index == 1 ? items1Alt : items1);
                }
                if (wheel2 != null) {
                    swapItems(wheel2, index == 1 ? items2Alt : items2);
                }
            });
        }
    }

    private void swapItems(WheelView wheel, List<T> items) {
        // The index is read before setAdapter, because the new adapter's position is then set back
        // to it, so the same row number stays selected after the swap.
        int current = wheel.getCurrentItem();
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        wheel.setCurrentItem(current);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        // Also written to options, so a later setNPicker rebuild starts at these positions.
        options.option1 = option1;
        options.option2 = option2;
        options.option3 = option3;
        if (wheel1 != null) {
            wheel1.setCurrentItem(option1);
        }
        if (wheel2 != null) {
            wheel2.setCurrentItem(option2);
        }
        if (wheel3 != null) {
            wheel3.setCurrentItem(option3);
        }
    }

    /**
     * Wheels are added in call order, so the columns appear left to right as first, second, third.
     */
    private WheelView column(List<T> items, String label, int selected) {
        WheelView wheel = addWheel(label);
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        wheel.setCurrentItem(selected);
        return wheel;
    }

    @Override
    protected void returnData(View submitView) {
        if (options.optionsSelectListener != null) {
            // A column that is not shown reports index 0.
            options.optionsSelectListener.onOptionsSelect(
                    wheel1 == null ? 0 : wheel1.getCurrentItem(),
                    wheel2 == null ? 0 : wheel2.getCurrentItem(),
                    wheel3 == null ? 0 : wheel3.getCurrentItem(),
                    submitView);
        }
    }
}
