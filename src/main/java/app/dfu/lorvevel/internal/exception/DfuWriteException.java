package app.dfu.lorvevel.internal.exception;

/**
 * A DFU step failed; carries the numeric DFU error (for example 0x4000 | GATT status for a failed
 * characteristic write, 8191 for an unknown error).
 */
public class DfuWriteException extends Exception {
    private final int errorNumber;

    /**
     * Example: GATT status 133 (0x85) gives 0x4000 | 0x85 = 0x4085.
     */
    public DfuWriteException(String message, int errorNumber) {
        super(message);
        this.errorNumber = errorNumber;
    }

    public int getErrorNumber() {
        return errorNumber;
    }
}
