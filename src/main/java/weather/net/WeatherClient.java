/*
 * Sends HTTP requests through a shared OkHttp client and hands each result or failure to the
 * caller's callback on the Dispatcher thread pool, not on OkHttp's own callback threads.
 * getInstance must run first, because it fills the static client and dispatcher fields that the
 * request methods and callback classes read. get2 and getString build a GET query string from the
 * parameter map, and post2 sends the map as a form body. Each request is enqueued with one of
 * three Callback classes, which wrap the outcome in a Runnable and submit it to the executor.
 */
package weather.net;

import android.content.Context;
import android.os.Build;

import app.resources2.reflect.BitmapSizing;
import app.weather.request.ResponseCallback;
import app.weather.request.StringCallback;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求
 */
public class WeatherClient {

    /**
     * Http client
     */
    public static volatile OkHttpClient client;
    /**
     * Thread Pool Executor
     */
    public static volatile Dispatcher dispatcher;

    /**
     * Json <-> Object
     */
    public static volatile Gson gson;

    /**
     * Assigned last in getInstance, after the other static fields, so a thread that reads a
     * non-null instance through this volatile field also sees gson, client and dispatcher set.
     */
    public static volatile WeatherClient instance;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * checks inside the lock stop two racing threads from each building a client. A field that is
     * already non-null is kept as it is.
     */
    public static WeatherClient getInstance() {
        if (instance == null) {
            synchronized (WeatherClient.class) {
                if (gson == null) {
                    gson = new Gson();
                }
                if (client == null) {
                    client = new OkHttpClient.Builder().build();
                }

                if (dispatcher == null) {
                    dispatcher = Dispatcher.instance;
                }

                if (instance == null) {
                    instance = new WeatherClient();
                }
            }
        }
        return instance;
    }

    /**
     * okhttp 网络请求，并对回调做了线程池的管理
     *
     * @param urlSpec  地址
     * @param params   参数集合
     * @param callback 回调
     * @param <T>      回调的 data 数据类型
     */
    public <T> void get2(String urlSpec, Map<String, String> params,
                         final ResponseCallback<T> callback) {
        // Everything up to enqueue is inside this try, so a null params map, a URL that
        // Request.Builder.url rejects, or an unset client lands in the catch below.
        try {
            StringBuilder builder = new StringBuilder(urlSpec);
            boolean isFirst = true;
            // Keys and values are appended as given, in the map's iteration order; the first pair
            // gets '?' and later pairs get '&'. Example: urlSpec "base" with {a=1, b=2} becomes
            // "base?a=1&b=2", and an empty map leaves urlSpec unchanged.
            for (String key : params.keySet()) {
                if (isFirst) {
                    isFirst = false;
                    builder.append("?");
                    builder.append(key);
                    builder.append("=");
                    builder.append(params
                            .get(key));
                } else {
                    builder.append("&");
                    builder.append(key);
                    builder.append("=");
                    builder.append(params
                            .get(key));
                }
            }
            String url = builder.toString();
            // These three headers go on every request: a fixed client value, a fixed SdkVersion
            // value, and the device's Android release string.
            Request.Builder requester = (new Request.Builder()).get().url(url)
                    .addHeader("client", "android")
                    .addHeader("SdkVersion", "4.17")
                    .addHeader("version", Build.VERSION.RELEASE);
            // The bid and keyId headers depend on the static context in BitmapSizing; while it is
            // null, the request is sent without them.
            Context context = BitmapSizing.context;
            if (context != null) {
                requester.addHeader("bid", context.getPackageName());
                requester.addHeader("keyId", BitmapSizing.keyId);
            }

            Request request = requester.build();
            // enqueue returns at once, and the result reaches the caller only through
            // ListCallback.
            client.newCall(request).enqueue(
                    new ListCallback(this,
                            callback
                    ));
        } catch (final Exception e) {
            // A failure while building the request is reported on the executor, the same way
            // network errors are; when dispatcher is null, no callback is made.
            if (dispatcher != null) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(new RuntimeException(" Request weather data occurred unexpected exception, " + e.getMessage(), e));
                    }
                };
                dispatcher.executor.execute(r);
            }
        }
    }


    /**
     * Builds the URL, headers and error handling the same way as get2, but GetStringCallback gives
     * the callback the body as a String instead of a list.
     */
    public void getString(String urlSpec, Map<String, String> params,
                          final StringCallback callback) {
        try {
            StringBuilder builder = new StringBuilder(urlSpec);
            boolean isFirst = true;
            for (String key : params.keySet()) {
                if (isFirst) {
                    isFirst = false;
                    builder.append("?");
                    builder.append(key);
                    builder.append("=");
                    builder.append(params
                            .get(key));
                } else {
                    builder.append("&");
                    builder.append(key);
                    builder.append("=");
                    builder.append(params
                            .get(key));
                }
            }
            String url = builder.toString();
            Request.Builder requester = (new Request.Builder()).get().url(url)
                    .addHeader("client", "android")
                    .addHeader("SdkVersion", "4.17")
                    .addHeader("version", Build.VERSION.RELEASE);
            Context context = BitmapSizing.context;
            if (context != null) {
                requester.addHeader("bid", context.getPackageName());
                requester.addHeader("keyId", BitmapSizing.keyId);
            }

            Request request = requester.build();
            client.newCall(request).enqueue(
                    new GetStringCallback(this, callback));
        } catch (final Exception e) {
            if (dispatcher != null) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(new RuntimeException(" Request weather data occurred unexpected exception, " + e.getMessage(), e));
                    }
                };
                dispatcher.executor.execute(r);
            }
        }
    }

    /**
     * okhttp 网络请求，并对回调做了线程池的管理
     *
     * @param urlSpec  地址
     * @param params   参数集合
     * @param callback 回调
     */
    public <T> void post2(String urlSpec, Map<String, String> params,
                          final StringCallback callback) {
        // Each map entry becomes one field of a form-encoded request body.
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : params.keySet()) {
            builder.add(key, params
                    .get(key));
        }
        RequestBody formBody = builder.build();

        // urlSpec is used as is, with no query string added.
        Request.Builder requester = (new Request.Builder())
                .post(formBody)
                .url(urlSpec)
                .addHeader("client", "android")
                .addHeader("SdkVersion", "4.17")
                .addHeader("version", Build.VERSION.RELEASE);
        // Only bid is added here; post2 sends no keyId header.
        Context context = BitmapSizing.context;
        if (context != null) {
            requester.addHeader("bid", context.getPackageName());
        }
        Request request = requester.build();
        // None of this method is inside a try, so a null params map, a bad URL or an unset client
        // throws to the caller instead of reaching callback.onError.
        client.newCall(request).enqueue(new RawCallback(this, callback));

    }

    /**
     * Reads the body here on OkHttp's thread and passes only the finished list, or the error, to
     * the executor.
     */
    public static class ListCallback implements Callback {

        /**
         * Held as a raw ResponseCallback, so the List given to onSuccess is not checked against
         * the caller's type parameter.
         */
        public final ResponseCallback callback;

        public ListCallback(WeatherClient client, ResponseCallback callback) {
            this.callback = callback;
        }

        public static class SuccessTask implements Runnable {

            public final ListCallback owner;

            public final List results;

            public SuccessTask(ListCallback owner, List results) {
                this.owner = owner;
                this.results = results;
            }

            @Override
            public void run() {
                owner.callback.onSuccess(results);
            }
        }

        /**
         * Wraps a failure from onFailure, putting its message into the new text and keeping the
         * IOException as the cause.
         */
        public static class IoErrorTask implements Runnable {

            public final ListCallback owner;

            public final IOException exception;

            public IoErrorTask(ListCallback owner, IOException exception) {
                this.owner = owner;
                this.exception = exception;
            }

            @Override
            public void run() {
                owner.callback.onError(new RuntimeException(" Request weather data occurred IOException, " + exception.getMessage(), exception));
            }
        }

        /**
         * Carries whatever reading the body threw in onResponse, such as an IOException from
         * string(); this class parses nothing itself.
         */
        public static class ParseErrorTask implements Runnable {

            public final ListCallback owner;

            public final Exception exception;

            public ParseErrorTask(ListCallback owner, Exception exception) {
                this.owner = owner;
                this.exception = exception;
            }

            @Override
            public void run() {
                owner.callback.onError(new RuntimeException(" Parse weather data (json format) occurred JSONException ", exception));
            }
        }

        /**
         * OkHttp calls this when the call cannot complete, for example on a connection error, a
         * timeout or cancellation; it is reported only when both callback and dispatcher are set.
         */
        @Override
        public void onFailure(Call call, IOException e) {
            if (callback != null && dispatcher != null) {
                Dispatcher dispatcher = WeatherClient.dispatcher;

                IoErrorTask task = new IoErrorTask(ListCallback.this, e);

                dispatcher.executor.execute(task);
            }
        }

        /**
         * OkHttp calls this for any HTTP status, so the body is forwarded to onSuccess without the
         * status code being checked.
         */
        @Override
        public void onResponse(Call call, Response response) {
            try {
                // string() reads the whole body into memory; a missing body leaves json null.
                String json = response.body() != null ? response.body().string() : null;

                // The list always holds exactly one element, the raw body text. Example: a body
                // abc gives [abc], and a missing body gives [null].
                List results = new ArrayList();

                results.add(json);

                if (callback != null && dispatcher != null) {
                    Dispatcher dispatcher = WeatherClient.dispatcher;

                    SuccessTask task = new SuccessTask(ListCallback.this, results);

                    dispatcher.executor.execute(task);
                }
            } catch (Exception e) {

                if (callback != null && dispatcher != null) {
                    Dispatcher dispatcher = WeatherClient.dispatcher;

                    ParseErrorTask task = new ParseErrorTask(ListCallback.this, e);

                    dispatcher.executor.execute(task);
                }
            } finally {
                try {
                    // The body has already been read into json, so the response can be closed
                    // before the task runs; errors from close are ignored.
                    response.close();
                } catch (Exception ignore) {
                }
            }
        }
    }


    /**
     * Unlike ListCallback, passes the open Response to the executor, so reading and closing happen
     * on the executor thread.
     */
    public static class GetStringCallback implements Callback {

        public final StringCallback callback;

        public GetStringCallback(WeatherClient client, StringCallback callback) {
            this.callback = callback;
        }

        /**
         * run reads the Response and closes it in finally, whether or not reading succeeded.
         */
        public static class ResponseTask implements Runnable {
            public final GetStringCallback owner;

            public final Response response;

            public ResponseTask(GetStringCallback owner, Response response) {
                this.owner = owner;
                this.response = response;
            }

            @Override
            public void run() {
                try {
                    // Any failure here, including a missing body, goes to onError unwrapped rather
                    // than as the RuntimeException that IoErrorTask builds.
                    owner.callback.onSuccess(response.body().string());
                } catch (Exception e) {
                    owner.callback.onError(e);
                } finally {
                    try {
                        response.close();
                    } catch (Exception ignore) {
                    }
                }
            }
        }

        public static class IoErrorTask implements Runnable {
            public final GetStringCallback owner;

            public final IOException exception;

            public IoErrorTask(GetStringCallback owner, IOException exception) {
                this.owner = owner;
                this.exception = exception;
            }

            @Override
            public void run() {
                owner.callback.onError(new RuntimeException(" Request weather data occurred IOException, " + exception.getMessage(), exception));
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (callback != null && dispatcher != null) {
                Dispatcher dispatcher = WeatherClient.dispatcher;

                IoErrorTask task = new IoErrorTask(GetStringCallback.this, e);

                dispatcher.executor.execute(task);
            }
        }

        @Override
        public void onResponse(Call call, Response response) {
            if (callback != null && dispatcher != null) {
                Dispatcher dispatcher = WeatherClient.dispatcher;

                ResponseTask task = new ResponseTask(GetStringCallback.this, response);

                dispatcher.executor.execute(task);
            }
        }
    }

    /**
     * Used by post2; works like GetStringCallback, except that its IoErrorTask leaves the
     * exception message out of the error text.
     */
    public static class RawCallback implements Callback {

        public final StringCallback callback;

        public RawCallback(WeatherClient client, StringCallback callback) {
            this.callback = callback;
        }

        public static class ResponseTask implements Runnable {
            public final RawCallback owner;

            public final Response response;

            public ResponseTask(RawCallback owner, Response response) {
                this.owner = owner;
                this.response = response;
            }

            @Override
            public void run() {
                try {
                    owner.callback.onSuccess(response.body().string());
                } catch (Exception e) {
                    owner.callback.onError(e);
                } finally {
                    try {
                        response.close();
                    } catch (Exception ignore) {
                    }
                }
            }
        }

        public static class IoErrorTask implements Runnable {
            public final RawCallback owner;

            public final IOException exception;

            public IoErrorTask(RawCallback owner, IOException exception) {
                this.owner = owner;
                this.exception = exception;
            }

            @Override
            public void run() {
                // The text is fixed; the IOException's message can only be reached through
                // getCause.
                owner.callback.onError(new RuntimeException(" Request weather data occurred IOException ", exception));
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (callback != null && dispatcher != null) {
                Dispatcher dispatcher = WeatherClient.dispatcher;

                IoErrorTask task = new IoErrorTask(RawCallback.this, e);

                dispatcher.executor.execute(task);
            }
        }

        @Override
        public void onResponse(Call call, Response response) {
            if (callback != null && dispatcher != null) {
                Dispatcher dispatcher = WeatherClient.dispatcher;

                ResponseTask task = new ResponseTask(RawCallback.this, response);

                dispatcher.executor.execute(task);
            }
        }
    }
}
