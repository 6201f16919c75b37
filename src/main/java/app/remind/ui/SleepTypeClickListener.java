/*
 * Selects the sleep reminder type on the add-reminder screen. It clears the previous choice, shows
 * the selected sleep icon and gives the presenter type code 6.
 */
package app.remind.ui;

import android.view.View;
import android.widget.ImageView;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.textRemind.AddTextRemindActivity;

public final class SleepTypeClickListener implements View.OnClickListener {
    public final AddTextRemindActivity activity;

    public SleepTypeClickListener(AddTextRemindActivity addTextRemindActivity) {
        this.activity = addTextRemindActivity;
    }

    @Override
    public final void onClick(View view) {
        // The flag guards re-selection, so clicking the already selected sleep type changes
        // nothing.
        if (!activity.sleepSelected) {
            activity.resetTypeSelection();
            ((ImageView) activity.findViewById(ResourceIds.img_add_reminders_sleep)).setImageResource(R.mipmap.type_sleep_select);
            activity.sleepSelected = true;
            activity.getPresenter().setRemindType(6);
        }
    }
}
