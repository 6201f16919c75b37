// Stand-in for the QWeather SDK's current-weather listener (vendor SDK, not on Maven Central; the
// tree holds a partial copy of the SDK under app.weather.* and weather.*).
package weather.listener;

import weather.model.Report;

public interface NowListener {
    void onSuccess(Report report);

    void onError(Throwable e);
}
