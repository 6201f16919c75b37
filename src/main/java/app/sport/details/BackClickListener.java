/*
 * Click handler bound to one SportDetailsActivity; any click on its view calls finish on that
 * activity, closing the details screen.
 */
package app.sport.details;

import android.view.View;

import com.tellatra.baoswatch.function.details.sportDetails.SportDetailsActivity;

public final class BackClickListener implements View.OnClickListener {
    public final SportDetailsActivity activity;

    public BackClickListener(SportDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
