/*
 * Selects a dial when a whole row of the list is tapped. It clears every item's selected flag,
 * marks the tapped item and refreshes the adapter so all rows redraw. It then sends the chosen
 * dial id to the connection manager and the presenter, without checking the connection first.
 */
package app.clockface;

import android.view.View;

import app.ble2.ConnectionStateManager;
import app.dial.DialSelectItem;
import app.util.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.function.main.clockface.ClockFaceFragmentIC;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DialListItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final List dialList;
    private final ClockFaceFragmentIC fragment;

    public DialListItemClickListener(List list, ClockFaceFragmentIC fragmentic) {
        this.dialList = list;
        this.fragment = fragmentic;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

        List list = this.dialList;
        ClockFaceFragmentIC fragmentic = this.fragment;

        int index = ClockFaceFragmentIC.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(list, "$itemDialList");
        Intrinsics.checkNotNullParameter(fragmentic, "this$0");
        int count = list.size();
        // The loop is skipped for an empty list, but list.get(position) below still requires
        // position to be in range.
        if (count - 1 >= 0) {
            int itemIndex = 0;

            do {
                DialSelectItem e = (DialSelectItem) list.get(itemIndex);
                if (e.selected) {
                    e.selected = false;
                }
                itemIndex++;
            } while (itemIndex <= count - 1);
        }

        ((DialSelectItem) list.get(position)).selected = true;
        // A full refresh is used because both the previously selected row and the new row change.
        baseQuickAdapter.notifyDataSetChanged();

        AppLogger.debug("改变表盘：" + (((DialSelectItem) list.get(position)).dialId));
        ConnectionStateManager.Companion.getInstance().changeDial(((DialSelectItem) list.get(position)).dialId);
        fragmentic.getPresenter().selectDial(((DialSelectItem) list.get(position)).dialId);
    }
}
