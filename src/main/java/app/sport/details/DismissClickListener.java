/*
 * Click handler tied to a single SportDetailsActivity; clicking the view it is set on finishes
 * that activity, so the details screen closes.
 */
package app.sport.details;

import android.view.View;

import com.tellatra.baoswatch.function.details.sportDetails.SportDetailsActivity;

public final class DismissClickListener implements View.OnClickListener {
    public final SportDetailsActivity activity;

    public DismissClickListener(SportDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
