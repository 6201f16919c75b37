package app.dfu.lorvevel.internal.exception;

/** The DFU was aborted by the user (abort() on the transport). */
public class DfuAbortedException extends Exception {
    public DfuAbortedException() {
        super();
    }
}
