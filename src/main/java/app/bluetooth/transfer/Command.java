package app.bluetooth.transfer;

import androidx.annotation.Nullable;

/**
 * A command the SDK can execute on the connected watch; a refused command is reported to its
 * listener instead of being sent.
 */
public interface Command {

    /**
     * May be null, so a failure can have no one to report to.
     */
    @Nullable
    Listener getListener();

    /** True when the listener is called on the SDK's serial thread instead of the main thread. */
    boolean isBackground();

    interface Listener {
        /** The command could not be executed; target is null when it never reached a connection. */
        void onCommandFailure(@Nullable RequestTarget target, Command command, Throwable error);
    }
}
