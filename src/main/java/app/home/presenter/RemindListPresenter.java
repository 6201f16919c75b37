/*
 * Presenter contract adding one call, loadReminds, whose results go to an attached RemindListView.
 */
package app.home.presenter;

import app.callback3.ResultListener;

public interface RemindListPresenter extends ResultListener<RemindListView> {

    void loadReminds();
}
