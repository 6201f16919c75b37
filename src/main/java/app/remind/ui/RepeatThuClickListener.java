/*
 * Toggles Thursday in the reminder's repeat days. Each click flips the activity's thursdaySelected
 * flag, sends the presenter 1 for on or 0 for off, and swaps the day label's background.
 */
package app.remind.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.textRemind.AddTextRemindActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;

public final class RepeatThuClickListener implements View.OnClickListener {
    public final AddTextRemindActivity activity;
    /**
     * Background shown while Thursday is on; the off state uses the reminder_custom_unselect
     * image.
     */
    public final Drawable selectedDrawable;

    public RepeatThuClickListener(AddTextRemindActivity addTextRemindActivity, Drawable drawable) {
        this.activity = addTextRemindActivity;
        this.selectedDrawable = drawable;
    }

    @Override
    public final void onClick(View view) {
        if (activity.thursdaySelected) {
            activity.getPresenter().setThursday(0);
            ((ThemeTextView) activity.findViewById(ResourceIds.tv_reminder_add_repeat_thu))
                    .setBackgroundResource(R.mipmap.reminder_custom_unselect);
        } else {
            activity.getPresenter().setThursday(1);
            ((ThemeTextView) activity.findViewById(ResourceIds.tv_reminder_add_repeat_thu)).setBackground(selectedDrawable);
        }
        // The flag flips after the branch, which reads the old value. Thursday off leads to
        // setThursday(1) with the selected background, and then the flag becomes true.
        activity.thursdaySelected ^= true;
    }
}
