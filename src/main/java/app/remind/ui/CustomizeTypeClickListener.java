/*
 * Selects the custom reminder type on the add-reminder screen, gives the presenter type code 7 and
 * reveals the custom-input row. A click while custom is already selected does nothing.
 */
package app.remind.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.textRemind.AddTextRemindActivity;

public final class CustomizeTypeClickListener implements View.OnClickListener {
    public final AddTextRemindActivity activity;

    public CustomizeTypeClickListener(AddTextRemindActivity addTextRemindActivity) {
        this.activity = addTextRemindActivity;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.customizeSelected) {
            // The reset runs first; moving it below the next lines would let it act on this type's
            // new icon and flag as well.
            activity.resetTypeSelection();
            ((ImageView) activity.findViewById(ResourceIds.img_add_reminders_customize))
                    .setImageResource(R.mipmap.type_customize_select);
            activity.customizeSelected = true;
            // Code 7 is the only type in these listeners that also makes ll_customize visible (0
            // is View.VISIBLE).
            activity.getPresenter().setRemindType(7);
            ((LinearLayout) activity.findViewById(ResourceIds.ll_customize)).setVisibility(0);
        }
    }
}
