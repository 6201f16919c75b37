package com.realsil.sdk.dfu.utils;

import android.content.Context;

import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;

/**
 * Stand-in for Realtek's OTA SDK (com.realsil.sdk.dfu, not served on Maven Central). The vendor's
 * OTA procedure is not part of this build, so the adapter reports that plainly: after
 * initialisation every connect or OTA start is answered with
 * {@link DfuAdapter#ERROR_CODE_NOT_SUPPORTED} through the callback, and no device info exists.
 */
public class GattDfuAdapter extends DfuAdapter {

    private static GattDfuAdapter instance;

    private DfuHelperCallback callback;

    private GattDfuAdapter() {
    }

    public static synchronized GattDfuAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new GattDfuAdapter();
        }
        return instance;
    }

    /** Registers the callback and reports STATE_INIT_OK to it; false when none is given. */
    public boolean initialize(DfuHelperCallback callback) {
        this.callback = callback;
        if (callback != null) {
            // as the SDK does once it is ready: the app connects on STATE_INIT_OK
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onStateChanged(STATE_INIT_OK));
        }
        return callback != null;
    }

    public boolean connectDevice(ConnectParams params) {
        fail();
        return false;
    }

    /** Null: no watch was prepared. */
    public OtaDeviceInfo getOtaDeviceInfo() {
        return null;
    }

    public boolean startOtaProcedure(OtaDeviceInfo deviceInfo, DfuConfig config) {
        fail();
        return false;
    }

    public void abort() {
    }

    public void close() {
        callback = null;
    }

    private void fail() {
        DfuHelperCallback cb = callback;
        if (cb != null) {
            cb.onError(ERROR_TYPE_INIT, ERROR_CODE_NOT_SUPPORTED);
        }
    }
}
