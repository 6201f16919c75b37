/*
 * Presenter contract for the weather screen, adding recent, stored and city-based weather loading
 * to view attachment.
 */
package app.weather;

import app.callback3.ResultListener;

import com.tellatra.baoswatch.bean.LocalWeatherBean;

public interface WeatherPresenter extends ResultListener<WeatherView> {
    void loadRecentWeather();

    void saveWeather(LocalWeatherBean weather);

    void loadWeather(String city);
}
