/*
 * Drives the main page of the dial design screen: four image buttons, a horizontal color strip and
 * a four-column grid of watch-face elements. The pointer and number buttons post an int pair to
 * the default EventBus, while wallpaper, scale, color and element clicks go to listener objects
 * that are handed this fragment. buildDialElements reads the host activity's dialDesignEntity,
 * refills selectedElements from the entity's saved elements under a per-dial limit, and flags the
 * matching grid items as selected. The activity must be set, through the constructor or onAttach,
 * before initView, onStart or refreshElements run, since all of them read
 * activity.dialDesignEntity.
 */
package com.tellatra.baoswatch.function.dialDesign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.CommonHelpers;
import app.res.ResourceIds;
import app.dial.design.DialDesignEntity;
import app.dial.design.DialElementClickListener;
import app.dial.design.ElementItemDial;
import app.dial.design.MainFragmentFirstClickListener;
import app.dial.design.MainFragmentSecondClickListener;
import app.dial.design.MainScaleClickListener;
import app.dial.design.ScaleItemDial;
import app.util.AppLogger;
import app.util.PreferenceStore;
import app.util.ScreenshotUtils;

import ccom.fozento.baoswatch.function.dialDesign.DialElementAdapter;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.view.DialCustomView;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MainFragment extends BaseFragment {

    /**
     * Host activity whose dialDesignEntity supplies the dial being edited; null after the
     * no-argument constructor until onAttach fills it in.
     */
    public DialDesignActivity activity;
    /**
     * Set in onStart: true only when the current entity is a pointer dial.
     */
    public boolean scaleSelected;
    /**
     * Set in onStart: true whenever the activity has an entity, false when it has none.
     */
    public boolean wallpaperSelected;
    /**
     * Indexed by sizeLevel only for number dials; for example sizeLevel 4 gives levelSizes.get(4)
     * = 2 selectable elements, and a sizeLevel outside 0 to 5 would throw
     * IndexOutOfBoundsException in buildDialElements.
     */
    public final List<Integer> levelSizes;
    public DialElementAdapter dialElementAdapter;
    public List<ElementItemDial> dialElementList;

    /**
     * Elements accepted from the entity's saved list; cleared and refilled on every
     * buildDialElements call, so it never carries entries from a previous build.
     */
    public List<ElementItemDial> selectedElements;

    /**
     * Entity captured by the last buildDialElements call.
     */
    public DialDesignEntity dialConfig;
    /**
     * Result of resolveLimit for dialConfig: used directly as the element cap for pointer dials,
     * but as an index into levelSizes for number dials.
     */
    public int sizeLevel;

    public static final int DEFAULT_POSITION = 0;

    @Override
    @SuppressLint("Range")
    public void initListener() {
    }

    @Override
    public void onFirstVisible() {
    }

    @Override
    public void initView() {
        
        // Every lookup here expects the fragment's view to exist; if getView returns null the cast
        // yields null and the setOnClickListener call throws NullPointerException. The pointer and
        // number buttons differ only in the second value posted, 3 versus 4.
        View m = getView();
        ((ImageView) (m == null ? null : (ImageView) m.findViewById(ResourceIds.img_dial_design_main_pointer)))
                .setOnClickListener(v -> CommonHelpers.postIntPair(0, 3, org.greenrobot.eventbus.EventBus.getDefault()));

        
        View m2 = getView();
        ((ImageView) (m2 == null ? null : (ImageView) m2.findViewById(ResourceIds.img_dial_design_main_number)))
                .setOnClickListener(v -> CommonHelpers.postIntPair(0, 4, org.greenrobot.eventbus.EventBus.getDefault()));

       
        View m3 = getView();
        ((ImageView) (m3 == null ? null : (ImageView) m3.findViewById(ResourceIds.img_dial_design_main_wallpaper)))
                .setOnClickListener(new MainFragmentFirstClickListener(MainFragment.this));

        
        View m4 = getView();
        ((ImageView) (m4 == null ? null : (ImageView) m4.findViewById(ResourceIds.img_dial_design_main_scale)))
                .setOnClickListener(new MainFragmentSecondClickListener(MainFragment.this));

        
        // Eight color choices with ids 0 to 7; only the first entry starts selected.
        List<ScaleItemDial> colorList2 = CollectionsKt.mutableListOf(new ScaleItemDial[]{
                new ScaleItemDial(true, 0, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_no, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_no), 36),
                new ScaleItemDial(false, 1, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_black, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_black), 36),
                new ScaleItemDial(false, 2, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_red, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_red), 36),
                new ScaleItemDial(false, 3, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_blue, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_blue), 36),
                new ScaleItemDial(false, 4, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_gree, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_gree), 36),
                new ScaleItemDial(false, 5, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_magenta, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_magenta), 36),
                new ScaleItemDial(false, 6, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_yellow, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_yellow), 36),
                new ScaleItemDial(false, 7, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_navyblue, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_navyblue), 36)
        });

        // 创建刻度适配器
        DialScaleAdapter adapter2 = new DialScaleAdapter(R.layout.item_dial_design_scale, colorList2);
        // 设置颜色列表的布局管理器
        View m6 = getView();
        ((RecyclerView) (m6 == null ? null : (RecyclerView) m6.findViewById(ResourceIds.rv_dial_design_color)))
                .setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // The listener receives the list and adapter as well as this fragment, so a click is
        // handled against the same objects the strip shows.
        adapter2.setOnItemClickListener(new MainScaleClickListener(colorList2, adapter2, MainFragment.this));
        View m8 = getView();
        ((RecyclerView) (m8 == null ? null : (RecyclerView) m8.findViewById(ResourceIds.rv_dial_design_color))).setAdapter(adapter2);

       
        // Builds the grid data from the activity's entity; this throws if
        // activity.dialDesignEntity is null, because resolveLimit reads it without a check.
        dialElementList = buildDialElements();
        dialElementAdapter = new DialElementAdapter(R.layout.item_dial_design_element, dialElementList);
        View m10 = getView();
        ((RecyclerView) (m10 == null ? null : (RecyclerView) m10.findViewById(ResourceIds.rv_dial_design_item)))
                .setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Element clicks get the fragment itself, whose public selectedElements, sizeLevel and
        // refreshElements are reachable from the listener.
        dialElementAdapter.setOnItemClickListener(new DialElementClickListener(MainFragment.this));

        View m12 = getView();
        RecyclerView recyclerView = (RecyclerView) (m12 == null ? null : m12.findViewById(ResourceIds.rv_dial_design_item));
        recyclerView.setAdapter(dialElementAdapter);

    }

    /**
     * Picks the element count for the dial type: dialPointerElementCount when isPointer is true,
     * otherwise dialNumberElementCount; a number dial with dialNumberElementCount 3 returns 3,
     * which buildDialElements then uses as an index into levelSizes.
     */
    public final int resolveLimit(DialDesignEntity entity) {
        if (!entity.isPointer) {
            return entity.dialNumberElementCount;
        }
        return entity.dialPointerElementCount;
    }

    /**
     * Returns the seven selectable elements (six without heart-rate support), each with selected
     * set when it is already on the dial or is locked on by a larger number-dial size. As a side
     * effect it resets selectedElements, dialConfig and sizeLevel from the activity's current
     * entity.
     */
    public final List<ElementItemDial> buildDialElements() {
        List<ElementItemDial> base = CollectionsKt.mutableListOf(new ElementItemDial[]{
                new ElementItemDial(false, DialCustomView.Element.STEP, ScreenshotUtils.instance.getString(R.string.welcome_setmysetp_title), 0, 0, 24),
                new ElementItemDial(false, DialCustomView.Element.HEART_RATE, ScreenshotUtils.instance.getString(R.string.manage_hr), 0, 0, 24),
                new ElementItemDial(false, DialCustomView.Element.DISTANCE, ScreenshotUtils.instance.getString(R.string.manage_distance), 0, 0, 24),
                new ElementItemDial(false, DialCustomView.Element.CALORIES, ScreenshotUtils.instance.getString(R.string.sport_detail_calories), 0, 0, 24),
                new ElementItemDial(false, DialCustomView.Element.DATE, ScreenshotUtils.instance.getString(R.string.sport_chart_time), 0, 0, 24),
                new ElementItemDial(false, DialCustomView.Element.WEATHER, ScreenshotUtils.instance.getString(R.string.settings_weather), 0, 0, 24),
                new ElementItemDial(false, DialCustomView.Element.ELECTRICITY, ScreenshotUtils.instance.getString(R.string.watchface_electric_quantity), 0, 0, 24)
        });
        // Index 1 is the HEART_RATE entry; it is dropped when the stored flag is false or missing,
        // since the default passed is false.
        if (PreferenceStore.instance.getBoolean("device_support_hr", false) == false) {
            base.remove(1);
        }

        // Clearing first makes repeated calls, such as from refreshElements, rebuild the selection
        // instead of appending to it.
        this.selectedElements.clear();
        DialDesignEntity config = this.activity.dialDesignEntity;
        this.dialConfig = config;
        this.sizeLevel = resolveLimit(config);
        AppLogger.log("getDialElementList " + config.dialElementList);
        // Copies saved elements in order, keeping the first occurrence of each elementType and
        // adding nothing once the cap is reached.
        for (Object o1 : config.dialElementList) {
            ElementItemDial incoming = (ElementItemDial) o1;
            boolean duplicate = false;
            // The inner loop does not break on a match; later matches only set the same flag
            // again.
            for (Object o2 : this.selectedElements) {
                ElementItemDial existing = (ElementItemDial) o2;
                if (existing.elementType == incoming.elementType) {
                    duplicate = true;
                }
            }
            // Cap example: a pointer dial with sizeLevel 3 allows 3 elements, while a number dial
            // with sizeLevel 5 allows levelSizes.get(5) = 3, and sizeLevel 0 or 2 allows none.
            int maxSize = config.isPointer ? this.sizeLevel : this.levelSizes.get(this.sizeLevel);
            if (!duplicate && this.selectedElements.size() < maxSize) {
                // On a number dial with sizeLevel above 1, saved DATE and ELECTRICITY entries are
                // skipped and do not use up the cap; with sizeLevel 4 and saved [DATE, STEP,
                // CALORIES], only STEP and CALORIES are kept.
                if (config.isPointer || this.sizeLevel <= 1 || !(incoming.elementType == DialCustomView.Element.DATE || incoming.elementType == DialCustomView.Element.ELECTRICITY)) {
                    this.selectedElements.add(incoming);
                }

            }
        }
        // Mark the elements already placed on the dial
        for (ElementItemDial item : base) {
            AppLogger.log("getDialElementList " + item);
            boolean duplicate = false;
            for (ElementItemDial existing : this.selectedElements) {
                DialCustomView.Element type = existing.elementType;
                // No type equals both DATE and ELECTRICITY, so the second clause is always true
                // and the item is matched on elementType alone.
                if (type == item.elementType
                        && (type != DialCustomView.Element.ELECTRICITY || type != DialCustomView.Element.DATE)) {
                    duplicate = true;
                }
            }
            if (duplicate) {
                item.selected = true;
            }
            // For those same number dials DATE and ELECTRICITY come back flagged as selected even
            // though they were kept out of selectedElements.
            if (!config.isPointer && this.sizeLevel > 1) {
                DialCustomView.Element type = item.elementType;
                if (type == DialCustomView.Element.DATE) {
                    item.selected = true;
                }
                if (type == DialCustomView.Element.ELECTRICITY) {
                    item.selected = true;
                }
            }
        }
        return base;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dial_design_main;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Flags and images return to their defaults first, so with no entity the page stays in the
        // unselected state.
        scaleSelected = false;
        wallpaperSelected = false;

        View m13 = getView();
        ((ImageView) (m13 == null ? null : (ImageView) m13.findViewById(ResourceIds.img_dial_design_main_wallpaper))).setImageResource(R.mipmap.dial_design_wallpaper_default);

        View m11 = getView();
        ((ImageView) (m11 == null ? null : (ImageView) m11.findViewById(ResourceIds.img_dial_design_main_scale))).setImageResource(R.mipmap.dial_design_scale_default);
        // Unlike buildDialElements, this path tolerates a null entity and simply keeps the
        // defaults.
        DialDesignEntity config = this.activity.dialDesignEntity;
        if (config != null) {
            // A pointer dial shows both scale and wallpaper as selected; a number dial shows only
            // the wallpaper as selected.
            if (config.isPointer) {
                View m9 = getView();
                ((ImageView) (m9 == null ? null : (ImageView) m9.findViewById(ResourceIds.img_dial_design_main_scale))).setImageResource(R.mipmap.dial_design_scale);

                View m7 = getView();
                ((ImageView) (m7 == null ? null : (ImageView) m7.findViewById(ResourceIds.img_dial_design_main_wallpaper))).setImageResource(R.mipmap.dial_design_wallpaper);

                scaleSelected = true;
                wallpaperSelected = true;
            } else {
               
                View m5 = getView();
                ((ImageView) (m5 == null ? null : (ImageView) m5.findViewById(ResourceIds.img_dial_design_main_scale))).setImageResource(R.mipmap.dial_design_scale_default);

                scaleSelected = false;
                
                View m3 = getView();
                ((ImageView) (m3 == null ? null : (ImageView) m3.findViewById(ResourceIds.img_dial_design_main_wallpaper))).setImageResource(R.mipmap.dial_design_wallpaper);

                wallpaperSelected = true;
            }
        }
    }

    /**
     * Rebuilds the element list from the current entity and swaps it into the existing adapter;
     * initView must have run first, because dialElementAdapter is created there.
     */
    public final void refreshElements() {
        dialElementList = buildDialElements();
        dialElementAdapter.setNewData(dialElementList);
    }

    /**
     * selectedElements starts empty and levelSizes stays fixed for the fragment's life.
     */
    public MainFragment(DialDesignActivity dialDesign) {
        this.activity = dialDesign;
        // Element limit per size level of a number dial
        this.levelSizes = CollectionsKt.listOf(new Integer[]{0, 1, 0, 1, 2, 3});
        this.selectedElements = new ArrayList<>();
    }

    /**
     * Leaves activity null; onAttach supplies it from the context.
     */
    public MainFragment() {
        this(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps an activity passed to the constructor; otherwise the host context must be a
        // DialDesignActivity or the cast throws ClassCastException.
        if (this.activity == null) {
            this.activity = (DialDesignActivity) context;
        }
    }
}
