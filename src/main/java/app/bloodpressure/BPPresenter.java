/*
 * Presenter contract for loading one date's blood-pressure readings into a BPView.
 */
package app.bloodpressure;

import app.callback3.ResultListener;

import java.util.Date;

public interface BPPresenter extends ResultListener<BPView> {
    void loadBloodPressure(Date date);
}
