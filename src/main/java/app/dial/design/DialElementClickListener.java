/*
 * Toggles one dial element when its row in the element list is tapped, keeping the fragment's
 * selectedElements within a limit that depends on the design's size level and pointer mode. The
 * fragment's dialElementList, dialConfig and dialElementAdapter must already be set; otherwise
 * Kotlin's uninitialized-property exception is thrown. After an accepted toggle, the row is
 * redrawn and the activity receives the selected list through updateDialElements.
 */
package app.dial.design;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.CommonHelpers;
import app.util.AppLogger;
import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.function.dialDesign.MainFragment;
import com.tellatra.baoswatch.view.DialCustomView;

import java.util.List;

public final class DialElementClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final MainFragment fragment;

    public DialElementClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MainFragment fragment = this.fragment;
        int defaultPosition = MainFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        List<ElementItemDial> list = fragment.dialElementList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialElementList");
            throw null;
        }
        final ElementItemDial elementItemDial = list.get(position);
        DialDesignEntity entity = fragment.dialConfig;
        if (entity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialDesignEntity");
            throw null;
        }
        // sizeLevel is recomputed from the current design on every tap, before any limit is
        // checked.
        fragment.sizeLevel = fragment.resolveLimit(entity);
        DialDesignEntity dialDesignEntity = fragment.dialConfig;
        if (dialDesignEntity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialDesignEntity");
            throw null;
        }
        // Without pointers and above size level 1, battery and date elements can't be toggled
        if (!dialDesignEntity.isPointer && fragment.sizeLevel > 1) {
            DialCustomView.Element elementType = elementItemDial.elementType;
            if (elementType == DialCustomView.Element.ELECTRICITY || elementType == DialCustomView.Element.DATE) {
                return;
            }
        }
        // The new state is written to the item only at the end, after the limit check, so a
        // rejected tap leaves the item unchanged.
        boolean selected = !elementItemDial.selected;
        AppLogger.log("点击事件：" + fragment.dialElementList);
        // i starts as the size level. In pointer mode it is used directly as the maximum number of
        // selected elements.
        int i = fragment.sizeLevel;
        if (selected) {
            CommonHelpers.callbackWithInt(i, "initList ");
            AppLogger.log("initList " + fragment.selectedElements.size());
            DialDesignEntity dialDesignEntity2 = fragment.dialConfig;
            if (dialDesignEntity2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialDesignEntity");
                throw null;
            }
            fragment.sizeLevel = fragment.resolveLimit(dialDesignEntity2);
            DialDesignEntity dialDesignEntity3 = fragment.dialConfig;
            if (dialDesignEntity3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialDesignEntity");
                throw null;
            }
            if (!dialDesignEntity3.isPointer) {
                // Without pointers, the level is turned into a count by using it as an index into
                // levelSizes.
                i = ((Number) fragment.levelSizes.get(i)).intValue();
                DialDesignEntity dialDesignEntity4 = fragment.dialConfig;
                if (dialDesignEntity4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dialDesignEntity");
                    throw null;
                }
                // Date and battery elements each raise the allowed element count
                if (fragment.resolveLimit(dialDesignEntity4) > 2) {
                    for (final ElementItemDial elementItemDial2 : fragment.selectedElements) {
                        if (elementItemDial2.elementType == DialCustomView.Element.DATE) {
                            i++;
                        }
                        if (elementItemDial2.elementType == DialCustomView.Element.ELECTRICITY) {
                            i++;
                        }
                    }
                }
            }
            // The tap is rejected when the selection is already at or beyond the limit, for
            // example a limit of 3 with 3 elements selected.
            if (i <= fragment.selectedElements.size()) {
                return;
            }
            fragment.selectedElements.add(elementItemDial);
        } else {
            // Deselecting needs no limit check; remove drops the first equal entry.
            fragment.selectedElements.remove(elementItemDial);
        }
        elementItemDial.selected = selected;
        RecyclerView.Adapter dialElementAdapter = fragment.dialElementAdapter;
        if (dialElementAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialElementAdapter");
            throw null;
        }
        dialElementAdapter.notifyItemChanged(position);
        AppLogger.log("方型表盘：" + fragment.selectedElements);
        // Reached only after an accepted toggle. Rejected taps return earlier without notifying
        // the activity.
        fragment.activity.updateDialElements(fragment.selectedElements);
    }
}
