package app.bluetooth.transfer;

import com.obvelio.fundo.RequestBuilder;

/**
 * The answer to the dial time sync (dial command 3, mode 2).
 */
public class TimeSyncResponseHandler extends ModeResultHandler {

    /**
     * The mode byte that the answer must echo in payload[1].
     */
    public static final int MODE_TIME_SYNC = 2;

    /** owner is the builder's owner; only the builder decides whether results are delivered. */
    public TimeSyncResponseHandler(RequestBuilder requestBuilder, Object owner) {
        super(requestBuilder, MODE_TIME_SYNC);
    }
}
