/*
 * Presenter contract for sport records: one call loads them by date and type, the other by the
 * device's BLE address.
 */
package app.home.presenter;

import app.callback3.ResultListener;

import java.util.Date;

public interface SportPresenter extends ResultListener<SportView> {

    void loadSportData(Date date, int type);

    void loadBleSportData();
}
