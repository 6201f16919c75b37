package app.decoder.stream;

import app.event.EventChannel;
import app.event.EventHandler;

import java.util.ArrayList;

/**
 * Hands ownership of a lock to waiters in FIFO order and publishes each change of owner.
 */
public class LockQueue {
    public EventChannel<Object> pending = new EventChannel<>(this, 970);

    public Object owner;
    public ArrayList<Object> queue = new ArrayList<>();

    public interface Releasable {
        void onReleased(LockQueue lockQueue);
    }

    /**
     * When the owner releases, the next waiter becomes owner and is notified; a release by a
     * waiter only removes it from the queue.
     */
    public void release(Object obj) {
        synchronized (this) {
            Object takeLock = null;
            boolean empty = false;

            if (obj != null) {
                synchronized (this) {
                    if (owner == obj) {
                        owner = null;
                        if (!queue.isEmpty()) {
                            takeLock = queue.remove(0);
                            owner = takeLock;
                        } else empty = true;
                    } else
                        queue.remove(obj);
                }
            }

            if (takeLock != null) {
                // Releasable is tried first, so an object that implements both interfaces gets
                // only onReleased.
                if (takeLock instanceof Releasable)
                    ((Releasable) takeLock).onReleased(LockQueue.this);
                else if (takeLock instanceof EventHandler)
                    ((EventHandler) takeLock).handle(LockQueue.this, 0x163, null);

                pending.publish(takeLock);
            }

            // Publishing null signals that the lock is now free with nobody waiting.
            if (empty)
                pending.publish(null);
        }
    }

}
