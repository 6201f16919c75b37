package app.dfu.lorvevel.internal.exception;

/** The device dropped the link while a DFU step was waiting for it. */
public class DeviceDisconnectedException extends Exception {
    public DeviceDisconnectedException(String message) {
        super(message);
    }
}
