package app.push.task;

/**
 * State of one dial push: active from {@link #start()} until it {@link #finish()}es or is
 * {@link #cancel()}led. A cancelled push ignores the device's later progress.
 */
public final class PushTask {
    private volatile boolean active;
    private volatile boolean cancelled;

    public void start() {
        // Clear cancelled first, so a task that was cancelled takes progress again once restarted.
        cancelled = false;
        active = true;
    }

    public void finish() {
        active = false;
    }

    public void cancel() {
        cancelled = true;
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
