/*
 * Reports an exception thrown while validating a face stream: it logs the exception and ends the
 * task through notifyError with a wrapping exception. It does no current-task check of its own and
 * leaves that to notifyError, which still deletes the temp file of a task that is no longer
 * current.
 */
package app.bluetooth.transfer.face;

import app.bluetooth.transfer.ExceptionFormatter;

import com.valbelia.bluetooth.utils.Log;

public class ValidateError implements Runnable {

    private final FaceValidator validator;
    final Throwable error;

    public ValidateError(FaceValidator validator, Throwable error) {
        this.validator = validator;
        this.error = error;
    }

    @Override
    public void run() {

        Log.w("WatchFacePusher", "validating watch face exception: " + ExceptionFormatter.describeException(this.error), this.error);
        FaceValidator _this = this.validator;

        Exception exception = new Exception("validate watch face", this.error);
        _this.pusher.notifyError(_this.task, exception);


    }
}
