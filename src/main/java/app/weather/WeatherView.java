/*
 * View contract that receives lists of weather records for display.
 */
package app.weather;

import app.callback3.ResultPayload;

import com.tellatra.baoswatch.bean.LocalWeatherBean;

import java.util.List;

public interface WeatherView extends ResultPayload {
    void showWeather(List<? extends LocalWeatherBean> list);
}
