/*
 * Shows the infograph page of the round dial designer: a horizontal row of eight colour swatches
 * and a four-column grid of dial elements, with the tiles already on the design marked as
 * selected. Each time the fragment starts, onStart rebuilds both lists from scratch and reads the
 * design held by the host DialDesignRoundActivity. It keeps at most maxElementCount distinct
 * element types from that design in selectedElements, then binds new adapters whose click
 * listeners receive the lists, the adapter and this fragment with its public fields. The host's
 * dialDesignEntity must be set before onStart, or requireNonNull throws.
 */
package com.tellatra.baoswatch.function.dialDesignRound;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dial.design.DialDesignEntity;
import app.dial.design.ElementItemDial;
import app.dial.design.ScaleItemDial;
import app.dial.listeners.ColorItemClickListener;
import app.dial.listeners.ElementClickListener;
import app.helpers.CommonHelpers;
import app.util.AppLogger;
import app.util.PreferenceStore;
import app.util.ScreenshotUtils;

import ccom.fozento.baoswatch.function.dialDesign.DialElementAdapter;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.function.dialDesign.DialScaleAdapter;
import com.tellatra.baoswatch.view.DialCustomView;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;

/**
 * info 图盘：表盘元素添加 Fragment
 */
public final class ElementSelectFragment extends BaseFragment {

    /**
     * Host activity, set by the constructor or, when the constructor got null, by onAttach.
     */
    public DialDesignRoundActivity dialDesign;

    /**
     * Creates the selection list here so it exists before onStart clears and refills it.
     */
    public ElementSelectFragment(DialDesignRoundActivity dialDesign) {
        super();
        this.dialDesign = dialDesign;
        selectedElements = new ArrayList<>();
    }

    public ElementSelectFragment() {
        // Used when the system recreates the fragment; dialDesign is then filled in by onAttach.
        this(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps an activity passed to the constructor; otherwise the context must be a
        // DialDesignRoundActivity, or the cast throws ClassCastException.
        if (this.dialDesign == null) {
            this.dialDesign = (DialDesignRoundActivity) context;
        }
    }

    public static final int DEFAULT_MODE = 0;
    /**
     * Distinct element types taken from the design, capped at maxElementCount and rebuilt in each
     * onStart.
     */
    public List<ElementItemDial> selectedElements;
    /**
     * Element limit of the current design, taken from the pointer count or the number count
     * according to its isPointer flag.
     */
    public int maxElementCount;
    public DialDesignEntity dialState;
    /**
     * Catalogue shown in the grid; an entry has selected set when its type is in selectedElements.
     */
    public List<ElementItemDial> dialElementList;
    public DialElementAdapter elementAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_dial_design_scale;
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void initView() {
        ThemeTextView tv_dial_design_page_title = getView().findViewById(R.id.tv_dial_design_page_title);
        tv_dial_design_page_title.setText(R.string.watchface_infograph);
        // The close icon posts the pair (0, 0) on the default EventBus.
        getView().findViewById(R.id.img_dial_design_page_close).setOnClickListener(view -> CommonHelpers.postIntPair(0, 0, org.greenrobot.eventbus.EventBus.getDefault()));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Eight swatches with positions 0 to 7; only the first starts selected, and each takes its
        // colour from a resource through ScreenshotUtils.
        final List<ScaleItemDial> dial_scale_color = CollectionsKt.mutableListOf(
                new ScaleItemDial(true, 0, 0,
                        R.mipmap.dial_design_color_select,
                        R.mipmap.dial_design_color_no,
                        0, ScreenshotUtils.instance.getColor(
                        R.color.dial_design_no), 36),
                new ScaleItemDial(false, 1, 0,
                        R.mipmap.dial_design_color_select,
                        R.mipmap.dial_design_color_black,
                        0, ScreenshotUtils.instance.getColor(
                        R.color.dial_design_black), 36),
                new ScaleItemDial(false, 2, 0,
                        R.mipmap.dial_design_color_select,
                        R.mipmap.dial_design_color_red,
                        0, ScreenshotUtils.instance.getColor(
                        R.color.dial_design_red), 36),
                new ScaleItemDial(false,3, 0,
                        R.mipmap.dial_design_color_select,
                        R.mipmap.dial_design_color_blue,
                        0, ScreenshotUtils.instance.getColor(
                        R.color.dial_design_blue), 36),
                new ScaleItemDial(false, 4, 0,
                        R.mipmap.dial_design_color_select,
                        R.mipmap.dial_design_color_gree,
                        0, ScreenshotUtils.instance.getColor(
                        R.color.dial_design_gree), 36),
                new ScaleItemDial(false, 5, 0,
                        R.mipmap.dial_design_color_select,
                        R.mipmap.dial_design_color_magenta,
                        0, ScreenshotUtils.instance.getColor(
                        R.color.dial_design_magenta), 36),
                new ScaleItemDial(false, 6, 0,
                        R.mipmap.dial_design_color_select,
                        R.mipmap.dial_design_color_yellow,
                        0, ScreenshotUtils.instance.getColor(
                        R.color.dial_design_yellow), 36),
                new ScaleItemDial(false, 7, 0,
                        R.mipmap.dial_design_color_select,
                        R.mipmap.dial_design_color_navyblue,
                            0, ScreenshotUtils.instance.getColor(
                        R.color.dial_design_navyblue), 36)
        );


        // Seven element tiles in a fixed order; heart rate must stay at index 1, because the
        // removal below goes by index.
        List<ElementItemDial> dialElementList = CollectionsKt.mutableListOf(
                new ElementItemDial(false, DialCustomView.Element.STEP, ScreenshotUtils.instance.getString(R.string.welcome_setmysetp_title),
                        0, 0, 24),
                new ElementItemDial(false, DialCustomView.Element.HEART_RATE, ScreenshotUtils.instance.getString(R.string.manage_hr),
                        0, 0, 24),
                new ElementItemDial(false, DialCustomView.Element.DISTANCE, ScreenshotUtils.instance.getString(R.string.manage_distance),
                        0, 0, 24),
                new ElementItemDial(false, DialCustomView.Element.CALORIES, ScreenshotUtils.instance.getString(R.string.sport_detail_calories),
                        0, 0, 24),
                new ElementItemDial(false, DialCustomView.Element.DATE, ScreenshotUtils.instance.getString(R.string.sport_chart_time),
                        0, 0, 24),
                new ElementItemDial(false, DialCustomView.Element.WEATHER, ScreenshotUtils.instance.getString(R.string.settings_weather),
                        0, 0, 24),
                new ElementItemDial(false, DialCustomView.Element.ELECTRICITY, ScreenshotUtils.instance.getString(R.string.watchface_electric_quantity),
                        0, 0, 24)
        );

        // 设备不支持心率时去掉心率元素
        if (!PreferenceStore.instance.getBoolean("device_support_hr", false)) dialElementList.remove(1);

        // Clearing first makes a repeated onStart rebuild the selection instead of adding to the
        // previous one.
        selectedElements.clear();
        // Throws NullPointerException if the host has no design yet.
        dialState = Objects.requireNonNull(dialDesign.dialDesignEntity);
        maxElementCount = dialState.isPointer ? dialState.dialPointerElementCount: dialState.dialNumberElementCount;
        // Keeps the first occurrence of each element type, in the design's order, until the cap is
        // reached; for example design elements [STEP, STEP, DATE, WEATHER] with a cap of 2 give
        // [STEP, DATE].
        for(ElementItemDial dialElement : dialState.dialElementList){
            AppLogger.log("getDialElementList "+dialElement);
            boolean contains = false;
            for (ElementItemDial value : selectedElements) {
                if (value.elementType == dialElement.elementType) {
                    contains = true;
                    break;
                }
            }
            if (!contains && selectedElements.size() < maxElementCount)
                selectedElements.add(dialElement);
        }
        // Marks a tile selected when its type is in selectedElements; a kept type that has no
        // tile, such as heart rate after its removal, still uses a slot of the cap but marks
        // nothing.
        for(ElementItemDial element : dialElementList){
            AppLogger.log("getDialElementList "+element);
            boolean contains = false;
            for (ElementItemDial selectedElement : selectedElements) {
                if (selectedElement.elementType == element.elementType) {
                    contains = true;
                    break;
                }
            }
            if (contains) {
                element.selected = true;
            }
        }

        // Stored in the field so the grid adapter and the fragment passed to the listeners refer
        // to this same list.
        this.dialElementList = dialElementList;

        DialScaleAdapter dialScaleAdapter = new DialScaleAdapter(R.layout.item_dial_design_scale, dial_scale_color);
        ((RecyclerView) getView().findViewById(R.id.rv_dial_design_color)).setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The colour listener receives the swatch list, its adapter and this fragment.
        dialScaleAdapter.setOnItemClickListener(new ColorItemClickListener(dial_scale_color, dialScaleAdapter, this));
        ((RecyclerView) getView().findViewById(R.id.rv_dial_design_color)).setAdapter(dialScaleAdapter);

        // A new adapter is built on every start, so the grid shows the design as read in this
        // onStart.
        elementAdapter = new DialElementAdapter(R.layout.item_dial_design_element, this.dialElementList);
        ((RecyclerView) getView().findViewById(R.id.rv_dial_design_item)).setLayoutManager(new GridLayoutManager(getActivity(), 4));
        elementAdapter.setOnItemClickListener(new ElementClickListener(this));
        ((RecyclerView) getView().findViewById(R.id.rv_dial_design_item)).setAdapter(elementAdapter);
    }

}
