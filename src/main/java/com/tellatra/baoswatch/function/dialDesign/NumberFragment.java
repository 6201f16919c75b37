/*
 * Shows the digital-number page of the dial designer: a title, a close button, a horizontal strip
 * of eight colors and a three-column grid of six number styles. The close button posts the pair
 * (0, 0) on the default EventBus, and clicks in the two lists go to listener objects that get the
 * list, its adapter and this fragment. setupAdapters runs from both initView and onStart, so both
 * lists are rebuilt with fresh items each time and the style selection is read again from the host
 * activity's dialDesignEntity.
 */
package com.tellatra.baoswatch.function.dialDesign;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.CommonHelpers;
import app.res.ResourceIds;
import app.dial.design.ColorClickListener;
import app.dial.design.DialDesignEntity;
import app.dial.design.NumberClickListener;
import app.dial.design.ScaleItemDial;
import app.util.ScreenshotUtils;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class NumberFragment extends BaseFragment {

    /**
     * Host activity providing dialDesignEntity; null after the no-argument constructor until
     * onAttach sets it.
     */
    public DialDesignActivity activity;

    public static final int DEFAULT_POSITION = 0;

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onFirstVisible() {
    }

    @Override
    public void initView() {
        // As elsewhere in initView, the view must exist or the chained call throws
        // NullPointerException.
        View m = getView();
        ((ThemeTextView) (m == null ? null : (ThemeTextView) m.findViewById(ResourceIds.tv_dial_design_page_title)))
                .setText(R.string.watchface_digital);

        // 设置关闭按钮的点击事件
        View m2 = getView();
        ((ImageView) (m2 == null ? null : (ImageView) m2.findViewById(ResourceIds.img_dial_design_page_close)))
                .setOnClickListener(v -> CommonHelpers.postIntPair(0, 0, org.greenrobot.eventbus.EventBus.getDefault()));

        // 设置适配器
        setupAdapters();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dial_design_scale;
    }

    /**
     * Creates new item lists and adapters on each call and attaches them to the two RecyclerViews,
     * replacing whatever was attached before. Needs both activity and the view to be non-null.
     */
    public final void setupAdapters() {
        // 1. 初始化颜色列表
        List<ScaleItemDial> colorList = CollectionsKt.mutableListOf(new ScaleItemDial[]{
                new ScaleItemDial(true, 0, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_no, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_no), 36),
                new ScaleItemDial(false, 1, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_black, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_black), 36),
                new ScaleItemDial(false, 2, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_red, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_red), 36),
                new ScaleItemDial(false, 3, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_blue, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_blue), 36),
                new ScaleItemDial(false, 4, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_gree, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_gree), 36),
                new ScaleItemDial(false, 5, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_magenta, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_magenta), 36),
                new ScaleItemDial(false, 6, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_yellow, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_yellow), 36),
                new ScaleItemDial(false, 7, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_navyblue, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_navyblue), 36)

        });
        // Six number styles with ids 0 to 5, none selected until the entity is checked below.
        List<ScaleItemDial> list = CollectionsKt.mutableListOf(new ScaleItemDial[]{
                new ScaleItemDial(false, 0, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_number_type0, 0, 0, 96),
                new ScaleItemDial(false, 1, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_number_type1, 0, 0, 96),
                new ScaleItemDial(false, 2, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_number_type2, 0, 0, 96),
                new ScaleItemDial(false, 3, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_number_type3, 0, 0, 96),
                new ScaleItemDial(false, 4, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_number_type4, 0, 0, 96),
                new ScaleItemDial(false, 5, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_number_type5, 0, 0, 96)
        });
        DialDesignEntity dialDesignEntity = this.activity.dialDesignEntity;
        // instanceof is false for null, so a missing entity or a pointer dial leaves every style
        // unselected. For a number dial, dialNumberSerial is used as a list index and must be 0 to
        // 5; a serial of 2 selects the third style, and a value outside that range throws
        // IndexOutOfBoundsException.
        if (!(dialDesignEntity instanceof DialDesignEntity) || dialDesignEntity.isPointer) {
        } else {
            list.get(dialDesignEntity.dialNumberSerial).selected = true;
        }

        // 3. 创建颜色适配器 (复用DialScaleAdapter)
        DialScaleAdapter scaleAdapter = new DialScaleAdapter(R.layout.item_dial_design_scale, colorList);
        View m4 = getView();
        ((RecyclerView) (m4 == null ? null : (RecyclerView) m4.findViewById(ResourceIds.rv_dial_design_color)))
                .setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Color clicks are handled against the same colorList and adapter this strip displays.
        scaleAdapter.setOnItemClickListener(new ColorClickListener(colorList, scaleAdapter, NumberFragment.this));

        View m6 = getView();
        ((RecyclerView) (m6 == null ? null : (RecyclerView) m6.findViewById(ResourceIds.rv_dial_design_color))).setAdapter(scaleAdapter);

        // DialScaleAdapter is reused for the style grid with the same item layout as the colors.
        DialScaleAdapter itemAdapter = new DialScaleAdapter(R.layout.item_dial_design_scale, list);
        View m8 = getView();
        ((RecyclerView) (m8 == null ? null : (RecyclerView) m8.findViewById(ResourceIds.rv_dial_design_item)))
                .setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The style listener likewise gets this grid's list and adapter, separate from the color
        // strip's.
        itemAdapter.setOnItemClickListener(new NumberClickListener(list, itemAdapter, NumberFragment.this));

        View m10 = getView();
        ((RecyclerView) (m10 == null ? null : (RecyclerView) m10.findViewById(ResourceIds.rv_dial_design_item))).setAdapter(itemAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilding here, besides in initView, resets both lists and re-reads the entity whenever
        // the fragment starts.
        setupAdapters();
    }

    public NumberFragment(DialDesignActivity dialDesign) {
        // Used when the host activity is known up front.
        this.activity = dialDesign;
    }

    /**
     * Leaves activity null; onAttach then takes it from the context.
     */
    public NumberFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps a constructor-supplied activity; otherwise the context must be a
        // DialDesignActivity or the cast throws ClassCastException.
        if (this.activity == null) {
            this.activity = (DialDesignActivity) context;
        }
    }
}
