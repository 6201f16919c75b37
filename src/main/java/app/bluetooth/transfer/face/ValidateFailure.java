/*
 * Reports a face that failed a validation check, such as short data, a checksum mismatch or
 * oversized features. The message is logged at debug level and the given error goes to
 * notifyError, unless the task is no longer current.
 */
package app.bluetooth.transfer.face;

import com.valbelia.bluetooth.utils.Log;

public class ValidateFailure implements Runnable {

    private final FaceValidator validator;
    final WatchFacePusher.PushTask task;
    final String message;
    final Throwable error;

    public ValidateFailure(FaceValidator validator, WatchFacePusher.PushTask task, String message, Throwable error) {
        this.validator = validator;
        this.task = task;
        this.message = message;
        this.error = error;
    }

    @Override
    public void run() {
        if (!validator.pusher.isCurrent(this.task)) return;
        Log.d("WatchFacePusher", "validating: " + this.message);
        validator.pusher.notifyError(this.task, this.error);
    }

}
