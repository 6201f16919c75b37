package app.dfu.lorvevel;

/**
 * Progress of one DFU run. Negative values of {@link #progress} are stages (-2 starting, -3
 * enabling DFU mode, -5 disconnecting, -6 completed, -8 device found, -9 waiting for reboot);
 * 0..100 is the percentage of the current part that has been sent.
 */
public class DfuProgressInfo {

    public interface ProgressListener {
        void onProgressUpdate(DfuProgressInfo info);
    }

    public final ProgressListener listener;
    public int progress;
    public int bytesSent;
    public int imageSizeInBytes;
    public int currentPart = 1;
    public int totalParts = 1;
    /** How long the service should wait for the device to come back after this stage. */
    public long timeoutMillis;
    /** Address of the device in DFU/bootloader mode once it is known. */
    public String deviceAddress;
    /** Address the device uses in ISP mode. */
    public String ispAddress;

    public DfuProgressInfo(ProgressListener listener) {
        this.listener = listener;
    }

    public void init(int imageSizeInBytes, int currentPart, int totalParts) {
        this.imageSizeInBytes = imageSizeInBytes;
        this.currentPart = currentPart;
        this.totalParts = totalParts;
        // Starting a part always resets the byte count and reports 0 percent.
        this.bytesSent = 0;
        setProgress(0);
    }

    /** Moves on to the next part with the given size. */
    public void setPart(int imageSizeInBytes, int currentPart) {
        // The total part count is kept; only the size and the index change.
        init(imageSizeInBytes, currentPart, totalParts);
    }

    public boolean isLastPart() {
        // Uses >= so an index past the total still counts as the last part.
        return currentPart >= totalParts;
    }

    public void setBytesSent(int bytesSent) {
        this.bytesSent = bytesSent;
        // The 100L keeps the product from overflowing int for images above about 21 MB. Example:
        // 50000 of 200000 bytes gives 25. A size of 0 gives 0.
        int percent = imageSizeInBytes > 0 ? (int) (100L * bytesSent / imageSizeInBytes) : 0;
        // Clamped, so more bytes than the image size still shows 100.
        setProgress(Math.max(0, Math.min(100, percent)));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (listener != null) {
            // Every call notifies the listener, even when the value has not changed.
            listener.onProgressUpdate(this);
        }
    }
}
