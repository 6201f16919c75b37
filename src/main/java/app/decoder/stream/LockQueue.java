/*
 * Passes ownership of a lock from its owner to the first queued waiter. When the owner calls
 * release, the head of the queue is promoted and notified; if the queue is empty, a null is
 * published instead. When a waiter calls release, it is only removed from the queue.
 */
package app.decoder.stream;

import app.event.EventChannel;
import app.event.EventHandler;

import java.util.ArrayList;

public class LockQueue {
    public EventChannel<Object> pending = new EventChannel<>(this, 970);

    public Object owner;
    public ArrayList<Object> queue = new ArrayList<>();

    public interface Releasable {
        void onReleased(LockQueue lockQueue);
    }

    public void release(Object obj) {
        synchronized (this) {
            Object nextOwner = null;
            boolean empty = false;

            if (obj != null) {
                synchronized (this) {
                    if (owner == obj) {
                        owner = null;
                        if (!queue.isEmpty()) {
                            nextOwner = queue.remove(0);
                            owner = nextOwner;
                        } else empty = true;
                    } else
                        queue.remove(obj);
                }
            }

            // These callbacks run while this queue's monitor is held. The new owner is told
            // directly and then published.
            if (nextOwner != null) {
                if (nextOwner instanceof Releasable)
                    ((Releasable) nextOwner).onReleased(LockQueue.this);
                else if (nextOwner instanceof EventHandler)
                    ((EventHandler) nextOwner).handle(LockQueue.this, 0x163, null);

                pending.publish(nextOwner);
            }

            if (empty)
                pending.publish(null);
        }
    }

}
