/*
 * Selects the medicine reminder type on the add-reminder screen. It clears the previous choice,
 * shows the selected medicine icon and gives the presenter type code 5.
 */
package app.remind.ui;

import android.view.View;
import android.widget.ImageView;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.textRemind.AddTextRemindActivity;

public final class MedicineTypeClickListener implements View.OnClickListener {
    public final AddTextRemindActivity activity;

    public MedicineTypeClickListener(AddTextRemindActivity addTextRemindActivity) {
        this.activity = addTextRemindActivity;
    }

    @Override
    public final void onClick(View view) {
        // The flag guards re-selection, so clicking the already selected medicine type leaves the
        // icon and type untouched.
        if (!activity.medicineSelected) {
            activity.resetTypeSelection();
            ((ImageView) activity.findViewById(ResourceIds.img_add_reminders_medicine))
                    .setImageResource(R.mipmap.type_medcine_select);
            activity.medicineSelected = true;
            activity.getPresenter().setRemindType(5);
        }
    }
}
