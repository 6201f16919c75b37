/*
 * Adapts the Nordic DFU library's progress listener to the app's own IDFUProgressCallback by
 * passing each event on, with its arguments unchanged and in the same order, to the callback given
 * at construction. The callback is the only state, and no event is filtered, buffered or
 * reordered. The one exception is onRebooting, which is accepted but dropped, so callers never
 * learn about reboot timing.
 */
package com.valbelia.bluetooth.kctmanager;

import androidx.annotation.NonNull;

import no.nordicsemi.android.dfu.DfuProgressListener;

import com.valbelia.bluetooth.callback.IDFUProgressCallback;

/**
 * Forwards DFU progress events to an {@link IDFUProgressCallback}.
 */
@Deprecated
public class DfuProgressAdapter implements DfuProgressListener {

    /**
     * Set once and never checked for null; a null callback makes every forwarding method below
     * throw NullPointerException on its first event.
     */
    private final IDFUProgressCallback callback;

    public DfuProgressAdapter(IDFUProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDeviceConnected(@NonNull String deviceAddress) {
        callback.onDeviceConnected(deviceAddress);
    }

    @Override
    public void onDeviceConnecting(@NonNull String deviceAddress) {
        callback.onDeviceConnecting(deviceAddress);
    }

    @Override
    public void onDeviceDisconnected(@NonNull String deviceAddress) {
        callback.onDeviceDisconnected(deviceAddress);
    }

    @Override
    public void onDeviceDisconnecting(String deviceAddress) {
        callback.onDeviceDisconnecting(deviceAddress);
    }

    @Override
    public void onDfuAborted(@NonNull String deviceAddress) {
        callback.onDfuAborted(deviceAddress);
    }

    @Override
    public void onDfuCompleted(@NonNull String deviceAddress) {
        callback.onDfuCompleted(deviceAddress);
    }

    /**
     * Both addresses go on in the same order, so the callback can tell the original device address
     * from the address it uses in DFU mode.
     */
    public void onDfuModeAddress(@NonNull String deviceAddress, @NonNull String dfuModeAddress) {
        callback.onDfuModeAddress(deviceAddress, dfuModeAddress);
    }

    @Override
    public void onDfuProcessStarted(@NonNull String deviceAddress) {
        callback.onDfuProcessStarted(deviceAddress);
    }

    @Override
    public void onDfuProcessStarting(@NonNull String deviceAddress) {
        callback.onDfuProcessStarting(deviceAddress);
    }

    @Override
    public void onEnablingDfuMode(@NonNull String deviceAddress) {
        callback.onEnablingDfuMode(deviceAddress);
    }

    /**
     * The error code, error type and message are passed through raw, with no mapping or wrapping
     * by this adapter.
     */
    @Override
    public void onError(@NonNull String deviceAddress, int error, int errorType, String message) {
        callback.onError(deviceAddress, error, errorType, message);
    }

    @Override
    public void onFirmwareValidating(@NonNull String deviceAddress) {
        callback.onFirmwareValidating(deviceAddress);
    }

    /**
     * Percent, speeds and part counters reach the callback exactly as received, with no rounding,
     * scaling or throttling here.
     */
    @Override
    public void onProgressChanged(
            @NonNull String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
        callback.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);
    }

    public void onRebooting(@NonNull String deviceAddress, long time) {
        // Rebooting is not forwarded to the callback.
    }
}
