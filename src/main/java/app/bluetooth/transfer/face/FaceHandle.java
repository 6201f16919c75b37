package app.bluetooth.transfer.face;

/**
 * Opaque marker identifying one face transfer in listener events.
 */
public interface FaceHandle {
    /** Stops this transfer. */
    void cancel();
}
