/*
 * Builds one OkHttpClient with an in-memory cookie jar, a 10 MiB disk response cache, logging and
 * caching interceptors and 30-second timeouts, and wraps it in Retrofit instances that use Gson
 * and RxJava2. Every Retrofit built here shares that client, so all services share cookies and the
 * cache.
 */
package app.util;

import com.tellatra.baoswatch.AppApplciation;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {

  public static final ApiClient instance;

  static {
    // Reading the holder's field while ApiClient loads builds the single client before any caller
    // can see instance.
    instance = SingletonHolder.instance;
  }

  public final File cacheDir;
  public final int cacheSize;
  public final Cache cache;
  public final CacheInterceptor cacheInterceptor;
  public OkHttpClient client;

  public final Interceptor logInterceptor;

  public static final class SingletonHolder {
    public static final ApiClient instance = new ApiClient();
  }

  public ApiClient() {

    cacheDir = new File(AppApplciation.Companion.getAppContext().getCacheDir(), "responses");
    cacheSize = 10 * 1024 * 1024;
    cache = new Cache(cacheDir, cacheSize);

    cacheInterceptor = new CacheInterceptor();

    logInterceptor = new LogInterceptor(this);

    // The cache interceptor is also added as a network interceptor, so its header rewrite reaches
    // responses before OkHttp stores them in the cache.
    client = new OkHttpClient.Builder()
            .cookieJar(new JavaNetCookieJar(new CookieManager()))
            .addInterceptor(logInterceptor)
            .addInterceptor(cacheInterceptor)
            .addNetworkInterceptor(cacheInterceptor)
            .cache(cache)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
  }

  /**
   * Each call builds a new Retrofit. Retrofit rejects a base URL whose path does not end with '/'.
   */
  public Retrofit createRetrofit(String baseUri) {
    Retrofit.Builder retrofit = new Retrofit.Builder();

    retrofit.baseUrl(baseUri);
    retrofit.addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()));
    retrofit.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    retrofit.client(client);

    return retrofit.build();
  }


  public static final class CacheInterceptor implements Interceptor {

    public CacheInterceptor() {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
      CacheControl.Builder cacheBuilder = new CacheControl.Builder();
      cacheBuilder.maxAge(60, TimeUnit.SECONDS);
      cacheBuilder.maxStale(28, TimeUnit.DAYS);
      CacheControl cacheControl = cacheBuilder.build();

      Request request = chain.request();
      // When offline, the request accepts a cached copy up to 28 days stale instead of asking for
      // a fresh one.
      if (!DeviceUtils.isNetworkConnected(AppApplciation.Companion.getAppContext())) {
        request = request.newBuilder()
                .cacheControl(cacheControl)
                .build();
      }

      Response originalResponse = chain.proceed(request);
      if (DeviceUtils.isNetworkConnected(AppApplciation.Companion.getAppContext())) {
        int maxAge = 60; // read from cache
        return originalResponse.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public ,max-age=" + maxAge)
                .build();
      } else {
        // 60*60*24*28 = 2419200 seconds, the same 28 days as the request side.
        int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale
        return originalResponse.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                .build();
      }
    }
  }
}
