/*
 * Toggles Sunday as a repeat day of the reminder. Each click sends the presenter 1 when turning
 * the day on, or 0 when turning it off, and swaps the Sunday label between the given selected
 * drawable and the unselected mipmap. It then flips the activity's isSun flag.
 */
package app.remind;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;

public final class SunRepeatClickListener implements View.OnClickListener {

    public final AddRemindActivity activity;
    /**
     * Background used when Sunday becomes selected; the unselected look is a fixed mipmap
     * resource.
     */
    public final Drawable selectedDrawable;

    public SunRepeatClickListener(AddRemindActivity activity, Drawable selectedDrawable) {
        this.activity = activity;
        this.selectedDrawable = selectedDrawable;
    }


    @Override
    public final void onClick(View view) {
        AddRemindActivity remindActivity = activity;
        Drawable drawable = selectedDrawable;
        if (remindActivity.isSun) {
            remindActivity.getPresenter().setSundayRepeat(0);
            ((ThemeTextView) remindActivity.findViewById(ResourceIds.tv_reminder_add_repeat_sun)).setBackgroundResource(R.mipmap.reminder_custom_unselect);
        } else {
            remindActivity.getPresenter().setSundayRepeat(1);
            ((ThemeTextView) remindActivity.findViewById(ResourceIds.tv_reminder_add_repeat_sun)).setBackground(drawable);
        }
        // The flag flips only after the presenter and label are updated, so the branch above acts
        // on the state from before this click.
        remindActivity.isSun = !remindActivity.isSun;
    }
}
