/*
 * Builds the pointer (clock hand) page of the dial editor and picks hand images by the size of the
 * stored dial. initView reads the first ZdDialInfo from Realm, or makes a new one with a fresh id.
 * Its width and height pick two parallel lists: hand images for the grid's click listener and
 * previews shown in the grid. It then wires a horizontal row of eight colors and a three-column
 * grid of six styles, each through a DialScaleAdapter whose listener receives the list, the
 * adapter and this fragment. The hosting CustomDialActivity is kept in dialActivity, set by the
 * constructor and refreshed in onAttach.
 */
package com.tellatra.baoswatch.function.dialNewDesign;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dial.design.ScaleItemDial;
import app.dial2.PointerClickListener;
import app.dial2.PointerColorClickListener;
import app.dial2.PointerImageClickListener;
import app.util.ScreenshotUtils;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.ZdDialInfo;
import com.tellatra.baoswatch.function.dialDesign.DialScaleAdapter;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Dial Clock Selection Fragment
 */
public final class PointerFragment extends BaseFragment {

    /**
     * Base for item indices: colors run from 0 to 7, while every pointer list starts at
     * INITIAL_INDEX + 1 and runs from 1 to 6.
     */
    public static final int INITIAL_INDEX = 0;

    /**
     * Stays null when the fragment comes from the no-argument constructor and its host is not a
     * CustomDialActivity.
     */
    public CustomDialActivity dialActivity;

    /**
     * Create fragment
     *
     * @param customDialActivity activity hosting the dial editor
     */
    public PointerFragment(@NonNull CustomDialActivity customDialActivity) {
        // Set here, and again in onAttach when the system re-creates the fragment.
        this.dialActivity = customDialActivity;
    }

    /**
     * Used by the system when it re-creates the fragment
     */
    public PointerFragment() {
    }

    /**
     * Restores the activity reference after a re-creation through the no-argument constructor,
     * which leaves dialActivity unset. The instanceof check means any other kind of host leaves
     * the field as it was.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof CustomDialActivity) {
            this.dialActivity = (CustomDialActivity) context;
        }
    }

    /**
     * Same layout as the number page, so the title, close, color and item ids looked up below are
     * shared by both pages.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_dial_design_scale;
    }

    @Override
    public void initData() {
    }

    /**
     * Needs the fragment's view to exist: without one, each lookup yields null and the call on it
     * throws. Each call rebuilds every list and adapter from scratch.
     */
    @Override
    public void initView() {
        // Set title
        View rootView = getView();
        ((ThemeTextView) (rootView == null ? null : rootView.findViewById(R.id.tv_dial_design_page_title))).setText(R.string.watchface_pointer);
        View rootView1 = getView();
        ((ImageView) (rootView1 == null ? null : rootView1.findViewById(R.id.img_dial_design_page_close))).setOnClickListener(new PointerClickListener(this));
        //查询表盘配置信息
        final ZdDialInfo dialInfo = RealmExtensionsKt.queryFirst(new ZdDialInfo());
        // queryFirst returns the first stored ZdDialInfo or null. When none is stored, a new
        // object with an id from incrementaID is used instead. This method never saves that
        // object, so it only supplies the width and height for the size checks below.
        final ZdDialInfo dialInfoConfig;
        if (dialInfo == null) {
            dialInfoConfig = new ZdDialInfo();
            dialInfoConfig.setId(dialInfoConfig.incrementaID());
        } else {
            dialInfoConfig = dialInfo;
        }
        // Set up color information
        final List<ScaleItemDial> colorList = CollectionsKt.mutableListOf(
                new ScaleItemDial(true, INITIAL_INDEX + 0, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_no, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_no), 0x24),
                new ScaleItemDial(false, INITIAL_INDEX + 1, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_black, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_black), 0x24),
                new ScaleItemDial(false, INITIAL_INDEX + 2, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_red, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_red), 0x24),
                new ScaleItemDial(false, INITIAL_INDEX + 3, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_blue, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_blue), 0x24),
                new ScaleItemDial(false, INITIAL_INDEX + 4, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_gree, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_gree), 0x24),
                new ScaleItemDial(false, INITIAL_INDEX + 5, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_magenta, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_magenta), 0x24),
                new ScaleItemDial(false, INITIAL_INDEX + 6, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_yellow, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_yellow), 0x24),
                new ScaleItemDial(false, INITIAL_INDEX + 7, 0, R.mipmap.dial_design_color_select, R.mipmap.dial_design_color_navyblue, 0, ScreenshotUtils.instance.getColor(R.color.dial_design_navyblue), 0x24));
        // Hour and second hand images for each pointer style, chosen by dial size
        final List<ScaleItemDial> scaleItemSelectList;
        // Hand images are chosen by exact width and height: 228x228 gets the inline list,
        // 240x280/283/286 getScalePointerItems, 172x320 getPointerItems172x320, 466x466
        // getRoundPointerItems466, and 312x312 or any other size getRoundPointerItems. For
        // example, a 240x300 dial matches no branch and gets the round hands.
        if (dialInfoConfig.getDialWidth() == 228 && dialInfoConfig.getDialHeight() == 228) {
            scaleItemSelectList = CollectionsKt.mutableListOf(
                    new ScaleItemDial(false, INITIAL_INDEX + 1, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer_hour1_228, R.mipmap.dial_design_pointer_second1_228, 0, 0x40),
                    new ScaleItemDial(false, INITIAL_INDEX + 2, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer_hour2_228, R.mipmap.dial_design_pointer_second2_228, 0, 0x40),
                    new ScaleItemDial(false, INITIAL_INDEX + 3, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer_hour3_228, R.mipmap.dial_design_pointer_second3_228, 0, 0x40),
                    new ScaleItemDial(false, INITIAL_INDEX + 4, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer_hour4_228, R.mipmap.dial_design_pointer_second4_228, 0, 0x40),
                    new ScaleItemDial(false, INITIAL_INDEX + 5, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer_hour5_228, R.mipmap.dial_design_pointer_second5_228, 0, 0x40),
                    new ScaleItemDial(false, INITIAL_INDEX + 6, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer_hour6_228, R.mipmap.dial_design_pointer_second6_228, 0, 0x40)
            );
        } else if (dialInfoConfig.getDialWidth() == 312 && dialInfoConfig.getDialHeight() == 312) {
            // Gives the same result as the final else; the check just names this size explicitly.
            scaleItemSelectList = getRoundPointerItems();
        } else if (dialInfoConfig.getDialWidth() == 240 && dialInfoConfig.getDialHeight() == 286
                ||dialInfoConfig.getDialWidth() == 240 && dialInfoConfig.getDialHeight() == 280
                ||dialInfoConfig.getDialWidth() == 240 && dialInfoConfig.getDialHeight() == 283) {
            // && binds tighter than ||, so each line is one width-and-height pair: 240x283 matches
            // the third pair, while 280x240 matches none.
            scaleItemSelectList = getScalePointerItems();
        } else if (dialInfoConfig.getDialWidth() == 172 && dialInfoConfig.getDialHeight() == 320) {
            scaleItemSelectList = getPointerItems172x320();
        } else if (dialInfoConfig.getDialWidth() == 466 && dialInfoConfig.getDialHeight() == 466) {
            scaleItemSelectList = getRoundPointerItems466();
        } else {
            // Fallback for any size not listed above, including a newly created ZdDialInfo whose
            // sizes match no branch.
            scaleItemSelectList = getRoundPointerItems();
        }
        // Pointer styles shown in the grid, chosen by dial size
        final List<ScaleItemDial> scaleItemList;
        // Grid previews use the same size checks as the hand list, except that 312x312 and
        // unmatched sizes get getDefaultPointerItems, which has one preview image per entry,
        // instead of the round hour and second pairs. For 228x228, previews and hands are built
        // inline in matching order with indices 1 to 6.
        if (dialInfoConfig.getDialWidth() == 228 && dialInfoConfig.getDialHeight() == 228) {
            scaleItemList = CollectionsKt.mutableListOf(
                    new ScaleItemDial(false, INITIAL_INDEX + 1, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer1_228, 0, 0, 0x60),
                    new ScaleItemDial(false, INITIAL_INDEX + 2, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer2_228, 0, 0, 0x60),
                    new ScaleItemDial(false, INITIAL_INDEX + 3, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer3_228, 0, 0, 0x60),
                    new ScaleItemDial(false, INITIAL_INDEX + 4, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer4_228, 0, 0, 0x60),
                    new ScaleItemDial(false, INITIAL_INDEX + 5, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer5_228, 0, 0, 0x60),
                    new ScaleItemDial(false, INITIAL_INDEX + 6, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer6_228, 0, 0, 0x60)
            );
        } else if (dialInfoConfig.getDialWidth() == 312 && dialInfoConfig.getDialHeight() == 312) {
            scaleItemList = getDefaultPointerItems();
        } else if (dialInfoConfig.getDialWidth() == 240 && dialInfoConfig.getDialHeight() == 286
                ||dialInfoConfig.getDialWidth() == 240 && dialInfoConfig.getDialHeight() == 280
                ||dialInfoConfig.getDialWidth() == 240 && dialInfoConfig.getDialHeight() == 283) {
            // This calls the same method as the hand list above, so for this size both lists hold
            // the same resources but are separate objects; changing an item in one does not change
            // the other.
            scaleItemList = getScalePointerItems();
        } else if (dialInfoConfig.getDialWidth() == 172 && dialInfoConfig.getDialHeight() == 320) {
            scaleItemList = getPointerItems172x320();
        } else if (dialInfoConfig.getDialWidth() == 466 && dialInfoConfig.getDialHeight() == 466) {
            scaleItemList = getRoundPointerItems466();
        } else {
            // Unmatched sizes pair these one-image previews with the round hand list chosen above.
            scaleItemList = getDefaultPointerItems();
        }

        // Same eight swatches as the number page, with only the first built with true.
        final DialScaleAdapter colorAdapter = new DialScaleAdapter(R.layout.item_dial_design_scale, colorList);
        View rootView2 = getView();
        ((RecyclerView) (rootView2 == null ? null : rootView2.findViewById(R.id.rv_dial_design_color))).setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Unlike the number page, the color listener also receives this fragment.
        colorAdapter.setOnItemClickListener(new PointerColorClickListener(colorList, colorAdapter, this));
        View rootView3 = getView();
        ((RecyclerView) (rootView3 == null ? null : rootView3.findViewById(R.id.rv_dial_design_color))).setAdapter(colorAdapter);

        final DialScaleAdapter scaleAdapter = new DialScaleAdapter(R.layout.item_dial_design_scale, scaleItemList);
        View rootView4 = getView();
        ((RecyclerView) (rootView4 == null ? null : rootView4.findViewById(R.id.rv_dial_design_item))).setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The listener gets both the shown previews and scaleItemSelectList. In every size branch
        // above, both lists hold six entries with indices 1 to 6 in the same order, so position n
        // in the grid and position n in the hand list carry the same index.
        scaleAdapter.setOnItemClickListener(new PointerImageClickListener(scaleItemList, scaleAdapter, this, scaleItemSelectList));
        View rootView5 = getView();
        ((RecyclerView) (rootView5 == null ? null : rootView5.findViewById(R.id.rv_dial_design_item))).setAdapter(scaleAdapter);
    }

    @Override
    public void onFirstVisible() {
    }

    @Override
    public void release() {
    }

    /**
     * Pointer styles for 312*312 and other dial sizes
     */
    public final List<ScaleItemDial> getDefaultPointerItems() {
        // Each call returns a new mutable list. Entries carry one preview image, 0 in place of a
        // second image and 0x60 as the last argument, the same trailing value the number styles
        // use; the hand lists instead end with 0x40.
        return CollectionsKt.mutableListOf(
                new ScaleItemDial(false, INITIAL_INDEX + 1, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer_1, 0, 0, 0x60),
                new ScaleItemDial(false, INITIAL_INDEX + 2, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer_2, 0, 0, 0x60),
                new ScaleItemDial(false, INITIAL_INDEX + 3, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer_3, 0, 0, 0x60),
                new ScaleItemDial(false, INITIAL_INDEX + 4, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer_4, 0, 0, 0x60),
                new ScaleItemDial(false, INITIAL_INDEX + 5, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer_5, 0, 0, 0x60),
                new ScaleItemDial(false, INITIAL_INDEX + 6, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_pointer_6, 0, 0, 0x60));
    }

    /**
     * Hour and second hands for round dials
     */
    public final List<ScaleItemDial> getRoundPointerItems() {
        // Each entry pairs an hour image with a second image. The resources match
        // getRoundPointerItems466 exactly; this list serves as the hand list for 312x312 and
        // unmatched sizes.
        return CollectionsKt.mutableListOf(
                new ScaleItemDial(false, INITIAL_INDEX + 1, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_pointer_hour1, R.mipmap.dial_design_round_pointer_second1, 0, 0x40),
                new ScaleItemDial(false, INITIAL_INDEX + 2, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_pointer_hour2, R.mipmap.dial_design_round_pointer_second2, 0, 0x40),
                new ScaleItemDial(false, INITIAL_INDEX + 3, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_pointer_hour3, R.mipmap.dial_design_round_pointer_second3, 0, 0x40),
                new ScaleItemDial(false, INITIAL_INDEX + 4, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_pointer_hour4, R.mipmap.dial_design_round_pointer_second4, 0, 0x40),
                new ScaleItemDial(false, INITIAL_INDEX + 5, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_pointer_hour5, R.mipmap.dial_design_round_pointer_second5, 0, 0x40),
                new ScaleItemDial(false, INITIAL_INDEX + 6, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_pointer_hour6, R.mipmap.dial_design_round_pointer_second6, 0, 0x40));
    }

    /**
     * Hour and second hands for 172*320 dials
     */
    public final List<ScaleItemDial> getPointerItems172x320() {
        // Unlike the other lists, it uses item background and selection images named for 172x320.
        // One call builds the grid and another the hand list for that size.
        return CollectionsKt.mutableListOf(
                new ScaleItemDial(false, INITIAL_INDEX + 1, R.mipmap.dial_design_scale_item_bg_172_320, R.mipmap.dial_design_scale_item_select_172_320, R.mipmap.dial_design_pointer_hour1_172_320, R.mipmap.dial_design_pointer_second1_172_320, 0, 0x40),
                new ScaleItemDial(false, INITIAL_INDEX + 2, R.mipmap.dial_design_scale_item_bg_172_320, R.mipmap.dial_design_scale_item_select_172_320, R.mipmap.dial_design_pointer_hour2_172_320, R.mipmap.dial_design_pointer_second2_172_320, 0, 0x40),
                new ScaleItemDial(false, INITIAL_INDEX + 3, R.mipmap.dial_design_scale_item_bg_172_320, R.mipmap.dial_design_scale_item_select_172_320, R.mipmap.dial_design_pointer_hour3_172_320, R.mipmap.dial_design_pointer_second3_172_320, 0, 0x40),
                new ScaleItemDial(false, INITIAL_INDEX + 4, R.mipmap.dial_design_scale_item_bg_172_320, R.mipmap.dial_design_scale_item_select_172_320, R.mipmap.dial_design_pointer_hour4_172_320, R.mipmap.dial_design_pointer_second4_172_320, 0, 0x40),
                new ScaleItemDial(false, INITIAL_INDEX + 5, R.mipmap.dial_design_scale_item_bg_172_320, R.mipmap.dial_design_scale_item_select_172_320, R.mipmap.dial_design_pointer_hour5_172_320, R.mipmap.dial_design_pointer_second5_172_320, 0, 0x40),
                new ScaleItemDial(false, INITIAL_INDEX + 6, R.mipmap.dial_design_scale_item_bg_172_320, R.mipmap.dial_design_scale_item_select_172_320, R.mipmap.dial_design_pointer_hour6_172_320, R.mipmap.dial_design_pointer_second6_172_320, 0, 0x40));
    }

    /**
     * Hour and second hands for 240*280, 240*283 and 240*286 dials
     */
    public final List<ScaleItemDial> getScalePointerItems() {
        // Uses the non-round item background and selection images. Separate calls supply both the
        // grid previews and the hand images for the three 240-wide sizes.
        return CollectionsKt.mutableListOf(
                new ScaleItemDial(false, INITIAL_INDEX + 1, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_pointer_hour1, R.mipmap.dial_design_pointer_second1, 0, 0x40),
                new ScaleItemDial(false, INITIAL_INDEX + 2, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_pointer_hour2, R.mipmap.dial_design_pointer_second2, 0, 0x40),
                new ScaleItemDial(false, INITIAL_INDEX + 3, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_pointer_hour3, R.mipmap.dial_design_pointer_second3, 0, 0x40),
                new ScaleItemDial(false, INITIAL_INDEX + 4, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_pointer_hour4, R.mipmap.dial_design_pointer_second4, 0, 0x40),
                new ScaleItemDial(false, INITIAL_INDEX + 5, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_pointer_hour5, R.mipmap.dial_design_pointer_second5, 0, 0x40),
                new ScaleItemDial(false, INITIAL_INDEX + 6, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_pointer_hour6, R.mipmap.dial_design_pointer_second6, 0, 0x40));
    }

    /**
     * Hour and second hands for 466*466 dials
     */
    public final List<ScaleItemDial> getRoundPointerItems466() {
        // Entries are identical to getRoundPointerItems, so 466x466 dials get the same round
        // hands. At this size the list also fills the grid, whereas 312x312 shows
        // getDefaultPointerItems previews.
        return CollectionsKt.mutableListOf(
                new ScaleItemDial(false, INITIAL_INDEX + 1, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_pointer_hour1, R.mipmap.dial_design_round_pointer_second1, 0, 0x40),
                new ScaleItemDial(false, INITIAL_INDEX + 2, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_pointer_hour2, R.mipmap.dial_design_round_pointer_second2, 0, 0x40),
                new ScaleItemDial(false, INITIAL_INDEX + 3, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_pointer_hour3, R.mipmap.dial_design_round_pointer_second3, 0, 0x40),
                new ScaleItemDial(false, INITIAL_INDEX + 4, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_pointer_hour4, R.mipmap.dial_design_round_pointer_second4, 0, 0x40),
                new ScaleItemDial(false, INITIAL_INDEX + 5, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_pointer_hour5, R.mipmap.dial_design_round_pointer_second5, 0, 0x40),
                new ScaleItemDial(false, INITIAL_INDEX + 6, R.mipmap.dial_design_round_scale_item_bg, R.mipmap.dial_design_round_scale_item_select, R.mipmap.dial_design_round_pointer_hour6, R.mipmap.dial_design_round_pointer_second6, 0, 0x40));
    }
}
