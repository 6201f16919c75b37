/*
 * Selects medicine as the reminder type. A click while isMedicine is already true does nothing.
 * Otherwise the activity's resetTypeIcons runs, the medicine icon gets its selected image,
 * isMedicine is set and the presenter receives type code 5.
 */
package app.remind;

import android.view.View;
import android.widget.ImageView;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;

public final class MedicineTypeClickListener implements View.OnClickListener {

    public final AddRemindActivity activity;

    public MedicineTypeClickListener(AddRemindActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View clickView) {
        AddRemindActivity remindActivity = activity;
        // Returning early keeps repeated clicks from sending type 5 again.
        if (remindActivity.isMedicine) {
            return;
        }

        // Runs before the medicine icon is set, so the selected image is applied after the reset.
        remindActivity.resetTypeIcons();
        ((ImageView) remindActivity.findViewById(ResourceIds.img_add_reminders_medicine)).setImageResource(R.mipmap.type_medcine_select);
        remindActivity.isMedicine = true;
        remindActivity.getPresenter().setRemindType(5);
    }
}
