/*
 * Selects sport as the reminder type. A click while isSport is already true does nothing.
 * Otherwise the activity's resetTypeIcons runs, the sport icon gets its selected image, isSport is
 * set and the presenter receives type code 3.
 */
package app.remind;

import android.view.View;
import android.widget.ImageView;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;

public final class SportTypeClickListener implements View.OnClickListener {

    public final AddRemindActivity activity;

    public SportTypeClickListener(AddRemindActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View clickView) {
        AddRemindActivity remindActivity = activity;
        // Returning early keeps repeated clicks from sending type 3 again.
        if (remindActivity.isSport) {
            return;
        }

        // Runs before the sport icon is set, so the selected image is applied after the reset.
        remindActivity.resetTypeIcons();
        ((ImageView) remindActivity.findViewById(ResourceIds.img_add_reminders_sport)).setImageResource(R.mipmap.type_sport_select);
        remindActivity.isSport = true;
        remindActivity.getPresenter().setRemindType(3);
    }
}
