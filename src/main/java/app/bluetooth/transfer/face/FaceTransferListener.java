/*
 * Gets each stage of a face transfer, with the FaceHandle it concerns.
 */
package app.bluetooth.transfer.face;

public interface FaceTransferListener {
    void onStart(FaceHandle handle);

    void onFinish(FaceHandle handle);

    void onProgress(FaceHandle handle, int progress);

    void onPause(FaceHandle handle);

    void onCancel(FaceHandle handle);

    void onError(FaceHandle handle, Throwable error);
}
