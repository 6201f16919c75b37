/*
 * After a successful validation, moves the task on to the preparing step with the validator's
 * bitmaps and background; startPreparing drops the task if it is no longer current.
 */
package app.bluetooth.transfer.face;

public class ValidateSuccess implements Runnable {

    private final FaceValidator validator;

    public ValidateSuccess(FaceValidator validator) {
        this.validator = validator;
    }

    @Override
    public void run() {
        FaceValidator _this = this.validator;
        WatchFacePusher.startPreparing(_this.pusher, _this.task, _this.bitmaps, _this.background);
    }

}
