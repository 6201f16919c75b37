// Stand-in for the QWeather SDK's daily-forecast listener (vendor SDK, not on Maven Central).
package weather.listener;

import weather.model.WeatherData;

public interface DailyListener {
    void onSuccess(WeatherData weatherData);

    void onError(Throwable e);
}
