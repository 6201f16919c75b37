/*
 * Callback given a ByteReader whose window covers one frame's payload.
 */
package app.decoder;

import app.decoder.stream.ByteReader;

public interface FrameListener {
    void onFrame(ByteReader reader);
}
