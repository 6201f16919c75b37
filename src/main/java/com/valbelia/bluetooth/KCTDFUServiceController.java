package com.valbelia.bluetooth;

import androidx.annotation.NonNull;

import no.nordicsemi.android.dfu.DfuServiceController;

/**
 * Controls a firmware update started by the SDK (pause, resume, abort), on top of Nordic's DFU
 * service controller.
 */
public class KCTDFUServiceController {

    /**
     * Every call goes straight to Nordic's controller; this class keeps no state of its own.
     */
    @NonNull
    private final DfuServiceController controller;

    public KCTDFUServiceController(@NonNull DfuServiceController controller) {
        this.controller = controller;
    }

    public void pause() {
        controller.pause();
    }

    public void resume() {
        controller.resume();
    }

    public void abort() {
        controller.abort();
    }

    public boolean isPaused() {
        return controller.isPaused();
    }

    /**
     * Reports the state that Nordic's controller holds.
     */
    public boolean isAborted() {
        return controller.isAborted();
    }
}
