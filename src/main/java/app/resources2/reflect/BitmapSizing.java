package app.resources2.reflect;

import android.content.Context;

/**
 * Credentials of the weather service (weather.net.WeatherClient): the app's id, sent as the
 * "keyId" header, its secret, and the context whose package name is sent as "bid". The
 * application sets them at start; until the context is set, requests go without them.
 */
public final class BitmapSizing {
    public static Context context;
    public static String keyId;
    public static String appSecret;

    private BitmapSizing() {
    }

    /**
     * The app id is kept under the name keyId, the header it is sent as.
     */
    public static void setAppId(String appId) {
        keyId = appId;
    }

    public static void setAppSecret(String secret) {
        appSecret = secret;
    }
}
