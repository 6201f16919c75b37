// Stand-in for StravaZpot's AuthorizationInterceptor (com.sweetzpot.stravazpot:lib is not served):
// adds "Authorization: Bearer <token>" to every request.
package com.sweetzpot.stravazpot.common.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthorizationInterceptor implements Interceptor {
    private final String token;

    public AuthorizationInterceptor(String token) {
        this.token = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder().header("Authorization", "Bearer " + token).build();
        return chain.proceed(request);
    }
}
