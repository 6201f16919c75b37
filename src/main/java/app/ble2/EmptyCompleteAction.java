package app.ble2;

import io.reactivex.functions.Action;

/**
 * Shared no-op completion handler for the scan subscription.
 */
public final class EmptyCompleteAction implements Action {
    public static final EmptyCompleteAction INSTANCE = new EmptyCompleteAction();

    @Override
    public final void run() {
        // Nothing to do when the scan completes
    }
}
