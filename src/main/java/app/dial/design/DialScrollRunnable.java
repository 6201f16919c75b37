/*
 * Scrolls the activity's element list to scrollPosition and records that position as the chosen
 * element count on the activity's current design entity. It then asks the main fragment, if
 * present, to refresh its elements.
 */
package app.dial.design;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tellatra.baoswatch.function.dialDesign.DialDesignActivity;
import com.tellatra.baoswatch.function.dialDesign.MainFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DialScrollRunnable implements Runnable {
    public final DialDesignActivity activity;
    public final DialDesignEntity entity;

    public DialScrollRunnable(DialDesignActivity dialDesignActivity, DialDesignEntity dialDesignEntity) {
        this.activity = dialDesignActivity;
        this.entity = dialDesignEntity;
    }

    @Override
    public final void run() {
        DialDesignActivity dialDesignActivity = this.activity;
        DialDesignEntity dialDesignEntity = this.entity;

        int i2 = DialDesignActivity.FLAG;

        Intrinsics.checkNotNullParameter(dialDesignActivity, "this$0");
        Intrinsics.checkNotNullParameter(dialDesignEntity, "$entity");

        LinearLayoutManager layoutManager = dialDesignActivity.linearLayoutManager;
        if (layoutManager != null) {
            // Offset 0 puts that position at the start of the visible list.
            layoutManager.scrollToPositionWithOffset(dialDesignActivity.scrollPosition, 0);
            // The passed entity's isPointer picks which count to update, but the value goes to the
            // activity's dialDesignEntity. For example, scrollPosition 2 with a pointer entity
            // sets dialPointerElementCount to 2.
            boolean z = dialDesignEntity.isPointer;
            if (z) {
                DialDesignEntity entity = dialDesignActivity.dialDesignEntity;
                if (entity != null) {
                    entity.dialPointerElementCount = dialDesignActivity.scrollPosition;
                }
            } else {
                DialDesignEntity entity2 = dialDesignActivity.dialDesignEntity;
                if (entity2 != null) {
                    entity2.dialNumberElementCount = dialDesignActivity.scrollPosition;
                }
            }
            MainFragment fragment = dialDesignActivity.mainFragment;
            if (fragment != null) {
                fragment.refreshElements();
                return;
            }
            return;
        }
        // Reached only when linearLayoutManager is still null, which surfaces as an
        // uninitialized-property exception.
        Intrinsics.throwUninitializedPropertyAccessException("linearLayoutManager");
        throw null;
    }
}
