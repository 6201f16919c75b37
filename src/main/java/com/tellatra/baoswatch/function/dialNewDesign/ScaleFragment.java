/*
 * Builds the scale (刻度) picker page of the custom dial designer. initView sets the page title and
 * close button and hides the colour list. It then loads the stored ZdDialInfo, or makes a new one,
 * and picks one of five six-item ScaleItemDial lists from the dial's exact width and height. The
 * chosen list is shown through a DialScaleAdapter in a three-column grid. Item clicks go to a
 * ScaleItemClickListener that holds that same list, the adapter and this fragment. The owning
 * CustomDialActivity comes in through the constructor or, when the no-argument constructor was
 * used, through onAttach.
 */
package com.tellatra.baoswatch.function.dialNewDesign;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import app.dial2.ScaleClickListener;
import app.dial2.ScaleItemClickListener;
import app.dial.design.ScaleItemDial;
import app.util.AppLogger;
import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.ZdDialInfo;
import com.tellatra.baoswatch.function.dialDesign.DialScaleAdapter;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * class: 刻度
 */
public final class ScaleFragment extends BaseFragment {
    /**
     * Owning activity, set by the one-argument constructor or by onAttach; it stays null if the
     * attaching context is not a CustomDialActivity.
     */
    public CustomDialActivity customDialActivity;
    public static final int DEFAULT_INDEX = 0;

    /**
     * No-argument constructor for the framework's own re-instantiation of the fragment;
     * customDialActivity is then filled in by onAttach.
     */
    public ScaleFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fills the field only while it is still empty, so an activity given to the constructor is
        // never replaced.
        if (customDialActivity == null && context instanceof CustomDialActivity) {
            customDialActivity = (CustomDialActivity) context;
        }
    }

    public ScaleFragment(CustomDialActivity customDialActivity) {
        // Throws at once on a null activity rather than storing it.
        Intrinsics.checkNotNullParameter(customDialActivity, "customDialActivity");
        this.customDialActivity = customDialActivity;
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return  R.layout.fragment_dial_design_scale;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void initView() {
        // Every lookup in this method goes through getView(), so it must run after the layout from
        // getLayoutId has been inflated; with no view the chained call fails on null.
        View titleRoot = getView();
        ((ThemeTextView) (titleRoot == null ? null : titleRoot.findViewById(ResourceIds.tv_dial_design_page_title))).setText(R.string.watchface_dial);
        View closeRoot = getView();
        ((ImageView) (closeRoot == null ? null : closeRoot.findViewById(ResourceIds.img_dial_design_page_close))).setOnClickListener(new ScaleClickListener(this));
        // The shared layout also holds a colour list, which this scale page hides.
        View colorRoot = getView();
        ((RecyclerView) (colorRoot == null ? null : colorRoot.findViewById(ResourceIds.rv_dial_design_color))).setVisibility(View.GONE);
        //读取表盘信息，没有则新建
        ZdDialInfo zdDialInfo = RealmExtensionsKt.queryFirst(new ZdDialInfo());
        // With no stored record a fresh one is built and given an id from its own incrementaID();
        // nothing here saves it.
        if (zdDialInfo==null)
        {
            zdDialInfo = new ZdDialInfo();
            zdDialInfo.setId(zdDialInfo.incrementaID());
        }
        // Logs the width and height that decide the branch below.
        AppLogger.log(CommonHelpers.newBuilderWithString("表盘的宽：").append(zdDialInfo.getDialWidth()).append(" 表盘的高：").append(zdDialInfo.getDialHeight()).toString());
        //按表盘尺寸选择刻度样式
        final List list;
        // The branches are tried in order on exact width and height pairs, and && binds tighter
        // than ||, so this reads as (240 and 280) or (240 and 286). A 320 by 385 dial skips the
        // first three tests and takes the 320 list. A size that matches none, such as 360 by 360,
        // takes the round image set of the last branch.
        if (zdDialInfo.getDialWidth()==240 && zdDialInfo.getDialHeight() == 280 || zdDialInfo.getDialWidth()==240 && zdDialInfo.getDialHeight() == 286) {
            // The 240-wide dials reuse the default list, so changing getDefaultScaleItems changes
            // this case too.
            list = getDefaultScaleItems();
        }else if (zdDialInfo.getDialWidth()==172 && zdDialInfo.getDialHeight() == 320)
        {
            // Each list holds six items with indices 0 to 5, all created with false as the first
            // argument and 0, 0, 96 as the last three. Within one list they share one background
            // and one selection image, and only the third image differs per item.
            list = CollectionsKt.mutableListOf(
                    new ScaleItemDial[]{
                            new ScaleItemDial(false,0,R.mipmap.dial_design_scale_item_bg_172_320,R.mipmap.dial_design_scale_item_select_172_320,R.mipmap.dial_design_scale_type1_0_172_320,0,0,96),
                            new ScaleItemDial(false,1,R.mipmap.dial_design_scale_item_bg_172_320,R.mipmap.dial_design_scale_item_select_172_320,R.mipmap.dial_design_scale_type1_1_172_320,0,0,96),
                            new ScaleItemDial(false,2,R.mipmap.dial_design_scale_item_bg_172_320,R.mipmap.dial_design_scale_item_select_172_320,R.mipmap.dial_design_scale_type1_2_172_320,0,0,96),
                            new ScaleItemDial(false,3,R.mipmap.dial_design_scale_item_bg_172_320,R.mipmap.dial_design_scale_item_select_172_320,R.mipmap.dial_design_scale_type1_3_172_320,0,0,96),
                            new ScaleItemDial(false,4,R.mipmap.dial_design_scale_item_bg_172_320,R.mipmap.dial_design_scale_item_select_172_320,R.mipmap.dial_design_scale_type1_4_172_320,0,0,96),
                            new ScaleItemDial(false,5,R.mipmap.dial_design_scale_item_bg_172_320,R.mipmap.dial_design_scale_item_select_172_320,R.mipmap.dial_design_scale_type1_5_172_320,0,0,96)
                    }
            );
        }else if (zdDialInfo.getDialWidth()==410 && zdDialInfo.getDialHeight() == 502) {
            // Same shape as above, built from the 410 by 502 background, selection and preview
            // images.
            list = CollectionsKt.mutableListOf(
                    new ScaleItemDial[]{
                            new ScaleItemDial(false,0,R.mipmap.dial_design_scale_item_bg_410_502,R.mipmap.dial_design_scale_item_select_410_502,R.mipmap.dial_design_scale_type1_0_410_502,0,0,96),
                            new ScaleItemDial(false,1,R.mipmap.dial_design_scale_item_bg_410_502,R.mipmap.dial_design_scale_item_select_410_502,R.mipmap.dial_design_scale_type2_0_410_502,0,0,96),
                            new ScaleItemDial(false,2,R.mipmap.dial_design_scale_item_bg_410_502,R.mipmap.dial_design_scale_item_select_410_502,R.mipmap.dial_design_scale_type3_0_410_502,0,0,96),
                            new ScaleItemDial(false,3,R.mipmap.dial_design_scale_item_bg_410_502,R.mipmap.dial_design_scale_item_select_410_502,R.mipmap.dial_design_scale_type4_0_410_502,0,0,96),
                            new ScaleItemDial(false,4,R.mipmap.dial_design_scale_item_bg_410_502,R.mipmap.dial_design_scale_item_select_410_502,R.mipmap.dial_design_scale_type5_0_410_502,0,0,96),
                            new ScaleItemDial(false,5,R.mipmap.dial_design_scale_item_bg_410_502,R.mipmap.dial_design_scale_item_select_410_502,R.mipmap.dial_design_scale_type6_0_410_502,0,0,96)
                    }
            );
        } else if (zdDialInfo.getDialWidth()==320 && zdDialInfo.getDialHeight() == 386 || zdDialInfo.getDialWidth()==320 && zdDialInfo.getDialHeight() == 385) {
            // The 320 list pairs the generic background and selection images with previews made
            // for the 320 size.
            list=CollectionsKt.mutableListOf(
            new ScaleItemDial[]{
                    new ScaleItemDial( false,0, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_scale_type1_0_320_385, 0, 0, 96 ),
                    new ScaleItemDial( false,1, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_scale_type2_0_320_385, 0, 0, 96 ),
                    new ScaleItemDial( false,2, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_scale_type2_0_320_385, 0, 0, 96 ),
                    new ScaleItemDial( false,3,R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_scale_type3_0_320_385, 0, 0, 96 ),
                    new ScaleItemDial( false,4,R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_scale_type4_0_320_385, 0, 0, 96 ),
                    new ScaleItemDial( false,5,R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_scale_type5_0_320_385, 0, 0, 96 )
            });
        }else {
          // Fallback for every size not matched above, using the round-dial image set.
          list=CollectionsKt.mutableListOf(
                    new ScaleItemDial[]{
                            new ScaleItemDial( false,0, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_scale_type2_1, 0, 0, 96 ),
                            new ScaleItemDial( false,1, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select,R.mipmap.dial_design_round_scale_type2_2, 0, 0, 96),
                            new ScaleItemDial( false,2, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select,R.mipmap.dial_design_round_scale_type2_3, 0, 0, 96),
                            new ScaleItemDial( false,3, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select,R.mipmap.dial_design_round_scale_type2_4, 0, 0, 96),
                            new ScaleItemDial( false,4, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select,R.mipmap.dial_design_round_scale_type2_5, 0, 0, 96),
                            new ScaleItemDial( false,5, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select,R.mipmap.dial_design_round_scale_type2_6, 0, 0, 96)
                    });
        }
        // The adapter inflates item_dial_design_scale once for each entry of the chosen list.
        final DialScaleAdapter adapter = new DialScaleAdapter(R.layout.item_dial_design_scale,list);
        View layoutRoot = getView();
        ((RecyclerView)(layoutRoot == null ? null : layoutRoot.findViewById(ResourceIds.rv_dial_design_item))).setLayoutManager(new GridLayoutManager(getActivity(),3));
        // The listener receives the very list instance the adapter shows, so both work on the same
        // item objects.
        adapter.setOnItemClickListener(new ScaleItemClickListener(list,adapter,this));
        View adapterRoot = getView();
        ((RecyclerView)(adapterRoot == null ? null : adapterRoot.findViewById(ResourceIds.rv_dial_design_item))).setAdapter(adapter);
    }
    /**
     * Builds a new mutable list on each call, in the same six-item shape as the other lists, with
     * the generic background and selection images and the default previews.
     */
    public final List<ScaleItemDial> getDefaultScaleItems() {
        return CollectionsKt.mutableListOf(new ScaleItemDial[]{new ScaleItemDial(false,0,R.mipmap.dial_design_scale_item_bg,R.mipmap.dial_design_scale_item_select,R.mipmap.dial_design_scale_type1_0,0,0,96), new ScaleItemDial(false,1,R.mipmap.dial_design_scale_item_bg,R.mipmap.dial_design_scale_item_select,R.mipmap.dial_design_scale_type1_1,0,0,96), new ScaleItemDial(false,2,R.mipmap.dial_design_scale_item_bg,R.mipmap.dial_design_scale_item_select,R.mipmap.dial_design_scale_type1_2,0,0,96), new ScaleItemDial(false,3,R.mipmap.dial_design_scale_item_bg,R.mipmap.dial_design_scale_item_select,R.mipmap.dial_design_scale_type1_3,0,0,96), new ScaleItemDial(false,4,R.mipmap.dial_design_scale_item_bg,R.mipmap.dial_design_scale_item_select,R.mipmap.dial_design_scale_type1_4,0,0,96), new ScaleItemDial(false,5,R.mipmap.dial_design_scale_item_bg,R.mipmap.dial_design_scale_item_select,R.mipmap.dial_design_scale_type1_5,0,0,96)});
    }
}
