/*
 * Click listener that opens CustomDialActivity from DialCustomActivity and passes the activity's
 * dialPosition under the "dial_position" extra; unlike the per-row edit path, no dial id is sent.
 */
package app.dial;

import android.content.Intent;
import android.view.View;

import com.tellatra.baoswatch.function.details.DialCustomActivity;
import com.tellatra.baoswatch.function.dialNewDesign.CustomDialActivity;

public final class DialCustomEditClick implements View.OnClickListener {
    public final DialCustomActivity activity;

    public DialCustomEditClick(DialCustomActivity DialCustomActivity2) {
        this.activity = DialCustomActivity2;
    }

    @Override
    public final void onClick(View view) {
        DialCustomActivity activity = this.activity;
        Intent intent = new Intent(activity, CustomDialActivity.class);
        intent.putExtra("dial_position", activity.dialPosition);
        activity.startActivity(intent);
    }
}
