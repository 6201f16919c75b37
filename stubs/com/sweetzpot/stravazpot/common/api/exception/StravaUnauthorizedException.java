// Stand-in for StravaZpot's StravaUnauthorizedException (not served): the API answered 401.
package com.sweetzpot.stravazpot.common.api.exception;

public class StravaUnauthorizedException extends RuntimeException {
    public StravaUnauthorizedException() {
        super("Strava API answered 401 Unauthorized");
    }
}
