// Stand-in for StravaZpot's StravaConfig (com.sweetzpot.stravazpot:lib is not served): the Config for
// the Strava API. The base URL of the Retrofit it is given can be replaced by a setting, the
// system property "stravazpot.baseUrl" (e.g. a local test server), so no outside host has to be
// called in a test.
package com.sweetzpot.stravazpot.common.api;

import retrofit2.Retrofit;

public class StravaConfig extends Config {
    public static final String BASE_URL_PROPERTY = "stravazpot.baseUrl";

    public StravaConfig(Retrofit retrofit) {
        super(withConfiguredBaseUrl(retrofit));
    }

    private static Retrofit withConfiguredBaseUrl(Retrofit retrofit) {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        if (baseUrl == null || baseUrl.isEmpty()) {
            return retrofit;
        }
        return retrofit.newBuilder().baseUrl(baseUrl).build();
    }
}
