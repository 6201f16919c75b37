/*
 * Builds the digital-number page of the dial editor. initView sets the page title and gives the
 * close icon a NumberClickListener that holds this fragment. onStart then fills two lists in the
 * shared scale layout: eight color swatches in a horizontal row and five number styles in a
 * three-column grid. Each list goes into its own DialScaleAdapter, and that adapter's click
 * listener receives the same list and adapter, so taps are handled against the items being shown.
 * Because onStart rebuilds both lists and adapters, every start replaces the items the previous
 * start showed.
 */
package com.tellatra.baoswatch.function.dialNewDesign;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dial.design.ScaleItemDial;
import app.dial2.DialColorClickListener;
import app.dial2.NumberClickListener;
import app.dial2.NumberItemClickListener;
import app.util.ScreenshotUtils;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.function.dialDesign.DialScaleAdapter;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Dial Digital Selection Interface Fragment
 */
public final class NumberFragment extends BaseFragment {

    /**
     * Base for the index passed to each item: with 0, the colors get indices 0 to 7 and the number
     * styles get 0 to 4.
     */
    public static final int INITIAL_INDEX = 0;

    /**
     * The fragment has no fields, so the system can re-create it through this constructor with
     * nothing else to set.
     */
    public NumberFragment() {
    }

    /**
     * Same layout as the pointer page, so both pages look up the same title, close, color and item
     * view ids.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_dial_design_scale;
    }

    @Override
    public void initData() {

    }

    /**
     * Needs the fragment's view to exist: without one, each lookup yields null and the setText or
     * setOnClickListener call that follows throws.
     */
    @Override
    public void initView() {
        View rootView = getView();
        ((ThemeTextView) (rootView == null ? null : rootView.findViewById(R.id.tv_dial_design_page_title))).setText(R.string.watchface_digital);
        View rootView1 = getView();
        ((ImageView) (rootView1 == null ? null : rootView1.findViewById(R.id.img_dial_design_page_close))).setOnClickListener(new NumberClickListener(this));
    }

    /**
     * Every start builds new item lists and adapters, so each pass begins with the first color
     * built with true and every other color and style built with false.
     */
    @Override
    public void onStart() {
        super.onStart();
        //Set up color information
        final List<ScaleItemDial> colorList = CollectionsKt.mutableListOf(
                new ScaleItemDial(true, INITIAL_INDEX + 0, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_no, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_no), 0x24),
                new ScaleItemDial(false, INITIAL_INDEX + 1, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_black, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_black), 0x24),
                new ScaleItemDial(false, INITIAL_INDEX + 2, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_red, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_red), 0x24),
                new ScaleItemDial(false, INITIAL_INDEX + 3, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_blue, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_blue), 0x24),
                new ScaleItemDial(false, INITIAL_INDEX + 4, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_gree, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_gree), 0x24),
                new ScaleItemDial(false, INITIAL_INDEX + 5, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_magenta, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_magenta), 0x24),
                new ScaleItemDial(false, INITIAL_INDEX + 6, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_yellow, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_yellow), 0x24),
                new ScaleItemDial(false, INITIAL_INDEX + 7, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_navyblue, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_navyblue), 0x24));
        // Set up number style items
        final List<ScaleItemDial> scaleItemList = CollectionsKt.mutableListOf(
                new ScaleItemDial(false, INITIAL_INDEX + 0, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_number_type0, 0, 0, 0x60),
                new ScaleItemDial(false, INITIAL_INDEX + 1, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_number_type1, 0, 0, 0x60),
                new ScaleItemDial(false, INITIAL_INDEX + 2, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_number_type2, 0, 0, 0x60),
                new ScaleItemDial(false, INITIAL_INDEX + 3, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_number_type3, 0, 0, 0x60),
                new ScaleItemDial(false, INITIAL_INDEX + 4, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_number_type4, 0, 0, 0x60));
        // The color adapter and its listener share colorList; unlike the pointer page's color
        // listener, this one is given no reference to the fragment.
        final DialScaleAdapter colorAdapter = new DialScaleAdapter(R.layout.item_dial_design_scale, colorList);
        View rootView = getView();
        ((RecyclerView) (rootView == null ? null : rootView.findViewById(R.id.rv_dial_design_color))).setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        colorAdapter.setOnItemClickListener(new DialColorClickListener(colorList, colorAdapter));
        View rootView2 = getView();
        ((RecyclerView) (rootView2 == null ? null : rootView2.findViewById(R.id.rv_dial_design_color))).setAdapter(colorAdapter);

        // Number styles use the same item layout as the colors but sit in a three-column grid, so
        // the five styles fill one row of three and a second row of two.
        final DialScaleAdapter scaleAdapter = new DialScaleAdapter(R.layout.item_dial_design_scale, scaleItemList);
        View rootView1 = getView();
        ((RecyclerView) (rootView1 == null ? null : rootView1.findViewById(R.id.rv_dial_design_item))).setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // As with the colors, the listener gets the exact list and adapter it serves, so it works
        // on the same items the grid shows.
        scaleAdapter.setOnItemClickListener(new NumberItemClickListener(scaleItemList, scaleAdapter));
        View rootView3 = getView();
        ((RecyclerView) (rootView3 == null ? null : rootView3.findViewById(R.id.rv_dial_design_item))).setAdapter(scaleAdapter);
    }

    @Override
    public void onFirstVisible() {

    }

    @Override
    public void release() {
    }
}
