/*
 * Runnable holding a SportDetailsActivity whose run does nothing; ShareClickListener posts it one
 * second after each share click.
 */
package app.sport.details;

import com.tellatra.baoswatch.function.details.sportDetails.SportDetailsActivity;

public final class SportDetailsTask implements Runnable {
    public final SportDetailsActivity activity;

    public SportDetailsTask(SportDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Does nothing.
    }
}
