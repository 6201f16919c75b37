/*
 * Callbacks for firmware-transfer events; TransferCallbackHub drives onStart, onError,
 * onBlockProgress and onComplete.
 */
package app.fota;

public interface TransferListener {
    void onStart();
    void onError(int code, int reason);
    void onProgress(int percent);
    void onFinished(boolean success);
    void onComplete();
    void onBlockProgress(int blockIndex, int percent);
    void onAbort();

}
