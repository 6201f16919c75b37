/*
 * Selects sleep as the reminder type. A click while isSleep is already true does nothing.
 * Otherwise the activity's resetTypeIcons runs, the sleep icon gets its selected image, isSleep is
 * set and the presenter receives type code 6.
 */
package app.remind;

import android.view.View;
import android.widget.ImageView;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;

public final class SleepTypeClickListener implements View.OnClickListener {

    public final AddRemindActivity activity;

    public SleepTypeClickListener(AddRemindActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View clickView) {
        AddRemindActivity remindActivity = activity;
        // Returning early keeps repeated clicks from sending type 6 again.
        if (remindActivity.isSleep) {
            return;
        }

        // Runs before the sleep icon is set, so the selected image is applied after the reset.
        remindActivity.resetTypeIcons();
        ((ImageView) remindActivity.findViewById(ResourceIds.img_add_reminders_sleep)).setImageResource(R.mipmap.type_sleep_select);
        remindActivity.isSleep = true;
        remindActivity.getPresenter().setRemindType(6);
    }
}
