/*
 * View callbacks for one day's data. showBpData passes bpSys and bpDia with its record, while the
 * temperature, heart rate and Bo methods pass a minimum and a maximum. The step and sport methods
 * pass a single record, and showTodayItems passes the whole row list. showSyncState reports a
 * state code and whether the device is online.
 */
package app.home.presenter;

import app.callback3.ResultPayload;

import com.tellatra.baoswatch.bean.BOBean;
import com.tellatra.baoswatch.bean.BPBean;
import com.tellatra.baoswatch.bean.HeartRateBean;
import com.tellatra.baoswatch.bean.SportBean;
import com.tellatra.baoswatch.bean.StepBean;
import com.tellatra.baoswatch.bean.TempBean;

import java.util.List;

public interface TodayDataView extends ResultPayload {

    void showBpData(BPBean bpRecord, int bpSys, int bpDia);

    void showTempData(TempBean tempRecord, float minTemp, float maxTemp);

    void showHeartRateData(HeartRateBean rateRecord, int minRate, int maxRate);

    void showBoData(BOBean boRecord, int minBo, int maxBo);

    void showStepData(StepBean stepRecord);

    void showSportData(SportBean sportRecord);

    void showTodayItems(List<TodayDataItem> items);

    void showSyncState(int state, boolean isOnline);
}
