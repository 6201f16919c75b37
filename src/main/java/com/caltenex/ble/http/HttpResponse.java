package com.caltenex.ble.http;

/**
 * Status code and body text of one HTTP call; code is -1 when the call failed before a response.
 */
public class HttpResponse {
    public final int code;
    /**
     * The response text, or the exception's text when code is -1.
     */
    public final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
