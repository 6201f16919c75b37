/*
 * Back button handler that closes the given JaldaTraActivity by calling finish.
 */
package app.jaldatra.target;

import android.view.View;

import com.tellatra.baoswatch.function.jaldaTra.JaldaTraActivity;

public final class JaldaTraBackClickListener implements View.OnClickListener {
    public final JaldaTraActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public JaldaTraBackClickListener(JaldaTraActivity activity) {
        this.activity = activity;
    }
}
