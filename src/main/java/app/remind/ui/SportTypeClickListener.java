/*
 * Selects the sport reminder type on the add-reminder screen. It clears the previous choice, shows
 * the selected sport icon and gives the presenter type code 3.
 */
package app.remind.ui;

import android.view.View;
import android.widget.ImageView;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.textRemind.AddTextRemindActivity;

public final class SportTypeClickListener implements View.OnClickListener {
    public final AddTextRemindActivity activity;

    public SportTypeClickListener(AddTextRemindActivity addTextRemindActivity) {
        this.activity = addTextRemindActivity;
    }

    @Override
    public final void onClick(View view) {
        // The flag guards re-selection, so clicking the already selected sport type changes
        // nothing.
        if (!activity.sportSelected) {
            activity.resetTypeSelection();
            ((ImageView) activity.findViewById(ResourceIds.img_add_reminders_sport)).setImageResource(R.mipmap.type_sport_select);
            activity.sportSelected = true;
            activity.getPresenter().setRemindType(3);
        }
    }
}
