/*
 * Toggles a dial element in or out of the fragment's selectedElements when its row is tapped,
 * while keeping the selection under a cap. It then refreshes the row and sends the new selection
 * to dialDesign.updateDialElements. The cap starts from the fragment's resolveMaxElements for the
 * current dialConfig. For number dials it is replaced by an elementLimits entry, and selected DATE
 * and ELECTRICITY elements can raise it.
 */
package app.dial.design;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.CommonHelpers;
import app.util.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.function.dialDesign.ElementSelectFragment;
import com.tellatra.baoswatch.view.DialCustomView;

import kotlin.jvm.internal.Intrinsics;

public final class ElementSelectClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final ElementSelectFragment fragment;

    public ElementSelectClickListener(ElementSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        ElementSelectFragment this$0 = fragment;
        final int DEFAULT_VALUE = ElementSelectFragment.DEFAULT_VALUE;

        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ElementItemDial item = this$0.dialElementList.get(i);

        DialDesignEntity dialConfig = this$0.dialConfig;

        // maxElements is recomputed on every tap, so the cap follows the current dialConfig.
        this$0.maxElements = this$0.resolveMaxElements(dialConfig);

        dialConfig = this$0.dialConfig;
        if (!dialConfig.isPointer) {
            // 数字表盘可选多个元素时，电量和日期不可选
            if (this$0.maxElements > 1) {
                if (item.elementType == DialCustomView.Element.ELECTRICITY || item.elementType == DialCustomView.Element.DATE) {
                    return;
                }
            }
        }

        // The tap toggles: an unselected item is added and a selected one is removed. Removal is
        // never blocked by the cap.
        boolean isAdd = !item.selected;
        AppLogger.log(Intrinsics.stringPlus("点击事件：", this$0.dialElementList));
        // maxMask starts as the maxElements value read here. Number dials then replace it with the
        // elementLimits entry looked up with that value, while pointer dials use it directly as
        // the cap.
        int maxMask = this$0.maxElements;
        if (isAdd) {
            CommonHelpers.callbackWithInt(maxMask, "initList ");
            AppLogger.log(Intrinsics.stringPlus("initList ", this$0.selectedElements.size()));
            dialConfig = this$0.dialConfig;
            this$0.maxElements = this$0.resolveMaxElements(dialConfig);
            dialConfig = this$0.dialConfig;

            if (!dialConfig.isPointer) {
                maxMask = ((Number) this$0.elementLimits.get(maxMask)).intValue();

                dialConfig = this$0.dialConfig;

                // Example: a limit of 3 with DATE, STEP and ELECTRICITY already selected gives a
                // cap of 5. Since 3 < 5, a fourth element can still be added.
                if (this$0.resolveMaxElements(dialConfig) > 2) {
                    // 已选的日期和电量元素不占用名额
                    for (ElementItemDial element : this$0.selectedElements) {
                        if (element.elementType == DialCustomView.Element.DATE) {
                            ++maxMask;
                        }

                        if (element.elementType == DialCustomView.Element.ELECTRICITY) {
                            ++maxMask;
                        }
                    }
                }
            }

            // A full selection makes the tap a no-op: the list, the flag, the adapter and
            // dialDesign are all left untouched.
            if (maxMask <= this$0.selectedElements.size()) {
                return;
            }
            this$0.selectedElements.add(item);
        } else {
            // List.remove matches by equals, which includes selected. It runs while item.selected
            // is still true, before the flag is flipped below.
            this$0.selectedElements.remove(item);
        }

        // The flag is written only after the list change went through, so a rejected add leaves
        // the row unchanged.
        item.selected = isAdd;
        RecyclerView.Adapter adapter = this$0.dialElementAdapter;

        // throwUninitializedPropertyAccessException always throws, so the throw null after it is
        // never reached. dialElementAdapter must therefore be set before any tap.
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialElementAdapter");

            throw null;
        } else {
            adapter.notifyItemChanged(i);
            AppLogger.log(Intrinsics.stringPlus("方型表盘：", this$0.selectedElements));
            this$0.dialDesign.updateDialElements(this$0.selectedElements);
        }
    }
}
