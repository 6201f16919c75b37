package app.callback3;

/**
 * Presenter base: a view is attached with attachView and let go with clear.
 */
public interface ResultListener<V extends ResultPayload> {
    void attachView(V payload);

    void clear();
}
