/*
 * Selects wake-up as the reminder type. A click while isWake is already true does nothing.
 * Otherwise the activity's resetTypeIcons runs, the wake-up icon gets its selected image, isWake
 * is set and the presenter receives type code 1.
 */
package app.remind;

import android.view.View;
import android.widget.ImageView;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;

public final class WakeTypeClickListener implements View.OnClickListener {

    public final AddRemindActivity activity;

    public WakeTypeClickListener(AddRemindActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View clickView) {
        AddRemindActivity remindActivity = activity;
        // Returning early keeps repeated clicks from sending type 1 again.
        if (remindActivity.isWake) {
            return;
        }

        // Runs before the wake-up icon is set, so the selected image is applied after the reset.
        remindActivity.resetTypeIcons();
        ((ImageView) remindActivity.findViewById(ResourceIds.img_add_reminders_wake)).setImageResource(R.mipmap.type_wakeup_select);
        remindActivity.isWake = true;
        remindActivity.getPresenter().setRemindType(1);
    }
}
