/*
 * Scrolls the activity's dial list to the selected position and stores that position as an element
 * count on the activity's current entity. It then asks the main fragment to redraw its elements.
 * Whether the pointer count or the number count is written depends on the entity passed in, not on
 * the activity's entity.
 */
package app.dial.listeners;

import com.tellatra.baoswatch.function.dialDesignRound.DialDesignRoundActivity;
import com.tellatra.baoswatch.function.dialDesignRound.MainFragment;

import app.dial.design.DialDesignEntity;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollToEntityTask implements Runnable {

    public final DialDesignRoundActivity activity;
    public final DialDesignEntity entity;

    public ScrollToEntityTask(DialDesignRoundActivity dialDesignRoundActivity, DialDesignEntity entity) {
        this.activity = dialDesignRoundActivity;
        this.entity = entity;
    }

    @Override
    public final void run() {
        DialDesignRoundActivity designActivity = this.activity;
        DialDesignEntity dialDesignEntity = this.entity;
        int flag = DialDesignRoundActivity.FLAG;
        Intrinsics.checkNotNullParameter(designActivity, "this$0");
        // Both the activity and the entity must be non-null, or these checks throw.
        Intrinsics.checkNotNullParameter(dialDesignEntity, "$entity");
        // An offset of 0 puts the selected item at the start edge of the list.
        designActivity.getDialLayoutManager().scrollToPositionWithOffset(designActivity.selectedPosition, 0);
        // Pointer entities store selectedPosition as dialPointerElementCount and others as
        // dialNumberElementCount; for example, selectedPosition 2 with a pointer entity sets the
        // pointer count to 2.
        if (dialDesignEntity.isPointer) {
            DialDesignEntity currentEntity = designActivity.dialDesignEntity;
            if (currentEntity != null) {
                currentEntity.dialPointerElementCount = designActivity.selectedPosition;
            }
        } else {
            DialDesignEntity currentEntity = designActivity.dialDesignEntity;
            if (currentEntity != null) {
                currentEntity.dialNumberElementCount = designActivity.selectedPosition;
            }
        }
        MainFragment mainFragment = designActivity.mainFragment;
        // Without a fragment, the count is still stored but nothing is redrawn.
        if (mainFragment != null) {
            mainFragment.refreshElements();
        }
    }
}
