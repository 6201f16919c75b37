/*
 * Shows the tick-scale page of the round dial designer: a title, a close icon and a three-column
 * grid of six scale styles. The grid is backed by a DialScaleAdapter whose clicks go to
 * ScaleClickListener, along with the list, the adapter and this fragment. Unlike the digit and
 * hand pages, it hides the color strip of the shared layout and marks no tile in advance. The host
 * DialDesignRoundActivity is set by the constructor or taken from the attaching context.
 */
package com.tellatra.baoswatch.function.dialDesignRound;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import app.dial.design.ScaleItemDial;
import app.dial.listeners.ScaleClickListener;
import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.function.dialDesign.DialScaleAdapter;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;

public final class ScaleFragment extends BaseFragment {
    public static final int defaultIndex = 0;
    /**
     * Host activity, which is null after the no-argument constructor until onAttach assigns it; no
     * other code in this class reads it.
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
    public void initListener() {
    }

    @Override
    public void onVisible() {
    }

    public ScaleFragment(DialDesignRoundActivity dialDesignRoundActivity) {
        super();
        this.dialDesign = dialDesignRoundActivity;
    }

    public ScaleFragment() {
        this(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host passed to the constructor is kept; otherwise the context is cast, which throws
        // ClassCastException for any other activity type.
        if (this.dialDesign == null) {
            this.dialDesign = (DialDesignRoundActivity) context;
        }
    }

    @Override
    public void initView() {
        // All setup happens here, and each view lookup is dereferenced at once, so the layout must
        // already be inflated.
        View view = getView();
        View itemsView = null;
        ((ThemeTextView) (view == null ? null : view.findViewById(ResourceIds.tv_dial_design_page_title))).setText(R.string.watchface_dial);
        // The close icon only posts an int pair of zeros on the default EventBus; any reaction
        // happens in its subscribers.
        View view3 = getView();
        ((ImageView) (view3 == null ? null : view3.findViewById(ResourceIds.img_dial_design_page_close))).setOnClickListener(clicked -> CommonHelpers.postIntPair(0, 0, org.greenrobot.eventbus.EventBus.getDefault()));
        // The scale page has no color choice
        View view4 = getView();
        ((RecyclerView) (view4 == null ? null : view4.findViewById(ResourceIds.rv_dial_design_color))).setVisibility(View.GONE);
        // Six scale styles indexed 0 to 5; they share the background and selection frames, differ
        // only in the style image, and none starts marked.
        List scaleItems = CollectionsKt.mutableListOf(new ScaleItemDial(false, 0, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_scale_type2_1, 0, 0, 96), new ScaleItemDial(false, 1, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_scale_type2_2, 0, 0, 96), new ScaleItemDial(false, 2, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_scale_type2_3, 0, 0, 96), new ScaleItemDial(false, 3, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_scale_type2_4, 0, 0, 96), new ScaleItemDial(false, 4, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_scale_type2_5, 0, 0, 96), new ScaleItemDial(false, 5, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_scale_type2_6, 0, 0, 96));
        DialScaleAdapter scaleAdapter = new DialScaleAdapter(R.layout.item_dial_design_scale, scaleItems);
        // Three columns give two full rows of three tiles.
        View view5 = getView();
        ((RecyclerView) (view5 == null ? null : view5.findViewById(ResourceIds.rv_dial_design_item))).setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // ScaleClickListener receives the very list and adapter shown in the grid, together with
        // this fragment.
        scaleAdapter.setOnItemClickListener(new ScaleClickListener(scaleItems, scaleAdapter, this));
        View view6 = getView();
        if (view6 != null) {
            itemsView = view6.findViewById(ResourceIds.rv_dial_design_item);
        }
        ((RecyclerView) itemsView).setAdapter(scaleAdapter);
    }
}
