/*
 * Selects the meeting reminder type on the add-reminder screen. It clears the previous choice,
 * shows the selected meeting icon and gives the presenter type code 2.
 */
package app.remind.ui;

import android.view.View;
import android.widget.ImageView;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.textRemind.AddTextRemindActivity;

public final class MeetingTypeClickListener implements View.OnClickListener {
    public final AddTextRemindActivity activity;

    public MeetingTypeClickListener(AddTextRemindActivity addTextRemindActivity) {
        this.activity = addTextRemindActivity;
    }

    @Override
    public final void onClick(View view) {
        // The flag guards re-selection, so clicking the already selected meeting type leaves the
        // icon and type untouched.
        if (!activity.meetingSelected) {
            activity.resetTypeSelection();
            ((ImageView) activity.findViewById(ResourceIds.img_add_reminders_meeting))
                    .setImageResource(R.mipmap.type_meeting_select);
            activity.meetingSelected = true;
            activity.getPresenter().setRemindType(2);
        }
    }
}
