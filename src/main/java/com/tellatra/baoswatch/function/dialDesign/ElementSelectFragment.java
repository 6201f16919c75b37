/*
 * Builds the info-element page of the dial designer: a horizontal row of eight color swatches and
 * a four-column grid of data elements such as steps, heart rate and weather. Each onStart rebuilds
 * both lists, reads the host activity's dial configuration, decides which configured elements
 * count as selected under the per-dial limit, and marks the matching grid entries. Click handling
 * for both lists goes to listener classes that receive this fragment, and for colors also the
 * swatch list and its adapter.
 */
package com.tellatra.baoswatch.function.dialDesign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.CommonHelpers;
import app.res.ResourceIds;
import app.dial.design.DialDesignEntity;
import app.dial.design.ElementItemDial;
import app.dial.design.ElementScaleClickListener;
import app.dial.design.ElementSelectClickListener;
import app.dial.design.ScaleItemDial;
import app.util.AppLogger;
import app.util.PreferenceStore;
import app.util.ScreenshotUtils;

import ccom.fozento.baoswatch.function.dialDesign.DialElementAdapter;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.view.DialCustomView;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ElementSelectFragment extends BaseFragment {

    /**
     * Host activity; it comes from the constructor or, when the no-argument constructor is used
     * (as when the system re-creates the fragment), from the context in onAttach.
     */
    public DialDesignActivity dialDesign;
    /**
     * Reused across onStart calls and cleared at the start of each; entries are compared only by
     * elementType, so it never holds two entries of one type.
     */
    public final List<ElementItemDial> selectedElements;   // 用户已经选中的元素列表
    public DialDesignEntity dialConfig;
    /**
     * Indexed by maxElements for digital dials: counts 0 to 5 map to 0, 1, 0, 1, 2 and 3
     * selectable elements, so the count must lie in that range.
     */
    public final List<Integer> elementLimits;
    public int maxElements;
    public DialElementAdapter dialElementAdapter;
    public List<ElementItemDial> dialElementList;
    public static final int DEFAULT_VALUE = 0;

    public ElementSelectFragment(DialDesignActivity dialDesign) {
        super();
        this.dialDesign = dialDesign;
        selectedElements = new ArrayList();
        elementLimits = CollectionsKt.listOf(DEFAULT_VALUE, 1, DEFAULT_VALUE, 1, 2, 3);//单条的显示数量
    }

    public ElementSelectFragment() {
        this(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host passed to the constructor is kept; only a null one is replaced by casting the
        // context, which therefore must be a DialDesignActivity.
        if (this.dialDesign == null) {
            this.dialDesign = (DialDesignActivity) context;
        }
    }

    @SuppressLint("Range")
    @Override
    public void onStart() {
        super.onStart();

        // Recreated on every onStart, so swatch state does not carry over between starts of the
        // fragment.
        final List<ScaleItemDial> colorList = CollectionsKt.mutableListOf(
                new ScaleItemDial(true, DEFAULT_VALUE, DEFAULT_VALUE, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_no, DEFAULT_VALUE, ScreenshotUtils.instance.getColor(R.color.dial_design_no), 36),
                new ScaleItemDial(false, 1, DEFAULT_VALUE, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_black, DEFAULT_VALUE, ScreenshotUtils.instance.getColor(R.color.dial_design_black), 36),
                new ScaleItemDial(false, 2, DEFAULT_VALUE, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_red, DEFAULT_VALUE, ScreenshotUtils.instance.getColor(R.color.dial_design_red), 36),
                new ScaleItemDial(false, 3, DEFAULT_VALUE, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_blue, DEFAULT_VALUE, ScreenshotUtils.instance.getColor(R.color.dial_design_blue), 36),
                new ScaleItemDial(false, 4, DEFAULT_VALUE, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_gree, DEFAULT_VALUE, ScreenshotUtils.instance.getColor(R.color.dial_design_gree), 36),
                new ScaleItemDial(false, 5, DEFAULT_VALUE, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_magenta, DEFAULT_VALUE, ScreenshotUtils.instance.getColor(R.color.dial_design_magenta), 36),
                new ScaleItemDial(false, 6, DEFAULT_VALUE, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_yellow, DEFAULT_VALUE, ScreenshotUtils.instance.getColor(R.color.dial_design_yellow), 36),
                new ScaleItemDial(false, 7, DEFAULT_VALUE, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_navyblue, DEFAULT_VALUE, ScreenshotUtils.instance.getColor(R.color.dial_design_navyblue), 36)
        );
        // Built anew on each onStart, so the selected flags set below never carry over from an
        // earlier pass.
        List<ElementItemDial> elementList = CollectionsKt.mutableListOf(
                new ElementItemDial(false, DialCustomView.Element.STEP, ScreenshotUtils.instance.getString(R.string.welcome_setmysetp_title), DEFAULT_VALUE, DEFAULT_VALUE, 24),
                new ElementItemDial(false, DialCustomView.Element.HEART_RATE, ScreenshotUtils.instance.getString(R.string.manage_hr), DEFAULT_VALUE, DEFAULT_VALUE, 24),
                new ElementItemDial(false, DialCustomView.Element.DISTANCE, ScreenshotUtils.instance.getString(R.string.manage_distance), DEFAULT_VALUE, DEFAULT_VALUE, 24),
                new ElementItemDial(false, DialCustomView.Element.CALORIES, ScreenshotUtils.instance.getString(R.string.sport_detail_calories), DEFAULT_VALUE, DEFAULT_VALUE, 24),
                new ElementItemDial(false, DialCustomView.Element.DATE, ScreenshotUtils.instance.getString(R.string.sport_chart_time), DEFAULT_VALUE, DEFAULT_VALUE, 24),
                new ElementItemDial(false, DialCustomView.Element.WEATHER, ScreenshotUtils.instance.getString(R.string.settings_weather), DEFAULT_VALUE, DEFAULT_VALUE, 24),
                new ElementItemDial(false, DialCustomView.Element.ELECTRICITY, ScreenshotUtils.instance.getString(R.string.watchface_electric_quantity), DEFAULT_VALUE, DEFAULT_VALUE, 24)
        );
        //判断设备支持图标
        boolean isHr = PreferenceStore.instance.getBoolean("device_support_hr", false);
        // Index 1 is HEART_RATE only in the order just built, so this removal must come before any
        // other change to elementList.
        if (!isHr) {
            elementList.remove(1); // 心率 不支持直接删除
        }
        // 先清空所有选中项
        selectedElements.clear();
        // The configuration comes from the host activity, which must be set by this point.
        final DialDesignEntity dialConfig = dialDesign.dialDesignEntity;
        this.dialConfig = dialConfig;
        this.maxElements = resolveMaxElements(dialConfig);
        final Iterable<ElementItemDial> dialElementList = this.dialConfig.dialElementList;
        AppLogger.log("getDialElementList " + dialElementList);
        // Picks the selected set from the configured elements in their order. Example: a digital
        // dial with dialNumberElementCount 4 gives maxItem = elementLimits[4] = 2; for configured
        // [DATE, STEP, HEART_RATE, CALORIES], DATE is skipped without using a slot, STEP and
        // HEART_RATE are added, and CALORIES is dropped because the list already holds two.
        for (ElementItemDial elementItem : dialElementList) {
            boolean isAdd11 = false;
            for (ElementItemDial selectedElement : selectedElements) {
                if (selectedElement.elementType == elementItem.elementType) {
                    isAdd11 = true;
                }
            }
            int maxItem = 0;
            if (this.dialConfig.isPointer) {
                maxItem = maxElements;
            } else {
                maxItem = elementLimits.get(maxElements);
            }//显示数量
            if (!isAdd11) {
                if (this.selectedElements.size() < maxItem) {
                    if (!this.dialConfig.isPointer) {//数字
                        // With a digital count of exactly one, any type is accepted, DATE and
                        // ELECTRICITY included; elementLimits[1] is 1, so only the first distinct
                        // configured element gets in.
                        if (this.maxElements == 1) {//属性
                            selectedElements.add(elementItem);
                            continue;
                        }
                        // With any other digital count, DATE and ELECTRICITY are skipped here and
                        // use no slot; the second loop marks them in the grid instead.
                        if (elementItem.elementType == DialCustomView.Element.DATE || elementItem.elementType == DialCustomView.Element.ELECTRICITY) {
                            continue;
                        }
                        selectedElements.add(elementItem);
                    } else {
                        selectedElements.add(elementItem);
                    }
                }
            }
        }

        // Marks grid entries whose type is in the selected list, keeping the order of elementList.
        for (ElementItemDial elementItem : elementList) {
            AppLogger.log("getDialElementList " + elementItem);
            boolean isAdd = false;
            for (ElementItemDial selectedElementnuber : selectedElements) {
                if (selectedElementnuber.elementType == elementItem.elementType) {
                    isAdd = true;
                }
            }
            if (isAdd) {
                elementItem.selected = true;
            }//文件的显示效果
            if (!this.dialConfig.isPointer) {
                //数字表
                if (this.maxElements <= 1) {//属性
                    continue;
                }
                // For those larger digital counts, DATE and ELECTRICITY always show as selected,
                // whether or not the configuration listed them.
                if (elementItem.elementType == DialCustomView.Element.DATE) {
                    elementItem.selected = true;
                }
                if (elementItem.elementType == DialCustomView.Element.ELECTRICITY) {
                    elementItem.selected = true;
                }
            }
        }
        // The grid adapter below is built over this list, so the flags set above are what it first
        // draws.
        this.dialElementList = elementList;


        // Views are looked up from the fragment's root view, which onStart expects to exist; the
        // color row scrolls horizontally (orientation 0 is LinearLayoutManager.HORIZONTAL) and is
        // not reversed.
        final DialScaleAdapter dialScaleAdapter = new DialScaleAdapter(R.layout.item_dial_design_scale, colorList);
        ((RecyclerView) (getView() == null ? null : getView().findViewById(ResourceIds.rv_dial_design_color))).setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
        dialScaleAdapter.setOnItemClickListener(new ElementScaleClickListener(colorList, dialScaleAdapter, this));

        (((RecyclerView) (getView() == null ? null : getView().findViewById(ResourceIds.rv_dial_design_color)))).setAdapter(dialScaleAdapter);


        this.dialElementAdapter = new DialElementAdapter(R.layout.item_dial_design_element, this.dialElementList);
        ((RecyclerView) (getView() == null ? null : getView().findViewById(ResourceIds.rv_dial_design_item))).setLayoutManager(new GridLayoutManager(getActivity(), 4));
        this.dialElementAdapter.setOnItemClickListener(new ElementSelectClickListener(this));
        ((RecyclerView) (getView() == null ? null : getView().findViewById(ResourceIds.rv_dial_design_item))).setAdapter(this.dialElementAdapter);
    }

    /**
     * For digital dials the result indexes elementLimits; for pointer dials it is itself the
     * selection limit.
     */
    public final int resolveMaxElements(DialDesignEntity dialDesignEntity) {
        // 根据不同的配置来确定最大数值元素数量
        return dialDesignEntity.isPointer ? dialDesignEntity.dialPointerElementCount : dialDesignEntity.dialNumberElementCount;
    }


    @Override
    public void initData() {
    }

    /**
     * The title text is fixed; the close button posts the int pair (0, 0) on the default EventBus
     * and leaves its handling to subscribers.
     */
    @Override
    public void initView() {
        ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.tv_dial_design_page_title))).setText(R.string.watchface_infograph);
        ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.img_dial_design_page_close))).setOnClickListener(view -> CommonHelpers.postIntPair(0, 0, org.greenrobot.eventbus.EventBus.getDefault()));
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dial_design_scale;
    }

}
