// Stand-in for the QWeather SDK's StringCallback (vendor SDK, not on Maven Central): receives a
// reply body as one string.
package app.weather.request;

public interface StringCallback {
    void onSuccess(String body);

    void onError(Throwable throwable);
}
