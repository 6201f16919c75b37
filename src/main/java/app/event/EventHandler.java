package app.event;

/**
 * Receives an event: its source, its type and its data.
 */
public interface EventHandler {
    /**
     * Called on the publishing thread.
     */
    void handle(Object src, int type, Object data);
}
