/*
 * Shows the digit-style page of the round dial designer: a horizontal strip of eight color
 * swatches above a three-column grid of five number styles. Each list goes to its own
 * DialScaleAdapter, and each adapter's click listener receives that same list, that adapter and
 * this fragment. The host DialDesignRoundActivity comes from the constructor or, failing that,
 * from the attaching context in onAttach. onStart then reads the host's dialDesignEntity to mark
 * the saved number style.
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
import app.dial.design.DialDesignEntity;
import app.dial.design.ScaleItemDial;
import app.dial.listeners.NumberClickListener;
import app.dial.listeners.NumberColorClickListener;
import app.util.ScreenshotUtils;
import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.function.dialDesign.DialScaleAdapter;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;

public final class NumberFragment extends BaseFragment {
    public static final int defaultIndex = 0;
    /**
     * Host activity, which stays null after the no-argument constructor until onAttach fills it;
     * onStart dereferences it, so it must be set before the fragment starts.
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

    public NumberFragment(DialDesignRoundActivity dialDesignRoundActivity) {
        super();
        this.dialDesign = dialDesignRoundActivity;
    }

    /**
     * No-argument form that framework re-creation of fragments requires; it leaves dialDesign null
     * for onAttach to fill.
     */
    public NumberFragment() {
        this(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a missing host is taken from the context, so an activity passed to the constructor
        // wins; the cast throws ClassCastException if any other activity type attaches the
        // fragment.
        if (this.dialDesign == null) {
            this.dialDesign = (DialDesignRoundActivity) context;
        }
    }

    @Override
    public void initView() {
        // Each lookup result here is dereferenced directly, so this needs the inflated layout.
        View view = getView();
        ((ThemeTextView) (view == null ? null : view.findViewById(ResourceIds.tv_dial_design_page_title))).setText(R.string.watchface_digital);
        // The close icon only posts an int pair of zeros on the default EventBus; any reaction
        // happens in its subscribers.
        View view3 = getView();
        ((ImageView) (view3 == null ? null : view3.findViewById(ResourceIds.img_dial_design_page_close))).setOnClickListener(clicked -> CommonHelpers.postIntPair(0, 0, org.greenrobot.eventbus.EventBus.getDefault()));
    }

    @Override
    public void onStart() {
        // Lists and adapters are rebuilt on every start, so the color strip returns to its first
        // swatch each time, while the number grid is marked again from the stored entity.
        super.onStart();
        View itemsView = null;
        // Eight swatches with indexes 0 to 7, each resolving its color resource through
        // ScreenshotUtils; only index 0 is built with the true flag, so it starts as the chosen
        // color.
        List colorItems = CollectionsKt.mutableListOf(new ScaleItemDial(true, 0, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_no, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_no), 36), new ScaleItemDial(false, 1, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_black, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_black), 36), new ScaleItemDial(false, 2, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_red, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_red), 36), new ScaleItemDial(false, 3, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_blue, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_blue), 36), new ScaleItemDial(false, 4, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_gree, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_gree), 36), new ScaleItemDial(false, 5, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_magenta, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_magenta), 36), new ScaleItemDial(false, 6, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_yellow, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_yellow), 36), new ScaleItemDial(false, 7, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_navyblue, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_navyblue), 36));
        // Five number styles with indexes 0 to 4; they share the background and selection frames,
        // differ only in the style image, and none starts marked.
        List numberItems = CollectionsKt.mutableListOf(new ScaleItemDial(false, 0, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_number_type0, 0, 0, 96), new ScaleItemDial(false, 1, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_number_type1, 0, 0, 96), new ScaleItemDial(false, 2, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_number_type2, 0, 0, 96), new ScaleItemDial(false, 3, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_number_type3, 0, 0, 96), new ScaleItemDial(false, 4, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_number_type4, 0, 0, 96));
        // Preselect the stored number style unless the design uses hands
        DialDesignEntity designEntity = this.dialDesign.dialDesignEntity;
        // dialNumberSerial is used directly as a list position, so it must lie in 0 to 4; for
        // example, a stored serial of 2 marks the third tile. A null entity or a pointer design
        // leaves every tile unmarked.
        if (!(designEntity == null || designEntity.isPointer)) {
            ((ScaleItemDial) numberItems.get(designEntity.dialNumberSerial)).selected = true;
        }
        DialScaleAdapter colorAdapter = new DialScaleAdapter(R.layout.item_dial_design_scale, colorItems);
        View view4 = getView();
        ((RecyclerView) (view4 == null ? null : view4.findViewById(ResourceIds.rv_dial_design_color))).setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The listener receives the very list and adapter that back the strip, together with this
        // fragment.
        colorAdapter.setOnItemClickListener(new NumberColorClickListener(colorItems, colorAdapter, this));
        View view5 = getView();
        ((RecyclerView) (view5 == null ? null : view5.findViewById(ResourceIds.rv_dial_design_color))).setAdapter(colorAdapter);
        DialScaleAdapter numberAdapter = new DialScaleAdapter(R.layout.item_dial_design_scale, numberItems);
        // Three columns lay the five number tiles out as two rows, one of three tiles and one of
        // two.
        View view6 = getView();
        ((RecyclerView) (view6 == null ? null : view6.findViewById(ResourceIds.rv_dial_design_item))).setLayoutManager(new GridLayoutManager(getActivity(), 3));
        numberAdapter.setOnItemClickListener(new NumberClickListener(numberItems, numberAdapter, this));
        View view7 = getView();
        if (view7 != null) {
            itemsView = view7.findViewById(ResourceIds.rv_dial_design_item);
        }
        ((RecyclerView) itemsView).setAdapter(numberAdapter);
    }
}
