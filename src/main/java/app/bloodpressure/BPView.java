/*
 * Display side for blood-pressure results: the day's reading list and a two-reading summary with
 * times.
 */
package app.bloodpressure;

import app.callback3.ResultPayload;

import com.tellatra.baoswatch.bean.BPBean;

import java.util.List;

public interface BPView extends ResultPayload {
    void showBloodPressureList(List<? extends BPBean> list);

    void showSummary(String sbp, String sbpT, String dbp, String dbpT);
}
