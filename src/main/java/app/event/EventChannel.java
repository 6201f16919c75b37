/*
 * Handlers sit in a copy-on-write list, so each dispatch iterates a snapshot, and a handler
 * registered during delivery does not disturb the running loop.
 */
package app.event;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One kind of event of one source, delivered to the handlers registered on it.
 */
public class EventChannel<T> {
    public final Object source;
    public final int type;
    public final CopyOnWriteArrayList<EventHandler> handlers = new CopyOnWriteArrayList<>();

    public EventChannel() {
        this(null, 0);
    }

    public EventChannel(Object source, int type) {
        this.source = source;
        this.type = type;
    }

    public void register(EventHandler handler) {
        // addIfAbsent keeps one entry per equal handler, so registering twice does not deliver
        // twice.
        handlers.addIfAbsent(handler);
    }

    public void publish(T data) {
        dispatch(source, type, data);
    }

    public void dispatch(Object src, int type, Object data) {
        for (EventHandler handler : handlers) handler.handle(src, type, data);
    }
}
