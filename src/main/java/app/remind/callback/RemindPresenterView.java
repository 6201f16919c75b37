/*
 * View callbacks the reminder presenter calls to show messages, end loading and offer the
 * time-picker lists with preselected hour and minute indexes.
 */
package app.remind.callback;

import app.callback3.ResultPayload;

import java.util.List;

public interface RemindPresenterView extends ResultPayload {

    public abstract void showMessage(String message);

    public abstract void dismissLoading();

    public abstract void showOptions(List<String> timePoints, List<String> hours, int hourIndex, int minuteIndex);

}
