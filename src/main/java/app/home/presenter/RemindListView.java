/*
 * View callback that receives the list of RemindBean reminders to display.
 */
package app.home.presenter;

import app.callback3.ResultPayload;

import com.tellatra.baoswatch.bean.RemindBean;

import java.util.List;

public interface RemindListView extends ResultPayload {

    void showReminds(List<? extends RemindBean> remindList);
}
