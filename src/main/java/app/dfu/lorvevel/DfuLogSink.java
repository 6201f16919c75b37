package app.dfu.lorvevel;

/** Where the DFU code sends its log lines (the DFU service broadcasts them). */
public interface DfuLogSink {
    /**
     * The level is passed through as given; its meaning is left to the receiver.
     */
    void sendLogBroadcast(int level, String message);
}
