/*
 * Selects the eat reminder type on the add-reminder screen. It clears the previous choice, shows
 * the selected eat icon and gives the presenter type code 4.
 */
package app.remind.ui;

import android.view.View;
import android.widget.ImageView;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.textRemind.AddTextRemindActivity;

public final class EatTypeClickListener implements View.OnClickListener {
    public final AddTextRemindActivity activity;

    public EatTypeClickListener(AddTextRemindActivity addTextRemindActivity) {
        this.activity = addTextRemindActivity;
    }

    @Override
    public final void onClick(View view) {
        // The flag guards re-selection, so a second click on the already selected type changes
        // nothing.
        if (!activity.eatSelected) {
            activity.resetTypeSelection();
            ((ImageView) activity.findViewById(ResourceIds.img_add_reminders_eat)).setImageResource(R.mipmap.type_eat_select);
            activity.eatSelected = true;
            activity.getPresenter().setRemindType(4);
        }
    }
}
