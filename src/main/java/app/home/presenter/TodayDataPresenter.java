/*
 * Presenter contract for one day's screen. Each call loads the kind of data its name gives for the
 * given date, and results go to an attached TodayDataView.
 */
package app.home.presenter;

import app.callback3.ResultListener;

import java.util.Date;

public interface TodayDataPresenter extends ResultListener<TodayDataView> {

    void loadBoData(Date date);

    void loadTempData(Date date);

    void loadHeartRateData(Date date);

    void loadHomeData(Date date);

    void loadBpData(Date date);

    void loadSportData(Date date);

    void loadSleepData(Date date);

    void loadRemindData(Date date);

    void loadTodayData(Date date);
}
