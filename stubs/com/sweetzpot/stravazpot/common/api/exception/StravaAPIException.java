// Stand-in for StravaZpot's StravaAPIException (com.sweetzpot.stravazpot:lib is not served): a
// failed Strava API call.
package com.sweetzpot.stravazpot.common.api.exception;

public class StravaAPIException extends RuntimeException {
    public StravaAPIException(String message) {
        super(message);
    }

    public StravaAPIException(String message, Throwable cause) {
        super(message, cause);
    }
}
