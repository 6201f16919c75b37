/*
 * Click handler for one SportDetailsActivity; each click on its view calls finish on the activity,
 * ending the details screen.
 */
package app.sport.details;

import android.view.View;

import com.tellatra.baoswatch.function.details.sportDetails.SportDetailsActivity;

public final class ExitClickListener implements View.OnClickListener {
    public final SportDetailsActivity activity;

    public ExitClickListener(SportDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
