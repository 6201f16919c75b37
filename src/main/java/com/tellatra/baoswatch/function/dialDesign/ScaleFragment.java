/*
 * Builds the dial scale page. It reuses the pointer page layout, hides the colour strip, and fills
 * the three-column grid with six scale styles through a DialScaleAdapter. Clicks on the grid go to
 * a ScaleClickListener holding the backing list, the adapter and this fragment. The host
 * DialDesignActivity comes from the constructor or, if that left it null, from getActivity() at
 * the start of initView, since this class has no onAttach fallback.
 */
package com.tellatra.baoswatch.function.dialDesign;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import app.dial.design.ScaleClickListener;
import app.dial.design.ScaleItemDial;
import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;

/**
 * 刻度页面
 */
public final class ScaleFragment extends BaseFragment {

    public static final int DEFAULT_POSITION = 0;

    public DialDesignActivity dialDesignActivity;

    @Override
    public void initView() {
        // The no-argument constructor leaves the field null, so the hosting activity is picked up
        // here instead. If the host is some other activity type, the field stays null.
        if (this.dialDesignActivity == null && this.getActivity() instanceof DialDesignActivity) {
            this.dialDesignActivity = (DialDesignActivity) this.getActivity();
        }
        View view = this.getView();
        ((ThemeTextView)(view == null ? null : view.findViewById(ResourceIds.tv_dial_design_page_title))).setText(R.string.watchface_dial);
        View view2 = this.getView();
        ((ImageView)(view2 == null ? null : view2.findViewById(ResourceIds.img_dial_design_page_close))).setOnClickListener(v ->
                CommonHelpers.postIntPair(0, 0, org.greenrobot.eventbus.EventBus.getDefault()));
        View view3 = this.getView();
        ((RecyclerView)(view3 == null ? null : view3.findViewById(ResourceIds.rv_dial_design_color))).setVisibility(View.GONE);
        // Six scale styles with ids 0 to 5. Unlike the pointer page, the entry flagged true is id
        // 1 rather than id 0, and every entry passes 0 for the second image and the colour.
        final List scaleList = CollectionsKt.mutableListOf(new ScaleItemDial[]{new ScaleItemDial(false, 0, R.mipmap.dial_design_scale_item_bg,
                R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_scale_type1_0, 0, 0, 96), new ScaleItemDial(true, 1, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_scale_type1_1, 0, 0, 96),
                new ScaleItemDial(false, 2, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_scale_type1_2, 0, 0, 96),
                new ScaleItemDial(false, 3, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_scale_type1_3, 0, 0, 96),
                new ScaleItemDial(false, 4, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_scale_type1_4, 0, 0, 96),
                new ScaleItemDial(false, 5, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_scale_type1_5, 0, 0, 96)});
        final DialScaleAdapter scaleAdapter = new DialScaleAdapter(R.layout.item_dial_design_scale, scaleList);
        View view4 = this.getView();
        ((RecyclerView)(view4 == null ? null : view4.findViewById(ResourceIds.rv_dial_design_item))).setLayoutManager(new GridLayoutManager(this.getActivity(), 3));
        // ScaleClickListener is given the same list object the adapter was built from.
        scaleAdapter.setOnItemClickListener(new ScaleClickListener(scaleList, scaleAdapter, this));
        View view5 = this.getView();
        ((RecyclerView)(view5 == null ? null : view5.findViewById(ResourceIds.rv_dial_design_item))).setAdapter(scaleAdapter);
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dial_design_scale;
    }


    @Override
    public void initListener() {
    }

    @Override
    public void onVisible() {
    }

    public ScaleFragment() {
        // Delegates with null, which leaves initView to resolve the host activity.
        this(null);
    }

    public ScaleFragment(DialDesignActivity dialDesign) {
        super();
        this.dialDesignActivity = dialDesign;
    }
}
