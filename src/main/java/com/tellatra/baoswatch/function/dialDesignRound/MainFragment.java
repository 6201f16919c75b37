/*
 * Shows the main page of the round dial designer: buttons for pointer, number, wallpaper and
 * scale, a row of eight colour swatches, and a four-column grid of dial elements marked from the
 * current design. initView wires all of these once. loadDialElements builds the element catalogue
 * and, as a side effect, refreshes selectedElements, dialState and maxElementCount from the host's
 * dialDesignEntity, which must be non-null. refreshElements repeats that load and hands the new
 * list to the existing adapter, so it can only run after initView has created elementAdapter.
 * onStart resets the wallpaper and scale icons and the hasCustomScale and dataLoaded flags from
 * the design's isPointer value.
 */
package com.tellatra.baoswatch.function.dialDesignRound;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dial.design.DialDesignEntity;
import app.dial.design.ElementItemDial;
import app.dial.design.ScaleItemDial;
import app.dial.listeners.FirstToggleClickListener;
import app.dial.listeners.MainColorClickListener;
import app.dial.listeners.MainElementClickListener;
import app.dial.listeners.SecondToggleClickListener;
import app.helpers.CommonHelpers;
import app.util.AppLogger;
import app.util.PreferenceStore;
import app.util.ScreenshotUtils;

import ccom.fozento.baoswatch.function.dialDesign.DialElementAdapter;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.function.dialDesign.DialScaleAdapter;
import com.tellatra.baoswatch.view.DialCustomView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;

/**
 * info 图盘 - 表盘设计Fragment
 */
public final class MainFragment extends BaseFragment {

    /**
     * Creates the selection list up front so loadDialElements can clear it on first use.
     */
    public MainFragment(DialDesignRoundActivity dialDesign) {
        super();
        this.dialDesign = dialDesign;
        selectedElements = new ArrayList<>();
    }

    public MainFragment() {
        // System re-creation path; dialDesign is then taken from the context in onAttach.
        this(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not a DialDesignRoundActivity makes this cast throw
        // ClassCastException.
        if (this.dialDesign == null) {
            this.dialDesign = (DialDesignRoundActivity) context;
        }
    }

    public static final int DEFAULT_MODE = 0;
    public DialDesignRoundActivity dialDesign;

    public List<ElementItemDial> selectedElements;
    public int maxElementCount;
    public DialDesignEntity dialState;
    /**
     * True only while the design is a pointer dial; set in onStart.
     */
    public boolean hasCustomScale;
    /**
     * True once onStart has found a non-null design, whether pointer or number.
     */
    public boolean dataLoaded;
    public List<ElementItemDial> dialElementList;
    public DialElementAdapter elementAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dial_design_main;
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // info 表盘设计：指针
        getView().findViewById(R.id.img_dial_design_main_pointer).setOnClickListener(view -> CommonHelpers.postIntPair(0, 3, org.greenrobot.eventbus.EventBus.getDefault()));
        // info 表盘设计：数字
        getView().findViewById(R.id.img_dial_design_main_number).setOnClickListener(view -> CommonHelpers.postIntPair(0, 4, org.greenrobot.eventbus.EventBus.getDefault()));
        // info 表盘设计：桌布
        getView().findViewById(R.id.img_dial_design_main_wallpaper).setOnClickListener(new FirstToggleClickListener(this));
        // info 表盘设计：刻度
        getView().findViewById(R.id.img_dial_design_main_scale).setOnClickListener(new SecondToggleClickListener(this));

        // Same eight swatches as the infograph page: positions 0 to 7, with only the first
        // selected at start.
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
                new ScaleItemDial(false, 3, 0,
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

        DialScaleAdapter dialScaleAdapter = new DialScaleAdapter(R.layout.item_dial_design_scale, dial_scale_color);
        ((RecyclerView) getView().findViewById(R.id.rv_dial_design_color)).setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The colour listener receives the swatch list, its adapter and this fragment.
        dialScaleAdapter.setOnItemClickListener(new MainColorClickListener(dial_scale_color, dialScaleAdapter, this));
        ((RecyclerView) getView().findViewById(R.id.rv_dial_design_color)).setAdapter(dialScaleAdapter);

        // Requires the host's design to be set already, since loadDialElements calls
        // requireNonNull on it.
        dialElementList = loadDialElements();

        elementAdapter = new DialElementAdapter(R.layout.item_dial_design_element, dialElementList);
        ((RecyclerView) getView().findViewById(R.id.rv_dial_design_item)).setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The element listener receives only this fragment, whose public fields hold the element
        // list, adapter, selection and cap.
        elementAdapter.setOnItemClickListener(new MainElementClickListener ( this));
        ((RecyclerView) getView().findViewById(R.id.rv_dial_design_item)).setAdapter(elementAdapter);
    }

    /**
     * Returns a fresh catalogue with selected flags set from the design, and the caller decides
     * whether to bind it. Each call also overwrites selectedElements, dialState and
     * maxElementCount.
     */
    public final List<ElementItemDial> loadDialElements() {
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

        // Removes by index, so heart rate must remain the second entry of the list above.
        if (!PreferenceStore.instance.getBoolean("device_support_hr", false)) {
            dialElementList.remove(1);
        }
        selectedElements.clear();
        // Throws NullPointerException when the host has no design.
        dialState = Objects.requireNonNull(dialDesign.dialDesignEntity);
        // Pointer dials and number dials have separate element limits; for example isPointer true
        // with dialPointerElementCount 3 gives a cap of 3.
        maxElementCount = dialState.isPointer ? dialState.dialPointerElementCount: dialState.dialNumberElementCount;
        CommonHelpers.callbackWithInt(maxElementCount,"返回的元素个数：");
        AppLogger.log("返回的元素："+dialState.dialElementList);
        // The first occurrence of each type wins, in design order, until the cap is reached;
        // design [DATE, DATE, STEP] with a cap of 1 keeps only DATE.
        for(ElementItemDial dialElement : dialState.dialElementList){
            AppLogger.log("getDialElementList "+dialElement);
            boolean contains = false;
            for (ElementItemDial value : selectedElements) {
                if (value.elementType == dialElement.elementType) {
                    contains = true;
                    break;
                }
            }
            if (!contains && selectedElements.size() < maxElementCount) selectedElements.add(dialElement);
        }

        // Only tile flags change here; a kept type without a tile, such as heart rate after its
        // removal, uses a slot of the cap without marking anything.
        for(ElementItemDial element : dialElementList){
            AppLogger.log("getDialElementList "+element);
            boolean contains = false;
            for (ElementItemDial selectedElement : selectedElements) {
                if (selectedElement.elementType == element.elementType) {
                    contains = true;
                    break;
                }
            }
            if (contains) element.selected = true;
        }
        return dialElementList;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both flags are reset before the design is checked, so with no design they stay false and
        // the default icons set next remain.
        hasCustomScale = false;
        dataLoaded = false;
        ((ImageView) getView().findViewById(R.id.img_dial_design_main_wallpaper)).setImageResource(R.mipmap.dial_design_wallpaper_default);
        ((ImageView) getView().findViewById(R.id.img_dial_design_main_scale)).setImageResource(R.mipmap.dial_design_scale_default);
        DialDesignEntity entity = dialDesign.dialDesignEntity;
        if(entity != null){
            // Pointer designs show both the custom scale and wallpaper icons; number designs keep
            // the default scale icon but still show the wallpaper icon.
            if(entity.isPointer){
                ((ImageView) getView().findViewById(R.id.img_dial_design_main_scale)).setImageResource(R.mipmap.dial_design_scale);
                ((ImageView) getView().findViewById(R.id.img_dial_design_main_wallpaper)).setImageResource(R.mipmap.dial_design_wallpaper);
                hasCustomScale = true;
                dataLoaded = true;
            }else{
                ((ImageView) getView().findViewById(R.id.img_dial_design_main_scale)).setImageResource(R.mipmap.dial_design_scale_default);
                hasCustomScale = false;
                ((ImageView) getView().findViewById(R.id.img_dial_design_main_wallpaper)).setImageResource(R.mipmap.dial_design_wallpaper);
                dataLoaded = true;
            }
        }
    }

    @SuppressLint("Range")
    @Override
    public void initListener() {

    }

    /**
     * Needs initView to have run, since it reuses elementAdapter and passes it the newly built
     * list.
     */
    public final void refreshElements() {
        dialElementList = loadDialElements();
        AppLogger.log("MainFragment更新 " + dialElementList);
        elementAdapter.setNewData(dialElementList);
    }
}
