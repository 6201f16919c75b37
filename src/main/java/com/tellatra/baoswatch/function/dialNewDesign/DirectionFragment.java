package com.tellatra.baoswatch.function.dialNewDesign;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dial.design.ScaleItemDial;
import app.dial2.DirectionClickListener;
import app.dial2.DirectionColorClickListener;
import app.dial2.HorizontalArrangementClickListener;
import app.dial2.ScaleOneClickListener;
import app.dial2.ScaleZeroClickListener;
import app.dial2.VerticalArrangementClickListener;
import app.util.ScreenshotUtils;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.function.dialDesign.DialScaleAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Page 4 of the custom dial designer: edits the selected element's arrangement (vertical or
 * horizontal), text size (smaller / larger), color and, for number and custom-text elements, its
 * text. The activity plugs in what each control does: {@link #funcArrangement} (1 vertical,
 * 0 horizontal), {@link #funcScale} (0 smaller, 1 larger), {@link #funcColor} (color int) and
 * {@link #textChangeHandler} (the edited text).
 */
public final class DirectionFragment extends BaseFragment {
    /** First index of the color items. */
    public static final int INITIAL_INDEX = 0;

    /** 0 vertical, 1 horizontal, as shown by the two arrangement icons. */
    public int arrangementType;
    public DialScaleAdapter dialAdapter;
    public Function1 funcArrangement;
    public Function1 funcColor;
    public Function1 funcScale;
    public Function1 textChangeHandler;

    private final List<ScaleItemDial> colorItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dial_design_direction;
    }

    @Override
    public void initView() {
        // requireView throws if the view does not exist yet, so initView must run after the view
        // is created.
        View root = requireView();
        root.findViewById(R.id.img_dial_design_page_close).setOnClickListener(new DirectionClickListener(this));
        root.findViewById(R.id.vertical_img).setOnClickListener(new VerticalArrangementClickListener(this));
        root.findViewById(R.id.horizontal_img).setOnClickListener(new HorizontalArrangementClickListener(this));
        root.findViewById(R.id.img_dial_design_size_small).setOnClickListener(new ScaleZeroClickListener(this));
        root.findViewById(R.id.img_dial_design_size_large).setOnClickListener(new ScaleOneClickListener(this));

        // The items are filled before the adapter is built, and the adapter and the click listener
        // get the same list object.
        buildItems();
        dialAdapter = new DialScaleAdapter(R.layout.item_dial_design_scale, colorItems);
        // The listener gets the same list the adapter shows, so selection changes it makes there
        // reach the adapter.
        dialAdapter.setOnItemClickListener(new DirectionColorClickListener(colorItems, this));
        RecyclerView colors = root.findViewById(R.id.rv_dial_design_color);
        colors.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        colors.setAdapter(dialAdapter);
    }

    /**
     * Resets the color choices, "no color" (white) first and selected. The same list object is
     * refilled and returned, so the adapter and the click listener keep sharing it when the
     * activity hands it to the adapter again.
     */
    public final List<ScaleItemDial> buildItems() {
        List<ScaleItemDial> items = colorItems;
        items.clear();
        // Item 0 (no colour) starts selected. The other items follow with consecutive indexes 1 to
        // 7.
        items.add(new ScaleItemDial(true, INITIAL_INDEX, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_no, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_no), 0x24));
        items.add(new ScaleItemDial(false, INITIAL_INDEX + 1, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_black, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_black), 0x24));
        items.add(new ScaleItemDial(false, INITIAL_INDEX + 2, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_red, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_red), 0x24));
        items.add(new ScaleItemDial(false, INITIAL_INDEX + 3, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_blue, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_blue), 0x24));
        items.add(new ScaleItemDial(false, INITIAL_INDEX + 4, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_gree, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_gree), 0x24));
        items.add(new ScaleItemDial(false, INITIAL_INDEX + 5, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_magenta, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_magenta), 0x24));
        items.add(new ScaleItemDial(false, INITIAL_INDEX + 6, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_yellow, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_yellow), 0x24));
        items.add(new ScaleItemDial(false, INITIAL_INDEX + 7, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_navyblue, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_navyblue), 0x24));
        return items;
    }

    /** Shows the text field (number and custom-text elements). */
    public final void setTextInputVisible(boolean visible) {
        // Before the view exists, or after it is gone, this method and the setters below do
        // nothing.
        View root = getView();
        if (root != null) {
            root.findViewById(R.id.ll_dial_design_text_input).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Custom text takes any short text; otherwise the field takes digits only. */
    public final void setCustomTextMode(boolean customText) {
        View root = getView();
        if (root == null) {
            return;
        }
        EditText editText = root.findViewById(R.id.edit_text_et);
        editText.setInputType(customText ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces every filter the field had, so this length limit is the only one: 12
        // characters for custom text, 6 for numbers.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(customText ? 12 : 6)});
    }

    public final void setHintText(String hint) {
        View root = getView();
        if (root != null) {
            ((EditText) root.findViewById(R.id.edit_text_et)).setHint(hint);
        }
    }

    /**
     * Shows the color row. Weather and battery icons keep their own colors, so it is hidden for
     * them and shown for the text elements (week, custom text).
     */
    public final void setWeatherVisible(boolean visible) {
        View root = getView();
        if (root != null) {
            root.findViewById(R.id.ll_dial_design_color).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The battery element is an icon only: its size row is hidden. */
    public final void setElectricityMode(boolean electricity) {
        View root = getView();
        if (root != null) {
            // Only the battery element hides the size row; every other element shows it.
            root.findViewById(R.id.ll_dial_design_size).setVisibility(electricity ? View.GONE : View.VISIBLE);
        }
    }
}
