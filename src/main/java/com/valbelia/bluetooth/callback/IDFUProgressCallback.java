/*
 * Callbacks of a firmware update, each naming the watch by the address it was started with; only
 * onDfuModeAddress also carries a second address, the one the watch uses after restarting into DFU
 * mode.
 */
package com.valbelia.bluetooth.callback;

/** Progress of a firmware update through the Nordic DFU service. */
public interface IDFUProgressCallback {
    void onDeviceConnecting(String deviceAddress);

    void onDeviceConnected(String deviceAddress);

    void onDfuProcessStarting(String deviceAddress);

    void onDfuProcessStarted(String deviceAddress);

    void onEnablingDfuMode(String deviceAddress);

    /** The watch restarted into DFU mode under [dfuModeAddress]. */
    void onDfuModeAddress(String deviceAddress, String dfuModeAddress);

    /**
     * currentPart and partsTotal number the parts of the update being sent; percent is an int,
     * while the speeds are floats.
     */
    void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal);

    void onFirmwareValidating(String deviceAddress);

    void onDeviceDisconnecting(String deviceAddress);

    void onDeviceDisconnected(String deviceAddress);

    void onDfuCompleted(String deviceAddress);

    void onDfuAborted(String deviceAddress);

    void onError(String deviceAddress, int error, int errorType, String message);
}
