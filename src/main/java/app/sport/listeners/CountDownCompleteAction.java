/*
 * Runs as the RxJava completion action of the count-down. It logs, hides the count-down layout (8
 * is View.GONE), shows the sport detail layout (0 is View.VISIBLE), then starts the activity's
 * timer.
 */
package app.sport.listeners;

import android.widget.RelativeLayout;

import com.tellatra.baoswatch.function.main.startSport.GpsSportActivity;

import app.res.ResourceIds;
import app.util.AppLogger;

// After the count-down, hides it, shows the sport details and starts the timer.
public final class CountDownCompleteAction implements io.reactivex.functions.Action {
    public final GpsSportActivity this$0;

    @Override
    public final void run() {
        GpsSportActivity activity = this.this$0;
        AppLogger.log("doOnComplete: 完成");
        ((RelativeLayout) activity.findViewById(ResourceIds.rl_count_down)).setVisibility(8);
        ((RelativeLayout) activity.findViewById(ResourceIds.rl_sport_detail)).setVisibility(0);
        // The timer starts only after the two layouts are swapped, so timing begins once the
        // detail layout is shown.
        activity.startTimer();
    }

    public CountDownCompleteAction(GpsSportActivity activity) {
        this.this$0 = activity;
    }
}
