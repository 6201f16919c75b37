/*
 * Finishes the sport manager activity on click without setting a result, unlike
 * SaveSportClickListener, which sets result code 1 first.
 */
package app.sport.listeners;

import android.app.Activity;
import android.view.View;

import com.tellatra.baoswatch.function.main.startSport.ManagerSportActivity;

// Closes the sport manager screen.
public final class ManagerCloseClickListener implements View.OnClickListener {
    /**
     * The activity this click closes.
     */
    public final ManagerSportActivity this$0;

    @Override
    public final void onClick(View view) {
        Activity activity = this.this$0;
        activity.finish();
    }

    public ManagerCloseClickListener(ManagerSportActivity activity) {
        this.this$0 = activity;
    }
}
