/*
 * Receives the picker's chosen positions and passes the matching strings from the two option lists
 * to the presenter's setRemindTime.
 */
package app.remind.ui;

import android.view.View;

import com.tellatra.baoswatch.function.main.textRemind.AddTextRemindActivity;
import com.tellatra.baoswatch.view.PickerView.listener.OnOptionsSelectListener;

import java.util.List;

public final class RemindTimeSelectListener implements OnOptionsSelectListener {
    public final List firstOptions;
    public final List secondOptions;
    public final AddTextRemindActivity activity;

    public RemindTimeSelectListener(List list, List list2, AddTextRemindActivity addTextRemindActivity) {
        this.firstOptions = list;
        this.secondOptions = list2;
        this.activity = addTextRemindActivity;
    }

    @Override
    public final void onOptionsSelect(int options1, int options2, int options3, View view) {
        // If either list is null, the update is skipped. options1 indexes the first list and
        // options2 the second, while options3 is ignored; picks 8 and 30 pass the strings stored
        // at those positions.
        if (firstOptions != null && secondOptions != null) {
            activity.getPresenter().setRemindTime((String) firstOptions.get(options1), (String) secondOptions.get(options2));
        }
    }
}
