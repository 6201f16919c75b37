/*
 * View callbacks for sport data: preformatted summary strings, the list for a date and type, and
 * the list for the device address.
 */
package app.home.presenter;

import app.callback3.ResultPayload;

import com.tellatra.baoswatch.bean.SportBean;

import java.util.List;

public interface SportView extends ResultPayload {

    void showSportSummary(String time, String distance, String count, String days, String calories);

    void showSportList(List<? extends SportBean> sportList);

    void showBleSports(List<? extends SportBean> bleData);
}
