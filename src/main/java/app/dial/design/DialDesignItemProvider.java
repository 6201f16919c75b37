/*
 * Binds one dial-design preview row of a scroll picker. onBindView takes a DialDesignEntity and
 * sets up the row's DialCustomView as either a pointer dial or a number dial, then applies the
 * entity's element list, element tint and background bitmap. The dial size comes from the first
 * ZdDialInfo record in Realm, which resLayout and onBindView each read on their own. A 172x320
 * dial gets dedicated layouts and images, 410x502 only changes the scale images, and any other
 * size uses the default set. Pointer and scale choices are looked up by serial in lists of
 * ScaleItemDial built fresh on every bind, and a null entity leaves the row invisible.
 */
package app.dial.design;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.ZdDialInfo;
import com.tellatra.baoswatch.view.DialCustomView;
import com.tellatra.baoswatch.view.scrollPickerView.IViewProvider;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class DialDesignItemProvider implements IViewProvider {

    /**
     * Called for each picker row with that row's data. The cast below means data must be a
     * DialDesignEntity or null; any other type throws ClassCastException before the view is
     * touched.
     */
    @Override
    public void onBindView(View view, Object data, int index) {
        final DialDesignEntity dialDesign = (DialDesignEntity) data;
        Intrinsics.checkNotNullParameter(view, "view");

        LinearLayout llDialDesignItem = view.findViewById(R.id.ll_dial_design_item);
        RelativeLayout rlDialDesignItemBg = view.findViewById(R.id.item_dial_layout_bg);
        // result is used only as a flag. It stays null when dialDesign is null and becomes
        // Unit.INSTANCE at the end of the non-null branch, so the check at the bottom hides the
        // row exactly when there was nothing to bind.
        Unit result = null;
        if (dialDesign != null) {
            // Visibility is set in both directions because the bottom of this method can hide the
            // row. Without this line, a view hidden by a null bind would stay hidden if it were
            // bound again with data.
            llDialDesignItem.setVisibility(View.VISIBLE);
            DialCustomView dcvDialDesignItemIcon = view.findViewById(R.id.dcv_dial_design_item_icon);
            // The tag and the later element-count setters all receive index - 1, so picker index 1
            // maps to 0.
            dcvDialDesignItemIcon.setTag(index - 1);
            if (dialDesign.isPointer) {
                // 指针表盘
                int dialScaleItem = dialDesign.dialScaleSerial;
                // A serial of -1 means no scale. isTrue becomes false and is passed to
                // setPointerDialScale, and the index falls back to 0 so the list lookup below
                // still finds an entry. Example: serial -1 gives isTrue false and reads
                // scaleList[0]; serial 3 gives isTrue true and reads scaleList[3].
                boolean isTrue = dialScaleItem != -1;
                if (!isTrue) {
                    dialScaleItem = 0;
                }
                // Pointer serials start at 1 while the list starts at 0, so with six entries the
                // serial must be 1 to 6. Example: serial 1 reads pointerList[0], the hour1/second1
                // images.
                int dialPointerItem = dialDesign.dialPointerSerial - 1;
                int secondColor = dialDesign.dialPinterTintColor;

                // The stored ZdDialInfo is read only to learn the dial size. When none exists, a
                // new instance with the next incremental id is used and is not written back here,
                // so the width and height are whatever that new instance returns.
                ZdDialInfo dialInfo = RealmExtensionsKt.queryFirst(new ZdDialInfo());

                if (dialInfo == null) {
                    dialInfo = new ZdDialInfo();
                    dialInfo.setId(dialInfo.incrementaID());
                }

                int dialWidth = dialInfo.getDialWidth();
                int dialHeight = dialInfo.getDialHeight();

                List<ScaleItemDial> pointerList;
                // Each pointer entry holds the hour-hand image in iconRes1 and the second-hand
                // image in iconRes2, and mask 64 forces tintColor to 0. Only 172x320 has its own
                // pointer images; every other size, including 410x502, uses the default set.
                if (dialWidth == 172 && dialHeight == 320) {
                    pointerList = CollectionsKt.mutableListOf(
                            new ScaleItemDial(true, 1,
                                    R.mipmap.dial_design_scale_item_bg_172_320,
                                    R.mipmap.dial_design_scale_item_select_172_320,
                                    R.mipmap.dial_design_pointer_hour1_172_320,
                                    R.mipmap.dial_design_pointer_second1_172_320, 0, 64),
                            new ScaleItemDial(false, 2,
                                    R.mipmap.dial_design_scale_item_bg_172_320,
                                    R.mipmap.dial_design_scale_item_select_172_320,
                                    R.mipmap.dial_design_pointer_hour2_172_320,
                                    R.mipmap.dial_design_pointer_second2_172_320, 0, 64),
                            new ScaleItemDial(false, 3,
                                    R.mipmap.dial_design_scale_item_bg_172_320,
                                    R.mipmap.dial_design_scale_item_select_172_320,
                                    R.mipmap.dial_design_pointer_hour3_172_320,
                                    R.mipmap.dial_design_pointer_second3_172_320, 0, 64),
                            new ScaleItemDial(false, 4,
                                    R.mipmap.dial_design_scale_item_bg_172_320,
                                    R.mipmap.dial_design_scale_item_select_172_320,
                                    R.mipmap.dial_design_pointer_hour4_172_320,
                                    R.mipmap.dial_design_pointer_second4_172_320, 0, 64),
                            new ScaleItemDial(false, 5,
                                    R.mipmap.dial_design_scale_item_bg_172_320,
                                    R.mipmap.dial_design_scale_item_select_172_320,
                                    R.mipmap.dial_design_pointer_hour5_172_320,
                                    R.mipmap.dial_design_pointer_second5_172_320, 0, 64),
                            new ScaleItemDial(false, 6,
                                    R.mipmap.dial_design_scale_item_bg_172_320,
                                    R.mipmap.dial_design_scale_item_select_172_320,
                                    R.mipmap.dial_design_pointer_hour6_172_320,
                                    R.mipmap.dial_design_pointer_second6_172_320, 0, 64));
                } else {
                    pointerList = CollectionsKt.mutableListOf(
                            new ScaleItemDial(true, 1,
                                    R.mipmap.dial_design_scale_item_bg,
                                    R.mipmap.dial_design_scale_item_select,
                                    R.mipmap.dial_design_pointer_hour1,
                                    R.mipmap.dial_design_pointer_second1, 0, 64),
                            new ScaleItemDial(false, 2,
                                    R.mipmap.dial_design_scale_item_bg,
                                    R.mipmap.dial_design_scale_item_select,
                                    R.mipmap.dial_design_pointer_hour2,
                                    R.mipmap.dial_design_pointer_second2, 0, 64),
                            new ScaleItemDial(false, 3,
                                    R.mipmap.dial_design_scale_item_bg,
                                    R.mipmap.dial_design_scale_item_select,
                                    R.mipmap.dial_design_pointer_hour3,
                                    R.mipmap.dial_design_pointer_second3, 0, 64),
                            new ScaleItemDial(false, 4,
                                    R.mipmap.dial_design_scale_item_bg,
                                    R.mipmap.dial_design_scale_item_select,
                                    R.mipmap.dial_design_pointer_hour4,
                                    R.mipmap.dial_design_pointer_second4, 0, 64),
                            new ScaleItemDial(false, 5,
                                    R.mipmap.dial_design_scale_item_bg,
                                    R.mipmap.dial_design_scale_item_select,
                                    R.mipmap.dial_design_pointer_hour5,
                                    R.mipmap.dial_design_pointer_second5, 0, 64),
                            new ScaleItemDial(false, 6,
                                    R.mipmap.dial_design_scale_item_bg,
                                    R.mipmap.dial_design_scale_item_select,
                                    R.mipmap.dial_design_pointer_hour6,
                                    R.mipmap.dial_design_pointer_second6, 0, 64));
                }

                // Scale entries carry the scale image in iconRes1 only, because mask 96 (32 + 64)
                // zeroes iconRes2 and tintColor. Indices 0 to 5 match dialScaleSerial directly,
                // unlike the pointer list, which is offset by one.
                List<ScaleItemDial> scaleList;
                if (dialWidth == 172 && dialHeight == 320) {
                    scaleList = CollectionsKt.mutableListOf(
                            new ScaleItemDial(false, 0, R.mipmap.dial_design_scale_item_bg_172_320, R.mipmap.dial_design_scale_item_select_172_320, R.mipmap.dial_design_scale_type1_0_172_320, 0, 0, 96),
                            new ScaleItemDial(true, 1, R.mipmap.dial_design_scale_item_bg_172_320, R.mipmap.dial_design_scale_item_select_172_320, R.mipmap.dial_design_scale_type1_1_172_320, 0, 0, 96),
                            new ScaleItemDial(false, 2, R.mipmap.dial_design_scale_item_bg_172_320, R.mipmap.dial_design_scale_item_select_172_320, R.mipmap.dial_design_scale_type1_2_172_320, 0, 0, 96),
                            new ScaleItemDial(false, 3, R.mipmap.dial_design_scale_item_bg_172_320, R.mipmap.dial_design_scale_item_select_172_320, R.mipmap.dial_design_scale_type1_3_172_320, 0, 0, 96),
                            new ScaleItemDial(false, 4, R.mipmap.dial_design_scale_item_bg_172_320, R.mipmap.dial_design_scale_item_select_172_320, R.mipmap.dial_design_scale_type1_4_172_320, 0, 0, 96),
                            new ScaleItemDial(false, 5, R.mipmap.dial_design_scale_item_bg_172_320, R.mipmap.dial_design_scale_item_select_172_320, R.mipmap.dial_design_scale_type1_5_172_320, 0, 0, 96));
                } else if (dialWidth == 410 && dialHeight == 502) {
                    // The 410x502 set uses one image per scale type (type1 to type6) and marks no
                    // entry selected. The other two sets vary the type1 image and preselect index
                    // 1. This method reads only the image fields, so the selected flags make no
                    // difference here.
                    scaleList = CollectionsKt.mutableListOf(
                            new ScaleItemDial(false, 0, R.mipmap.dial_design_scale_item_bg_410_502, R.mipmap.dial_design_scale_item_select_410_502, R.mipmap.dial_design_scale_type1_0_410_502, 0, 0, 96),
                            new ScaleItemDial(false, 1, R.mipmap.dial_design_scale_item_bg_410_502, R.mipmap.dial_design_scale_item_select_410_502, R.mipmap.dial_design_scale_type2_0_410_502, 0, 0, 96),
                            new ScaleItemDial(false, 2, R.mipmap.dial_design_scale_item_bg_410_502, R.mipmap.dial_design_scale_item_select_410_502, R.mipmap.dial_design_scale_type3_0_410_502, 0, 0, 96),
                            new ScaleItemDial(false, 3, R.mipmap.dial_design_scale_item_bg_410_502, R.mipmap.dial_design_scale_item_select_410_502, R.mipmap.dial_design_scale_type4_0_410_502, 0, 0, 96),
                            new ScaleItemDial(false, 4, R.mipmap.dial_design_scale_item_bg_410_502, R.mipmap.dial_design_scale_item_select_410_502, R.mipmap.dial_design_scale_type5_0_410_502, 0, 0, 96),
                            new ScaleItemDial(false, 5, R.mipmap.dial_design_scale_item_bg_410_502, R.mipmap.dial_design_scale_item_select_410_502, R.mipmap.dial_design_scale_type6_0_410_502, 0, 0, 96));
                } else {
                    scaleList = CollectionsKt.mutableListOf(
                            new ScaleItemDial(false, 0, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_scale_type1_0, 0, 0, 96),
                            new ScaleItemDial(true, 1, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_scale_type1_1, 0, 0, 96),
                            new ScaleItemDial(false, 2, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_scale_type1_2, 0, 0, 96),
                            new ScaleItemDial(false, 3, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_scale_type1_3, 0, 0, 96),
                            new ScaleItemDial(false, 4, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_scale_type1_4, 0, 0, 96),
                            new ScaleItemDial(false, 5, R.mipmap.dial_design_scale_item_bg, R.mipmap.dial_design_scale_item_select, R.mipmap.dial_design_scale_type1_5, 0, 0, 96));
                }

                // The view is switched to pointer mode first, then given its scale, hour and
                // second images and the second-hand color from dialPinterTintColor.
                dcvDialDesignItemIcon.setPointerDial();
                dcvDialDesignItemIcon.setPointerDialElementCount(index - 1);
                dcvDialDesignItemIcon
                        .setPointerDialScale(isTrue, (scaleList.get(dialScaleItem)).iconRes1);
                dcvDialDesignItemIcon
                        .setPointerDialHour((pointerList.get(dialPointerItem)).iconRes1);
                // The second hand is taken by the pointer index, the same as the hour hand.
                dcvDialDesignItemIcon
                        .setPointerDialSecond((pointerList.get(dialPointerItem)).iconRes2);
                dcvDialDesignItemIcon.setPointerDialSecondColor(secondColor);
            } else {
                //普通表盘
                int dialNumberTintColor = dialDesign.dialNumberTintColor;
                // A number dial needs only the mode switch, the element count and the numeral
                // color. No Realm read or image list is involved on this branch.
                dcvDialDesignItemIcon.setNumberDial();
                dcvDialDesignItemIcon.setNumDialElementCount(index - 1);
                dcvDialDesignItemIcon.setNumDialNumColor(dialNumberTintColor);
            }
            // Only elementType is copied from each ElementItemDial. The other DialElementState
            // arguments are the same constants for every element, with location POINTER_BOTTOM,
            // and an empty element list yields an empty state list.
            List<ElementItemDial> itemList = dialDesign.dialElementList;
            List<DialCustomView.DialElementState> list = new ArrayList<DialCustomView.DialElementState>();
            for (ElementItemDial anItemList : itemList) {
                list.add(new DialCustomView.DialElementState(anItemList.elementType, false, false, 0, 0, DialCustomView.ElementLocation.POINTER_BOTTOM, 0, 0, 0));
            }
            dcvDialDesignItemIcon.setDialElementList(list);
            dcvDialDesignItemIcon.setDialElementColor(dialDesign.dialElementTintColor);
            dcvDialDesignItemIcon.setDialBg(dialDesign.bgBitmap);
            result = Unit.INSTANCE;
        }
        // INVISIBLE rather than GONE, so the hidden row still takes up its layout space.
        if (result == null) {
            llDialDesignItem.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Repeats the same Realm lookup as onBindView, so both choose the 172x320 variant under the
     * same condition. Both layouts must provide the view ids that onBindView looks up.
     */
    @Override
    public int resLayout() {
        ZdDialInfo dialInfo = RealmExtensionsKt.queryFirst(new ZdDialInfo());
        if (dialInfo == null) {
            dialInfo = new ZdDialInfo();
            dialInfo.setId(dialInfo.incrementaID());
        }
        int dialWidth = dialInfo.getDialWidth();
        int dialHeight = dialInfo.getDialHeight();

        return (dialWidth == 172 && dialHeight == 320) ? R.layout.item_scroll_picker_dial_design_172_320 : R.layout.item_scroll_picker_dial_design;
    }

    @Override
    public void updateView(View itemView, boolean isDisplay) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        DialCustomView view = itemView.findViewById(R.id.dcv_dial_design_item_icon);
    }


}
