/*
 * Click handler holding one SportDetailsActivity; a click on the bound view simply finishes that
 * activity and leaves the details screen.
 */
package app.sport.details;

import android.view.View;

import com.tellatra.baoswatch.function.details.sportDetails.SportDetailsActivity;

public final class CloseClickListener implements View.OnClickListener {
    public final SportDetailsActivity activity;

    public CloseClickListener(SportDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
