/*
 * Shows the hand-style page of the round dial designer: a horizontal strip of eight color swatches
 * over a three-column grid of six hand designs. The image set used by the grid and by its
 * companion hand list depends on the first ZdDialInfo read from Realm. A 228 by 228 dial picks the
 * _228 resources, and any other size picks the round ones. Everything is built in initView: the
 * color list goes to PointerColorClickListener, and the grid list goes to PointerClickListener
 * together with the hand list, which no recycler here displays. The host activity comes from the
 * constructor or, failing that, from the attaching context.
 */
package com.tellatra.baoswatch.function.dialDesignRound;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import app.dial.design.ScaleItemDial;
import app.dial.listeners.PointerClickListener;
import app.dial.listeners.PointerColorClickListener;
import app.util.ScreenshotUtils;
import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.ZdDialInfo;
import com.tellatra.baoswatch.function.dialDesign.DialScaleAdapter;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;

public final class PointerFragment extends BaseFragment {
    public static final int defaultIndex = 0;
    /**
     * Host activity, which is null after the no-argument constructor until onAttach assigns it.
     */
    public DialDesignRoundActivity dialDesign;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dial_design_scale;
    }

    @Override
    public void initData() {
    }

    @Override
    @SuppressLint({"Range"})
    public void initListener() {
    }

    @Override
    public void onVisible() {
    }

    public PointerFragment(DialDesignRoundActivity dialDesignRoundActivity) {
        super();
        this.dialDesign = dialDesignRoundActivity;
    }

    /**
     * No-argument form that framework re-creation of fragments requires; the host is then taken
     * from the context in onAttach.
     */
    public PointerFragment() {
        this(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host given to the constructor is kept; otherwise the attaching context must be a
        // DialDesignRoundActivity, or the cast throws ClassCastException.
        if (this.dialDesign == null) {
            this.dialDesign = (DialDesignRoundActivity) context;
        }
    }

    @Override
    public void initView() {
        // Every view lookup in this method is dereferenced directly, so it needs the inflated
        // layout.
        View view = getView();
        View itemsView = null;
        ((ThemeTextView) (view == null ? null : view.findViewById(ResourceIds.tv_dial_design_page_title))).setText(R.string.watchface_pointer);
        // The close icon only posts an int pair of zeros on the default EventBus; any reaction
        // happens in its subscribers.
        View view3 = getView();
        ((ImageView) (view3 == null ? null : view3.findViewById(ResourceIds.img_dial_design_page_close))).setOnClickListener(clicked -> CommonHelpers.postIntPair(0, 0, org.greenrobot.eventbus.EventBus.getDefault()));
        // queryFirst yields the first stored ZdDialInfo, or null when none is stored. In that case
        // a fresh object is used, given an id from incrementaID, and its default width and height
        // then decide which image set is picked below.
        ZdDialInfo dialInfo = RealmExtensionsKt.queryFirst(new ZdDialInfo());
        if (dialInfo == null) {
            dialInfo = new ZdDialInfo();
            dialInfo.setId(dialInfo.incrementaID());
        }
        // Eight swatches with indexes 0 to 7, each resolving its color through ScreenshotUtils;
        // only index 0 is built with the true flag, so it starts as the chosen color.
        List colorItems = CollectionsKt.mutableListOf(new ScaleItemDial(true, 0, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_no, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_no), 36), new ScaleItemDial(false, 1, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_black, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_black), 36), new ScaleItemDial(false, 2, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_red, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_red), 36), new ScaleItemDial(false, 3, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_blue, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_blue), 36), new ScaleItemDial(false, 4, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_gree, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_gree), 36), new ScaleItemDial(false, 5, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_magenta, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_magenta), 36), new ScaleItemDial(false, 6, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_yellow, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_yellow), 36), new ScaleItemDial(false, 7, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_navyblue, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_navyblue), 36));
        // 228x228 dials use their own hand images
        List handItems = (dialInfo.getDialWidth() == 228 && dialInfo.getDialHeight() == 228) ? CollectionsKt.mutableListOf(new ScaleItemDial(false, 1, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer_hour1_228, R.mipmap.dial_design_pointer_second1_228, 0, 64), new ScaleItemDial(false, 2, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer_hour2_228, R.mipmap.dial_design_pointer_second2_228, 0, 64), new ScaleItemDial(false, 3, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer_hour3_228, R.mipmap.dial_design_pointer_second3_228, 0, 64), new ScaleItemDial(false, 4, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer_hour4_228, R.mipmap.dial_design_pointer_second4_228, 0, 64), new ScaleItemDial(false, 5, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer_hour5_228, R.mipmap.dial_design_pointer_second5_228, 0, 64), new ScaleItemDial(false, 6, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer_hour6_228, R.mipmap.dial_design_pointer_second6_228, 0, 64)) : CollectionsKt.mutableListOf(new ScaleItemDial(false, 1, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_pointer_hour1, R.mipmap.dial_design_round_pointer_second1, 0, 64), new ScaleItemDial(false, 2, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_pointer_hour2, R.mipmap.dial_design_round_pointer_second2, 0, 64), new ScaleItemDial(false, 3, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_pointer_hour3, R.mipmap.dial_design_round_pointer_second3, 0, 64), new ScaleItemDial(false, 4, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_pointer_hour4, R.mipmap.dial_design_round_pointer_second4, 0, 64), new ScaleItemDial(false, 5, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_pointer_hour5, R.mipmap.dial_design_round_pointer_second5, 0, 64), new ScaleItemDial(false, 6, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_pointer_hour6, R.mipmap.dial_design_round_pointer_second6, 0, 64));
        // Grid tiles for the six designs, under the same size check as the hand list, so both
        // lists always come from the same branch for this dialInfo. Indexes run 1 to 6 rather than
        // from 0, so a tile's index is one more than its list position: the fourth tile, at
        // position 3, carries index 4. Each tile has one image and the value 96, where each hand
        // entry has two images and 64; no tile starts marked.
        List pointerItems = (dialInfo.getDialWidth() == 228 && dialInfo.getDialHeight() == 228) ? CollectionsKt.mutableListOf(new ScaleItemDial(false, 1, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer1_228, 0, 0, 96), new ScaleItemDial(false, 2, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer2_228, 0, 0, 96), new ScaleItemDial(false, 3, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer3_228, 0, 0, 96), new ScaleItemDial(false, 4, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer4_228, 0, 0, 96), new ScaleItemDial(false, 5, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer5_228, 0, 0, 96), new ScaleItemDial(false, 6, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer6_228, 0, 0, 96)) : CollectionsKt.mutableListOf(new ScaleItemDial(false, 1, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer_1, 0, 0, 96), new ScaleItemDial(false, 2, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer_2, 0, 0, 96), new ScaleItemDial(false, 3, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer_3, 0, 0, 96), new ScaleItemDial(false, 4, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer_4, 0, 0, 96), new ScaleItemDial(false, 5, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer_5, 0, 0, 96), new ScaleItemDial(false, 6, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer_6, 0, 0, 96));
        // The swatch adapter uses the same item layout as the grid, so one adapter type serves
        // both lists.
        DialScaleAdapter colorAdapter = new DialScaleAdapter(R.layout.item_dial_design_scale, colorItems);
        View view4 = getView();
        ((RecyclerView) (view4 == null ? null : view4.findViewById(ResourceIds.rv_dial_design_color))).setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The color listener receives the strip's own list and adapter plus this fragment.
        colorAdapter.setOnItemClickListener(new PointerColorClickListener(colorItems, colorAdapter, this));
        View view5 = getView();
        ((RecyclerView) (view5 == null ? null : view5.findViewById(ResourceIds.rv_dial_design_color))).setAdapter(colorAdapter);
        // Only pointerItems backs the grid; three columns lay its six tiles out as two full rows
        // of three.
        DialScaleAdapter pointerAdapter = new DialScaleAdapter(R.layout.item_dial_design_scale, pointerItems);
        View view6 = getView();
        ((RecyclerView) (view6 == null ? null : view6.findViewById(ResourceIds.rv_dial_design_item))).setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // PointerClickListener alone receives handItems. Entry i of handItems and entry i of
        // pointerItems carry the same index i+1 and come from the same size branch, so the two
        // lists line up position for position.
        pointerAdapter.setOnItemClickListener(new PointerClickListener(pointerItems, pointerAdapter, this, handItems));
        View view7 = getView();
        if (view7 != null) {
            itemsView = view7.findViewById(ResourceIds.rv_dial_design_item);
        }
        ((RecyclerView) itemsView).setAdapter(pointerAdapter);
    }
}
