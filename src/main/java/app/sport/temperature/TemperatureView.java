/*
 * Receives the formatted max, min and average temperature strings with their times, plus the raw
 * TempBean list.
 */
package app.sport.temperature;

import app.callback3.ResultPayload;

import com.tellatra.baoswatch.bean.TempBean;

import java.util.List;

public interface TemperatureView extends ResultPayload {

  void showSummary(String max, String maxTime, String min, String minTime, String average);

  void showTemps(List<? extends TempBean> list);
}
