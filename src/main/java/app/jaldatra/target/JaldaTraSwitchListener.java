/*
 * Handles the temperature compensation switch. It stores the new state under the temp_compensation
 * preference and shows or hides the compensation row to match. Turning the switch off also posts a
 * target_temperature message event on the default EventBus.
 */
package app.jaldatra.target;

import android.view.View;
import android.widget.RelativeLayout;

import app.ble2.ConnectionStateManager;
import app.helpers.CommonHelpers;
import app.res.ResourceIds;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.jaldaTra.JaldaTraActivity;
import com.suke.widget.SwitchButton;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 开关
 */
public final class JaldaTraSwitchListener implements SwitchButton.OnCheckedChangeListener {
    public final JaldaTraActivity activity;

    @Override
    public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
        PreferenceStore.instance.write("temp_compensation", isChecked);
        if (isChecked) {
            ((RelativeLayout) activity.findViewById(ResourceIds.ll_target_temperature_compensation))
                    .setVisibility(View.VISIBLE);
        } else {
            // This throws NullPointerException if the connection state manager has no instance,
            // which stops the row from hiding and the event from posting; the preference is
            // already saved by then.
            Objects.requireNonNull(ConnectionStateManager.Companion.getInstance());
            ((RelativeLayout) activity.findViewById(ResourceIds.ll_target_temperature_compensation))
                    .setVisibility(View.GONE);
            CommonHelpers.postMessageEvent("target_temperature", EventBus.getDefault());
        }
    }

    public JaldaTraSwitchListener(JaldaTraActivity activity) {
        this.activity = activity;
    }
}
