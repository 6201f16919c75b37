package com.caltenex.ble.http.callback;

import com.caltenex.ble.http.HttpResponse;

/**
 * Result of an HttpRequest: onSuccess for status 200, onFailure otherwise; called on the worker thread.
 */
public interface RequestCallback {
    /**
     * Only status 200 counts; 201 or 204 reach onFailure.
     */
    void onSuccess(HttpResponse response);

    void onFailure(HttpResponse response);
}
