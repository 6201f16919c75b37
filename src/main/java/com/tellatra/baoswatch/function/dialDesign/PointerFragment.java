/*
 * Builds the pointer page of the dial designer: a horizontal strip of eight colour swatches sits
 * above a three-column grid of six hand styles. Both are shown by DialScaleAdapter over lists of
 * ScaleItemDial. Each adapter gets its own click listener, which is handed the backing list, the
 * adapter and this fragment. The host DialDesignActivity comes from the one-argument constructor
 * or, failing that, from onAttach. The close icon posts an int pair of 0 and 0 on the default
 * EventBus instead of closing the page itself.
 */
package com.tellatra.baoswatch.function.dialDesign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import app.dial.design.PointerClickListener;
import app.dial.design.PointerColorClickListener;
import app.dial.design.ScaleItemDial;
import app.util.ScreenshotUtils;
import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;

/**
 * 指针页面
 */
public final class PointerFragment extends BaseFragment {

    public static final int DEFAULT_POSITION = 0;

    /**
     * Host activity. It stays null after the no-argument constructor until onAttach fills it in,
     * which matters because Android recreates fragments through that constructor.
     */
    public DialDesignActivity dialDesignActivity;

    @Override
    public void initView() {
        // Every lookup reads getView() again, so initView must run once the fragment's view
        // exists. The scale and wallpaper pages look up the same title and close ids.
        View view = this.getView();
        ((ThemeTextView)(view == null ? null : view.findViewById(ResourceIds.tv_dial_design_page_title))).setText(R.string.watchface_pointer);
        View view2 = this.getView();
        ((ImageView)(view2 == null ? null : view2.findViewById(ResourceIds.img_dial_design_page_close))).setOnClickListener(v ->
                CommonHelpers.postIntPair(0, 0, org.greenrobot.eventbus.EventBus.getDefault()));
        // Eight colour entries with ids 0 to 7, and only id 0 is created with the leading flag
        // true. Each one carries the shared select mipmap, its own swatch mipmap and a colour int.
        // That colour int is resolved through ScreenshotUtils.instance each time initView runs.
        final List colorList = CollectionsKt.mutableListOf(new ScaleItemDial[]{new ScaleItemDial(true, 0, 0, R.mipmap.dial_design_color_select,
                R.mipmap.dial_design_color_no, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_no), 36),
                new ScaleItemDial(false, 1, 0, R.mipmap.dial_design_color_select,
                        R.mipmap.dial_design_color_black, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_black), 36),
                new ScaleItemDial(false, 2, 0, R.mipmap.dial_design_color_select,
                        R.mipmap.dial_design_color_red, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_red), 36),
                new ScaleItemDial(false, 3, 0, R.mipmap.dial_design_color_select,
                        R.mipmap.dial_design_color_blue, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_blue), 36),
                new ScaleItemDial(false, 4, 0, R.mipmap.dial_design_color_select,
                        R.mipmap.dial_design_color_gree, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_gree), 36),
                new ScaleItemDial(false, 5, 0, R.mipmap.dial_design_color_select,
                        R.mipmap.dial_design_color_magenta, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_magenta), 36),
                new ScaleItemDial(false, 6, 0, R.mipmap.dial_design_color_select,
                        R.mipmap.dial_design_color_yellow, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_yellow), 36),
                new ScaleItemDial(false, 7, 0, R.mipmap.dial_design_color_select,
                        R.mipmap.dial_design_color_navyblue, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_navyblue), 36)});
        // Six hand styles with ids 1 to 6, and only id 1 is flagged true. Each pairs an hour-hand
        // and a second-hand mipmap with the shared item background and selection frame. Each
        // passes 0 in the slot where colour entries pass their colour.
        final List itemList = CollectionsKt.mutableListOf(new ScaleItemDial[]{new ScaleItemDial(true, 1, R.mipmap.dial_design_scale_item_bg,
                R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_pointer_hour1, R.mipmap.dial_design_pointer_second1, 0, 64),
                new ScaleItemDial(false, 2, R.mipmap.dial_design_scale_item_bg,
                        R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_pointer_hour2, R.mipmap.dial_design_pointer_second2, 0, 64),
                new ScaleItemDial(false, 3, R.mipmap.dial_design_scale_item_bg,
                        R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_pointer_hour3, R.mipmap.dial_design_pointer_second3, 0, 64),
                new ScaleItemDial(false, 4, R.mipmap.dial_design_scale_item_bg,
                        R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_pointer_hour4, R.mipmap.dial_design_pointer_second4, 0, 64),
                new ScaleItemDial(false, 5, R.mipmap.dial_design_scale_item_bg,
                        R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_pointer_hour5, R.mipmap.dial_design_pointer_second5, 0, 64),
                new ScaleItemDial(false, 6, R.mipmap.dial_design_scale_item_bg,
                        R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_pointer_hour6, R.mipmap.dial_design_pointer_second6, 0, 64)});
        final DialScaleAdapter colorAdapter = new DialScaleAdapter(R.layout.item_dial_design_scale, colorList);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL and reverse layout is off, so the eight
        // swatches lay out in one sideways-scrolling row from left to right.
        View view3 = this.getView();
        ((RecyclerView)(view3 == null ? null : view3.findViewById(ResourceIds.rv_dial_design_color))).setLayoutManager(new LinearLayoutManager(this.getActivity(), 0, false));
        // The listener is built with the same list object that colorAdapter was constructed from,
        // so the listener and the adapter refer to one instance.
        colorAdapter.setOnItemClickListener(new PointerColorClickListener(colorList, colorAdapter, this));
        View view4 = this.getView();
        ((RecyclerView)(view4 == null ? null : view4.findViewById(ResourceIds.rv_dial_design_color))).setAdapter(colorAdapter);
        final DialScaleAdapter itemAdapter = new DialScaleAdapter(R.layout.item_dial_design_scale, itemList);
        // Three columns, so the six hand styles fill exactly two rows.
        View view5 = this.getView();
        ((RecyclerView)(view5 == null ? null : view5.findViewById(ResourceIds.rv_dial_design_item))).setLayoutManager(new GridLayoutManager(this.getActivity(), 3));
        // PointerClickListener is wired the same way as the colour listener, but over itemList and
        // itemAdapter.
        itemAdapter.setOnItemClickListener(new PointerClickListener(itemList, itemAdapter, this));
        View view6 = this.getView();
        ((RecyclerView)(view6 == null ? null : view6.findViewById(ResourceIds.rv_dial_design_item))).setAdapter(itemAdapter);
    }

    @Override
    public int getLayoutId() {
        // Shares its layout with the scale page; that layout holds both the colour strip and the
        // item grid.
        return R.layout.fragment_dial_design_scale;
    }

    @Override
    public void initData() {
    }

    @SuppressLint({"Range"})
    @Override
    public void initListener() {
    }

    @Override
    public void onVisible() {
    }

    /**
     * With this constructor the host is known before attach, so the onAttach fallback is skipped.
     */
    public PointerFragment(DialDesignActivity dialDesign) {
        super();
        this.dialDesignActivity = dialDesign;
    }

    public PointerFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The field is filled only when no constructor supplied it and the attaching context
        // really is a DialDesignActivity. Any other host leaves the field null.
        if (this.dialDesignActivity == null && context instanceof DialDesignActivity) {
            this.dialDesignActivity = (DialDesignActivity) context;
        }
    }
}
