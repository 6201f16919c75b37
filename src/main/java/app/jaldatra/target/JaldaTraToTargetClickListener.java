/*
 * Click handler on the JaldaTra screen that opens the target temperature screen through the
 * activity's openActivity helper, passing only the destination class.
 */
package app.jaldatra.target;

import android.view.View;

import com.tellatra.baoswatch.function.jaldaTra.TargetTemperatureActivity;
import com.tellatra.baoswatch.function.jaldaTra.JaldaTraActivity;

/**
 * 点击目標温度
 */
public final class JaldaTraToTargetClickListener implements View.OnClickListener {
    public final JaldaTraActivity activity;

    @Override
    public final void onClick(View view) {
        activity.openActivity(TargetTemperatureActivity.class);
    }

    public JaldaTraToTargetClickListener(JaldaTraActivity activity) {
        this.activity = activity;
    }
}
