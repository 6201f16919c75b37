/*
 * Timer task that checks whether the activity's picker position has moved between two ticks. If
 * lastPosition still equals currentPosition, it posts DialPushErrorTask to the UI thread and
 * cancels the activity's timer. Otherwise it records currentPosition as the new lastPosition for
 * the next tick.
 */
package app.dial.listeners;

import com.tellatra.baoswatch.function.dialDesignRound.DialDesignRoundActivity;

import app.util.ScheduledTimer;

import kotlin.jvm.internal.Intrinsics;

public final class DialPositionCallback implements ScheduledTimer.Task {

    public final DialDesignRoundActivity activity;

    public DialPositionCallback(DialDesignRoundActivity dialDesignRoundActivity) {
        this.activity = dialDesignRoundActivity;
    }

    @Override
    public final void run() {
        DialDesignRoundActivity designActivity = this.activity;
        int flag = DialDesignRoundActivity.FLAG;
        Intrinsics.checkNotNullParameter(designActivity, "this$0");
        int lastPosition = designActivity.lastPosition;
        int currentPosition = designActivity.currentPosition;
        // Equal values mean no change since the previous tick; cancelling the timer after posting
        // stops further ticks, so the error task is posted once.
        if (lastPosition == currentPosition) {
            designActivity.runOnUiThread(new DialPushErrorTask(designActivity));
            ScheduledTimer scheduledTimer = designActivity.scheduledTimer;
            scheduledTimer.cancel();
        } else {
            designActivity.lastPosition = currentPosition;
        }
    }

}
