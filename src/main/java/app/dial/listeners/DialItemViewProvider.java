/*
 * Binds one dial design entity to a round dial preview item in a scroll picker. onBindView finds
 * the dial view in the item and sets its layout for the slot, which is the position minus one,
 * along with its colors, elements and background. It then picks the hour and second hand images by
 * the entity's pointer serial and a scale image by its scale serial. The set of hand images
 * depends on the first stored ZdDialInfo: 228 by 228 dials use a dedicated set, and all others use
 * the round set. An item with no entity or no dial view is hidden.
 */
package app.dial.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.dial.design.DialDesignEntity;
import app.dial.design.ScaleItemDial;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.ZdDialInfo;
import com.tellatra.baoswatch.view.CircleDialCustomView;
import com.tellatra.baoswatch.view.scrollPickerView.IViewProvider;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class DialItemViewProvider implements IViewProvider {

    /**
     * Layout inflated for each picker item; it must contain the ids looked up in onBindView.
     */
    @Override
    public int resLayout() {
        return R.layout.item_scroll_picker_round_dial_design;
    }

    @Override
    public void onBindView(View view, Object obj, int position) {
        // The item object must be a DialDesignEntity or null, otherwise this cast throws
        // ClassCastException.
        final DialDesignEntity dialDesignEntity = (DialDesignEntity) obj;
        Intrinsics.checkNotNullParameter(view, "view");
        LinearLayout itemLayout = view.findViewById(R.id.rr_dial_design_item);
        RelativeLayout bgLayout = view.findViewById(R.id.item_scroll_picker_round_dial_bg);
        // Becomes true only after the last setter on the dial view runs; while it is false, the
        // item is hidden at the end.
        boolean bindResult = false;
        if(dialDesignEntity!=null) {
            // Shown first, so an item hidden by an earlier bind becomes visible again when this
            // bind succeeds.
            itemLayout.setVisibility(View.VISIBLE);
            CircleDialCustomView roundDialCustomView1 = view.findViewById(R.id.round_dial_design_item);
            if (roundDialCustomView1 != null) {
                // The tag and the layout both use the position minus one as the slot; for example,
                // position 5 gives slot 4.
                roundDialCustomView1.setTag(position - 1);
            }
            if (roundDialCustomView1 != null) {
                roundDialCustomView1.setLayout(dialDesignEntity.isPointer, position - 1);
            }
            // Slot 4, which is adapter position 5, also gets the hour and minute size call.
            if (position - 1 == 4) {
                roundDialCustomView1.setHourAndMinuteSize();
            }

            if (roundDialCustomView1 != null) {
                // Clears the previous element content, so an empty element list below leaves the
                // dial without elements.
                roundDialCustomView1.clearElementContent();
            }

            if (roundDialCustomView1 != null) {
                roundDialCustomView1.setDialElementColor(dialDesignEntity.dialElementTintColor);
            }

            if (roundDialCustomView1 != null) {
                roundDialCustomView1.setNumDialNumColor(dialDesignEntity.dialNumberTintColor);
            }
            // The element list must not be null; an empty list skips the setter and leaves the
            // content cleared.
            if (dialDesignEntity.dialElementList.size() > 0 && roundDialCustomView1 != null) {
                roundDialCustomView1.setDialElementList(dialDesignEntity.dialElementList);
            }
            Bitmap bitmap = dialDesignEntity.bgBitmap;
            // A null bitmap, as on the default entities, skips setDialBg and leaves the background
            // as it was.
            if (!(bitmap == null) && roundDialCustomView1 != null) {
                roundDialCustomView1.setDialBg(bitmap);
            }
            // Reads the first stored ZdDialInfo; only its width and height are used below.
            ZdDialInfo savedInfo = RealmExtensionsKt.queryFirst(new ZdDialInfo());

            // With nothing stored, a new ZdDialInfo is built and given an incremented id; this
            // method does not store it.
            ZdDialInfo dialInfo = savedInfo == null ? new ZdDialInfo() : savedInfo;
            if (savedInfo == null) {
                dialInfo.setId(dialInfo.incrementaID());
            }

            // 228x228的表盘使用专用指针图片
            List<ScaleItemDial> dialPointerList = dialInfo.getDialWidth() == 228 && dialInfo.getDialHeight() == 228
                    ? CollectionsKt.mutableListOf(new ScaleItemDial[]{new ScaleItemDial(true, 1, 0, 0,
                                R.mipmap.dial_design_pointer_hour1_228,
                                R.mipmap.dial_design_pointer_second1_228, 0,
                                76),
                        new ScaleItemDial(false,
                                2, 0, 0,
                                R.mipmap.dial_design_pointer_hour2_228,
                                R.mipmap.dial_design_pointer_second2_228,
                                0, 76),
                        new ScaleItemDial(false,
                                3, 0, 0,
                                R.mipmap.dial_design_pointer_hour3_228,
                                R.mipmap.dial_design_pointer_second3_228,
                                0, 76),
                        new ScaleItemDial(false,
                                4, 0, 0,
                                R.mipmap.dial_design_pointer_hour4_228,
                                R.mipmap.dial_design_pointer_second4_228,
                                0, 76),
                        new ScaleItemDial(false,
                                5, 0, 0,
                                R.mipmap.dial_design_pointer_hour5_228,
                                R.mipmap.dial_design_pointer_second5_228,
                                0, 76),
                        new ScaleItemDial(false,
                                6, 0, 0,
                                R.mipmap.dial_design_pointer_hour6_228,
                                R.mipmap.dial_design_pointer_second6_228,
                                0, 76)})
                    : CollectionsKt.mutableListOf(new ScaleItemDial[]{new ScaleItemDial(true, 1, 0, 0,
                                R.mipmap.dial_design_round_pointer_hour1,
                                R.mipmap.dial_design_round_pointer_second1, 0,
                                76),
                        new ScaleItemDial(false,
                                2, 0, 0,
                                R.mipmap.dial_design_round_pointer_hour2,
                                R.mipmap.dial_design_round_pointer_second2,
                                0, 76),
                        new ScaleItemDial(false,
                                3, 0, 0,
                                R.mipmap.dial_design_round_pointer_hour3,
                                R.mipmap.dial_design_round_pointer_second3,
                                0, 76),
                        new ScaleItemDial(false,
                                4, 0, 0,
                                R.mipmap.dial_design_round_pointer_hour4,
                                R.mipmap.dial_design_round_pointer_second4,
                                0, 76),
                        new ScaleItemDial(false,
                                5, 0, 0,
                                R.mipmap.dial_design_round_pointer_hour5,
                                R.mipmap.dial_design_round_pointer_second5,
                                0, 76),
                        new ScaleItemDial(false,
                                6, 0, 0,
                                R.mipmap.dial_design_round_pointer_hour6,
                                R.mipmap.dial_design_round_pointer_second6,
                                0, 76)});
            // Both sets hold serials 1 to 6, and the first entry whose serial equals
            // dialPointerSerial supplies the hour image from iconRes1 and the second image from
            // iconRes2. For example, serial 3 on a 228 by 228 dial gives the hour3_228 and
            // second3_228 images. A serial outside 1 to 6 matches nothing and leaves the hands
            // unchanged.
            for (ScaleItemDial pointerHour : dialPointerList) {
                if (pointerHour.elementSerial != dialDesignEntity.dialPointerSerial) {
                    continue;
                }
                if (roundDialCustomView1 != null) {
                    roundDialCustomView1.setPointerDialHour(pointerHour.iconRes1);
                }
                if (roundDialCustomView1 != null) {
                    roundDialCustomView1.setPointerDialSecond(pointerHour.iconRes2);
                }
                break;
            }
            // The scale options carry serials 0 to 5; the match below uses only the iconRes1 of
            // the chosen entry.
            final List<ScaleItemDial> iconList = CollectionsKt.mutableListOf(new ScaleItemDial[]{new ScaleItemDial(false,
                            0, R.mipmap.dial_design_round_scale_item_bg,
                            R.mipmap.dial_design_round_scale_item_select,
                            R.mipmap.dial_design_round_scale_type1_1, 0,
                            0, 96),
                    new ScaleItemDial(true, 1,
                            R.mipmap.dial_design_round_scale_item_bg,
                            R.mipmap.dial_design_round_scale_item_select,
                            R.mipmap.dial_design_round_scale_type1_2,
                            0, 0, 96),
                    new ScaleItemDial(false,
                            2, R.mipmap.dial_design_round_scale_item_bg,
                            R.mipmap.dial_design_round_scale_item_select,
                            R.mipmap.dial_design_round_scale_type1_3,
                            0, 0, 96),
                    new ScaleItemDial(false,
                            3, R.mipmap.dial_design_round_scale_item_bg,
                            R.mipmap.dial_design_round_scale_item_select,
                            R.mipmap.dial_design_round_scale_type1_4,
                            0, 0, 96),
                    new ScaleItemDial(false,
                            4, R.mipmap.dial_design_round_scale_item_bg,
                            R.mipmap.dial_design_round_scale_item_select,
                            R.mipmap.dial_design_round_scale_type1_5,
                            0, 0, 96),
                    new ScaleItemDial(false,
                            5, R.mipmap.dial_design_round_scale_item_bg,
                            R.mipmap.dial_design_round_scale_item_select,
                            R.mipmap.dial_design_round_scale_type1_6,
                            0, 0, 96)});
            // A scale serial of -1 means no scale and passes -1 to setScaleDial; in that case the
            // visibility of the scale image is left unchanged.
            if (dialDesignEntity.dialScaleSerial != -1) {
                Iterator its = iconList.iterator();
                while (its.hasNext()) {
                    ScaleItemDial next = (ScaleItemDial) its.next();
                    // Serial 2, for example, matches the third entry; a serial outside 0 to 5
                    // matches none, so setScaleDial is not called.
                    if (next.elementSerial != dialDesignEntity.dialScaleSerial) {
                        continue;
                    } else {
                        if (roundDialCustomView1 != null) {
                            roundDialCustomView1.setScaleDial(next.iconRes1);
                        }
                    }
                    // Stops at the first match, so at most one scale image is set.
                    break;
                }
                ImageView roundDialScaleImg = view.findViewById(R.id.round_dial_scale_img);
                // 仅指针表盘显示刻度图片
                roundDialScaleImg.setVisibility(dialDesignEntity.isPointer ? View.VISIBLE : View.INVISIBLE);
            } else {
                if (roundDialCustomView1 != null) {
                    roundDialCustomView1.setScaleDial(-1);
                }
            }
            if (roundDialCustomView1 != null) {
                // The second-hand color is set last, and only this step marks the bind as done.
                roundDialCustomView1.setPointerDialSecondColor(dialDesignEntity.dialPinterTintColor);
                bindResult = true;
            }
        }

        // 无数据或找不到表盘视图时隐藏该项
        if (!bindResult) {
            // INVISIBLE keeps the item's space in the picker, so the positions of the other items
            // do not shift.
            itemLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Selection changes need no view update; only a null view is rejected.
     */
    @Override
    public void updateView(View view, boolean isSelected) {
        Intrinsics.checkNotNullParameter(view, "itemView");
    }
}
