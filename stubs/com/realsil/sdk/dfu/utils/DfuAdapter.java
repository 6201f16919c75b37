package com.realsil.sdk.dfu.utils;

import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.Throughput;

/**
 * Stand-in for Realtek's OTA SDK (com.realsil.sdk.dfu, not served on Maven Central): the adapter
 * states and the callback the app implements.
 */
public abstract class DfuAdapter {

    public static final int STATE_INIT_OK = 258;
    public static final int STATE_PREPARED = 527;
    public static final int STATE_DISCONNECTED = 4097;
    public static final int STATE_CONNECT_FAILED = 4098;

    public static final int PROGRESS_IMAGE_ACTIVE_SUCCESS = 258;
    public static final int PROGRESS_STARTED = 514;
    public static final int PROGRESS_START_DFU_PROCESS = 521;
    public static final int PROGRESS_PENDING_ACTIVE_IMAGE = 523;

    /** Error type of a failure to set up the OTA run. */
    public static final int ERROR_TYPE_INIT = 1;
    /** Error code: the vendor OTA implementation is not part of this build. */
    public static final int ERROR_CODE_NOT_SUPPORTED = 0x0401;

    /** Overridden by the app; every event is ignored unless overridden. */
    public static class DfuHelperCallback {
        public void onStateChanged(int state) {
        }

        public void onError(int type, int code) {
        }

        public void onProcessStateChanged(int state, Throughput throughput) {
        }

        public void onProgressChanged(DfuProgressInfo info) {
        }
    }
}
