/*
 * Runs on the UI thread when a push stalls. It cancels the activity's push task if that task is
 * still active, then shows the push error message.
 */
package app.dial.listeners;

import app.push.task.PushTask;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.dialDesignRound.DialDesignRoundActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DialPushErrorTask implements Runnable {

    public final DialDesignRoundActivity activity;

    public DialPushErrorTask(DialDesignRoundActivity dialDesignRoundActivity) {
        this.activity = dialDesignRoundActivity;
    }

    @Override
    public final void run() {
        DialDesignRoundActivity designActivity = this.activity;
        int flag = DialDesignRoundActivity.FLAG;
        Intrinsics.checkNotNullParameter(designActivity, "this$0");
        PushTask pushTask = designActivity.pushTask;
        // pushTask must already be set; a null task throws here before any message is shown.
        Intrinsics.checkNotNull(pushTask);
        // An inactive task is left as it is, but the error message is shown either way.
        if(pushTask.isActive()){
             pushTask = designActivity.pushTask;
            Intrinsics.checkNotNull(pushTask);
            pushTask.cancel();
        }
        String string = designActivity.getString(R.string.watchpusherror);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.watchpusherror)");
        designActivity.showError(string);
    }
}
