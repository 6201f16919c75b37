/*
 * Delivers a DialPreparer failure on the work thread. It is ignored for a task that is no longer
 * current; otherwise the message is logged, with the underlying error when present, and tr is
 * passed to notifyError to end the task.
 */
package app.bluetooth.transfer.face;

import com.valbelia.bluetooth.utils.Log;

public class PrepareError implements Runnable {

    final DialPreparer preparer;
    final WatchFacePusher.PushTask task;
    final Throwable error;
    final String message;
    /**
     * This exception goes to the listener, unlike error, which is only logged.
     */
    final Throwable tr;

    public PrepareError(DialPreparer preparer, WatchFacePusher.PushTask task, Throwable error, String message, Throwable tr) {
        this.preparer = preparer;
        this.task = task;
        this.error = error;
        this.message = message;
        this.tr = tr;
    }

    public void run() {
        if (!this.preparer.pusher.isCurrent(this.task)) return;
        if (this.error != null) Log.w("WatchFacePusher", "pushFace: " + this.message, this.error);
        else Log.w("WatchFacePusher", "pushFace: " + this.message);
        this.preparer.pusher.notifyError(this.task, this.tr);
    }
}
