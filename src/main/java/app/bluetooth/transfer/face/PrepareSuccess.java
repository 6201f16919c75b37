/*
 * Hands the rewritten face to the pusher's onFacePrepared hook with the same bitmaps and
 * background, but only while the task is still current.
 */
package app.bluetooth.transfer.face;

public class PrepareSuccess implements Runnable {

    final DialPreparer preparer;

    public PrepareSuccess(DialPreparer preparer) {
        this.preparer = preparer;
    }

    public void run() {

        if (!this.preparer.pusher.isCurrent(this.preparer.task)) return;
        this.preparer.pusher.onFacePrepared(this.preparer.task, this.preparer.bitmaps, this.preparer.background);
    }
}
