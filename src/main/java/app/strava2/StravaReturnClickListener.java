/*
 * Click handler that leaves the Strava result screen and opens MainActivity.
 */
package app.strava2;

import android.content.Intent;
import android.view.View;

import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.function.strava.StravaResponeActivity;

import kotlin.jvm.internal.Intrinsics;

public final class StravaReturnClickListener implements View.OnClickListener {
    public final StravaResponeActivity activity;

    public StravaReturnClickListener(StravaResponeActivity _this) {
        this.activity = _this;
    }

    @Override
    public final void onClick(View v) {
        StravaResponeActivity stravaResponeActivity = this.activity;
        int defaultValue = StravaResponeActivity.resultFlag;
        Intrinsics.checkNotNullParameter(stravaResponeActivity, "this$0");

        Intent intent = new Intent(stravaResponeActivity, MainActivity.class);

        // Finishing after the start removes the result screen from the back stack, so Back from
        // MainActivity does not return to it.
        stravaResponeActivity.startActivity(intent);
        stravaResponeActivity.finish();
    }
}
