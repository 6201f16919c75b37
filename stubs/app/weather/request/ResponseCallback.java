// Stand-in for the QWeather SDK's ResponseCallback (vendor SDK, not on Maven Central): receives the
// reply of WeatherClient.get2 as a list of bodies. The client reports failures through onError,
// which hands them to the request's onFailure.
package app.weather.request;

import java.util.List;

public abstract class ResponseCallback<T> {
    public abstract void onSuccess(List<T> list);

    public void onFailure(Throwable throwable) {
    }

    public void onError(Throwable throwable) {
        onFailure(throwable);
    }
}
