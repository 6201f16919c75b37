/*
 * Presenter contract adding loadRemindTexts, whose results go to an attached RemindTextView.
 */
package app.remind2;

import app.callback3.ResultListener;

public interface RemindTextPresenter extends ResultListener<RemindTextView> {

    void loadRemindTexts();

}
