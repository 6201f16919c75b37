package com.caltenex.ble.http.callback;

/**
 * Callback of the GET requests.
 */
public interface GetRequestCallback extends RequestCallback {
}
