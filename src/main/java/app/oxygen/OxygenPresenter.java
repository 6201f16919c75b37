/*
 * Presenter contract for loading one date's blood-oxygen readings into an OxygenView.
 */
package app.oxygen;

import app.callback3.ResultListener;

import java.util.Date;

public interface OxygenPresenter extends ResultListener<OxygenView> {
    void loadOxygen(Date date);
}
