package app.home.presenter;

import app.callback3.ResultListener;

import java.util.Date;

/**
 * Each loader reads stored records for the given day.
 */
public interface TodayDataPresenter extends ResultListener<TodayDataView> {

    void loadStepData(Date date);

    void loadBoData(Date date);

    void loadHeartRateData(Date date);

    void loadBpData(Date date);

    void loadTempData(Date date);

    void loadSleepData(Date date);

    void loadSportSummary(Date date);

    void loadRemindData(Date date);

    /**
     * Loads the whole today screen for one day.
     */
    void loadTodayData(Date date);
}
