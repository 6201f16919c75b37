/*
 * Runs when the add-reminder button is clicked. It counts the rows in the fragment's reminder
 * adapter, picks the allowed maximum and passes both to the fragment's checkReminderCount.
 */
package app.remind.ui;

import android.view.View;

import app.ble2.DeviceDataManager;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.main.textRemind.TextRemindFragment;

public final class AddRemindClickListener implements View.OnClickListener {
    public final TextRemindFragment fragment;

    public AddRemindClickListener(TextRemindFragment textRemindFragment) {
        this.fragment = textRemindFragment;
    }

    @Override
    public final void onClick(View view) {
        DeviceDataManager.Companion.getInstance().getDeviceInfo().getDeviceType();
        PreferenceStore preferenceStore = PreferenceStore.instance;
        int size;
        int maxCount;
        // With the text_alarm_clock preference true, the cap is the stored
        // text_remind_supported_number, or 10 if it is unset. Otherwise the cap is 5, so 5 rows
        // reach checkReminderCount as (5, 5).
        if (preferenceStore.getBoolean("text_alarm_clock", false)) {
            size = fragment.getRemindAdapter().getData().size();
            maxCount = preferenceStore.getInt("text_remind_supported_number", 10);
        } else {
            size = fragment.getRemindAdapter().getData().size();
            maxCount = 5;
        }
        fragment.checkReminderCount(size, maxCount);
    }
}
