/*
 * Handles a tap on a child view of a dial row. For rows whose dialType is not 0, it opens the dial
 * editor when the watch is connected, passing a new dial id and the row position; otherwise it
 * shows a not-connected toast. Then, for any tapped row, it moves the single selected flag to that
 * row and sends the dial id to both the connection manager and the presenter.
 */
package app.clockface;

import android.content.Intent;
import android.view.View;

import app.ble2.ConnectionStateManager;
import app.dial.DialSelectItem;
import app.helpers.CommonHelpers;
import app.util.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.details.DialCustomActivity;
import com.tellatra.baoswatch.function.main.clockface.ClockFaceActivity;
import com.tellatra.baoswatch.function.main.clockface.ClockFaceFragmentIC;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DialEditClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Indexed directly by the adapter position, so its order must match the rows.
     */
    private final List dialList;
    private final ClockFaceFragmentIC fragment;

    public DialEditClickListener(List list, ClockFaceFragmentIC fragmentic) {
        this.dialList = list;
        this.fragment = fragmentic;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        List list = this.dialList;
        ClockFaceFragmentIC fragment = this.fragment;

        int index = ClockFaceFragmentIC.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(list, "$itemDialList");
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        DialSelectItem dialSelectItem = (DialSelectItem) list.get(position);

        // Rows with dialType 0 skip the editor and are only selected further down.
        if (dialSelectItem.dialType != 0) {
            AppLogger.info("Item中元素点击 编辑");
            if (ConnectionStateManager.Companion.getInstance().isConnected()) {
                // The new id is one more than the id of the second-to-last item; for example, 7
                // there gives 8. The list must hold at least two items.
                long maxID = ((DialSelectItem) list.get(list.size() - 2)).dialId + 1;

                AppLogger.debug("getCustomWatchfaceStatus: = " + "1");
                boolean b = Intrinsics.areEqual("1", "1");
                CommonHelpers.callbackWithBool(b, "刪除open=￥");
                if (b) {
                    Intent intent = new Intent(AppApplciation.Companion.getAppContext(), DialCustomActivity.class);
                    intent.putExtra("dial_id", maxID);
                    // Carries the tapped row index to whichever screen is opened.
                    intent.putExtra("dial_position", position);
                    fragment.startActivity(intent);
                } else {
                    Intent intent = new Intent(AppApplciation.Companion.getAppContext(), ClockFaceActivity.class);
                    intent.putExtra("dial_position", position);
                    fragment.startActivity(intent);
                }
            } else {
                String string = AppApplciation.Companion.getAppContext().getResources().getString(R.string.device_state_not_conn);
                Intrinsics.checkNotNullExpressionValue(string, "getContext().resources.getString(id)");
                fragment.showToast(string);
            }
        }

        // This runs for every tap, including taps that just opened the editor above.
        if (!list.isEmpty()) {
            int count = list.size();
            if (count - 1 >= 0) {
                int itemIndex = 0;
                // Clears every selected flag so that exactly one row ends up selected. For
                // example, with row 0 selected and row 2 tapped, only row 2 stays true.
                do {
                    DialSelectItem selectItem = (DialSelectItem) list.get(itemIndex);
                    if (selectItem.selected) {
                        selectItem.selected = false;
                    }
                    itemIndex++;
                } while (itemIndex <= count - 1);
            }
            dialSelectItem.selected = true;
            // The watch and the presenter both receive the same dialId that was just marked
            // selected.
            ConnectionStateManager.Companion.getInstance().changeDial(dialSelectItem.dialId);
            fragment.getPresenter().selectDial(((DialSelectItem) list.get(position)).dialId);
        }
    }
}
