/*
 * Toggles Saturday in the reminder's repeat days. Each click flips the activity's saturdaySelected
 * flag, sends the presenter 1 for on or 0 for off, and swaps the day label's background.
 */
package app.remind.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.textRemind.AddTextRemindActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;

public final class RepeatSatClickListener implements View.OnClickListener {
    public final AddTextRemindActivity activity;
    /**
     * Background shown while Saturday is on; the off state uses the reminder_custom_unselect
     * image.
     */
    public final Drawable selectedDrawable;

    public RepeatSatClickListener(AddTextRemindActivity addTextRemindActivity, Drawable drawable) {
        this.activity = addTextRemindActivity;
        this.selectedDrawable = drawable;
    }

    @Override
    public final void onClick(View view) {
        if (activity.saturdaySelected) {
            activity.getPresenter().setSaturday(0);
            ((ThemeTextView) activity.findViewById(ResourceIds.tv_reminder_add_repeat_sat))
                    .setBackgroundResource(R.mipmap.reminder_custom_unselect);
        } else {
            activity.getPresenter().setSaturday(1);
            ((ThemeTextView) activity.findViewById(ResourceIds.tv_reminder_add_repeat_sat)).setBackground(selectedDrawable);
        }
        // The flag flips after the branch, which reads the old value. Saturday off leads to
        // setSaturday(1) with the selected background, and then the flag becomes true.
        activity.saturdaySelected ^= true;
    }
}
