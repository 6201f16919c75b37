/*
 * Handles a child-view click on a row of the dial selection list. For a row with a nonzero
 * dialType it first starts DialCustomActivity with the dial id and row position. Then, for any
 * row, it clears every selected flag, marks the clicked row, asks the ConnectionStateManager
 * singleton to change to that dial and passes the id to the activity's presenter.
 */
package app.dial;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.function.details.DialCustomActivity;
import com.tellatra.baoswatch.function.details.DialSelectActivity;
import com.tellatra.baoswatch.function.main.clockface.ClockFaceActivity;

import app.ble2.ConnectionStateManager;
import app.util.AppLogger;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DialSelectItemChildClick implements BaseQuickAdapter.OnItemChildClickListener {
    public final DialSelectActivity activity;
    public final List itemDialList;

    public DialSelectItemChildClick(List list, DialSelectActivity dialSelectActivity) {
        this.itemDialList = list;
        this.activity = dialSelectActivity;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        List itemDialList = this.itemDialList;
        DialSelectActivity activity = this.activity;
        DialSelectItem clicked = (DialSelectItem) itemDialList.get(i);
        if (clicked.dialType != 0) {
            AppLogger.error("Item\u4e2d\u5143\u7d20\u70b9\u51fb \u7f16\u8f91");
            long dialId = clicked.dialId;
            AppLogger.debug(Intrinsics.stringPlus("getCustomWatchfaceStatus: = ", "1"));
            Intent intent;
            if (Intrinsics.areEqual("1", "1")) {
                intent = new Intent(activity, DialCustomActivity.class);
                // The dial id travels as a long under "dial_id", and the clicked index under
                // "dial_position".
                intent.putExtra("dial_id", dialId);
            } else {
                intent = new Intent(activity, ClockFaceActivity.class);
            }
            intent.putExtra("dial_position", i);
            activity.startActivity(intent);
        }
        // Walks indices 0 through last inclusive; an empty list skips the loop, though get(i)
        // above has already required a row at i.
        int last = itemDialList.size() - 1;
        if (last >= 0) {
            int index = 0;
            while (true) {
                int next = index + 1;
                DialSelectItem item = (DialSelectItem) itemDialList.get(index);
                if (item.selected) {
                    item.selected = false;
                }
                if (next > last) {
                    break;
                }
                index = next;
            }
        }
        // Marking after the sweep leaves exactly one selected row.
        clicked.selected = true;
        ConnectionStateManager.Companion.getInstance().changeDial(clicked.dialId);
        activity.getPresenter().selectDial(((DialSelectItem) itemDialList.get(i)).dialId);
    }
}
