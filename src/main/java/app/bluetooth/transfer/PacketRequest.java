/*
 * Abstract base for a request that a subclass starts and reports progress on, carrying a done
 * flag, a lifecycle state and a listener. The listener gets completion, single packets, packet
 * batches, a boolean result or a failure, each tagged with the request and its target.
 */
package app.bluetooth.transfer;

import androidx.annotation.Nullable;

import com.valbelia.bluetooth.pkt.Packet;

import java.util.List;

public abstract class PacketRequest {
    public RequestListener listener;
    public boolean done;
    /**
     * Begins at INIT, and this class never reassigns it.
     */
    public RequestState state = RequestState.INIT;

    public abstract void setProgress(int progress);

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean isDone() {
        return done;
    }

    public abstract void start();

    public RequestListener getListener() {
        return listener;
    }

    public enum RequestState {
        INIT, SENT, END
    }

    public interface RequestListener extends Command.Listener {
        void onComplete(RequestTarget target, PacketRequest request);

        void onPacket(RequestTarget target, PacketRequest request, Packet packet);

        /**
         * Only this callback marks the target as possibly null.
         */
        void onFailure(@Nullable RequestTarget target, PacketRequest request, Throwable error);

        void onPackets(RequestTarget target, PacketRequest request, List<Packet> packets);

        void onResult(RequestTarget target, PacketRequest request, boolean flag);
    }

}
