/*
 * Click handler that switches the add-reminder screen to the eat type. Unless eat is already
 * chosen, it clears the other type icons, shows the selected eat icon, sets the activity's isEat
 * flag and passes type 4 to the presenter.
 */
package app.remind;

import android.view.View;
import android.widget.ImageView;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;

public final class MealTypeClickListener implements View.OnClickListener {
    public final AddRemindActivity this$0;

    public MealTypeClickListener(AddRemindActivity $receiver) {
        this.this$0 = $receiver;
    }

    @Override
    public final void onClick(View v) {
        AddRemindActivity activity = this.this$0;
        // Clicks while isEat is already true do nothing, so the presenter is not told again.
        if (!activity.isEat) {
            activity.resetTypeIcons();
            ((ImageView) activity.findViewById(ResourceIds.img_add_reminders_eat)).setImageResource(R.mipmap.type_eat_select);
            activity.isEat = true;
            activity.getPresenter().setRemindType(4);
        }
    }
}
