/*
 * Presenter contract whose one extra method, loadDials, loads dials for an attached DialView.
 */
package app.home.presenter;

import app.callback3.ResultListener;

public interface DialPresenter extends ResultListener<DialView> {
    void loadDials();
}
