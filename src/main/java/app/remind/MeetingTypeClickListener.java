/*
 * Selects meeting as the reminder type. A click while isMeeting is already true does nothing.
 * Otherwise the activity's resetTypeIcons runs, the meeting icon gets its selected image,
 * isMeeting is set and the presenter receives type code 2.
 */
package app.remind;

import android.view.View;
import android.widget.ImageView;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;

public final class MeetingTypeClickListener implements View.OnClickListener {

    public final AddRemindActivity activity;

    public MeetingTypeClickListener(AddRemindActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View clickView) {
        AddRemindActivity remindActivity = activity;
        // Returning early keeps repeated clicks from sending type 2 again.
        if (remindActivity.isMeeting) {
            return;
        }

        // Runs before the meeting icon is set, so the selected image is applied after the reset.
        remindActivity.resetTypeIcons();
        ((ImageView) remindActivity.findViewById(ResourceIds.img_add_reminders_meeting)).setImageResource(R.mipmap.type_meeting_select);
        remindActivity.isMeeting = true;
        remindActivity.getPresenter().setRemindType(2);
    }
}
