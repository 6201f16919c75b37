package app.callback3;

/**
 * Callback that hands a typed payload to a listener and can later be reset.
 */
public interface ResultListener<V extends ResultPayload> {
    void deliver(V payload);

    void clear();
}
