// Stand-in for StravaZpot's Config (com.sweetzpot.stravazpot:lib is not served): holds the Retrofit
// instance the API classes create their REST interfaces from.
package com.sweetzpot.stravazpot.common.api;

import retrofit2.Retrofit;

public abstract class Config {
    private final Retrofit retrofit;

    public Config(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
