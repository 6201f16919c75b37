/*
 * Handles a tap on a whole row of the dial selection list: it moves the single selected flag to
 * the tapped DialSelectItem, logs its id, and sends that id to the ConnectionStateManager
 * singleton and then to the activity's presenter. Unlike the child-click handler, it never starts
 * another screen.
 */
package app.dial;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.function.details.DialSelectActivity;

import app.ble2.ConnectionStateManager;
import app.util.AppLogger;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DialSelectItemClick implements BaseQuickAdapter.OnItemClickListener {
    public final DialSelectActivity activity;
    public final List itemDialList;

    public DialSelectItemClick(List list, DialSelectActivity dialSelectActivity) {
        this.itemDialList = list;
        this.activity = dialSelectActivity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        List itemDialList = this.itemDialList;
        DialSelectActivity activity = this.activity;
        // Clear the previous selection before marking the clicked dial.
        int last = itemDialList.size() - 1;
        // For three rows last is 2, and the loop visits 0, 1 and 2, stopping once next reaches 3.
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
        ((DialSelectItem) itemDialList.get(i)).selected = true;
        AppLogger.debug(Intrinsics.stringPlus("\u6539\u53d8\u8868\u76d8\uff1a", ((DialSelectItem) itemDialList.get(i)).dialId));
        // On every tap changeDial runs before the presenter's selectDial, in that order.
        ConnectionStateManager.Companion.getInstance().changeDial(((DialSelectItem) itemDialList.get(i)).dialId);
        activity.getPresenter().selectDial(((DialSelectItem) itemDialList.get(i)).dialId);
    }
}
