/*
 * Selects the wake-up reminder type on the add-reminder screen. It clears the previous choice,
 * shows the selected wake-up icon and gives the presenter type code 1.
 */
package app.remind.ui;

import android.view.View;
import android.widget.ImageView;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.textRemind.AddTextRemindActivity;

public final class WakeTypeClickListener implements View.OnClickListener {
    public final AddTextRemindActivity activity;

    public WakeTypeClickListener(AddTextRemindActivity addTextRemindActivity) {
        this.activity = addTextRemindActivity;
    }

    @Override
    public final void onClick(View view) {
        // The flag guards re-selection, so clicking the already selected wake-up type changes
        // nothing.
        if (!activity.wakeSelected) {
            activity.resetTypeSelection();
            ((ImageView) activity.findViewById(ResourceIds.img_add_reminders_wake)).setImageResource(R.mipmap.type_wakeup_select);
            activity.wakeSelected = true;
            activity.getPresenter().setRemindType(1);
        }
    }
}
