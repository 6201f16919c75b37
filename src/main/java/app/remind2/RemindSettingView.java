/*
 * Reminder settings view: hour and minute lists with start and end values, an error message, and
 * ending the loading state.
 */
package app.remind2;

import app.callback3.ResultPayload;

import java.util.List;

public interface RemindSettingView extends ResultPayload {

    void showRemindSchedule(List<String> hours, List<String> minutes, int start, int end);

    void showRemindError(String mes);

    void hideRemindLoading();

}
