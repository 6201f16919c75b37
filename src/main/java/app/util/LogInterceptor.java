package app.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each HTTP call of an ApiClient: method and URL before it goes out, then the status code and
 * how long the answer took.
 */
public final class LogInterceptor implements Interceptor {

    public LogInterceptor(ApiClient client) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // nanoTime measures elapsed time and is unaffected by changes to the wall clock.
        long start = System.nanoTime();
        // Both lines go through AppLogger.log, so they are written only while debug output is on.
        AppLogger.log("http --> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // Measured up to the response headers; the body may not have been read yet.
        long tookMs = (System.nanoTime() - start) / 1_000_000L;
        AppLogger.log("http <-- " + response.code() + " " + request.url() + " (" + tookMs + " ms)");
        return response;
    }
}
