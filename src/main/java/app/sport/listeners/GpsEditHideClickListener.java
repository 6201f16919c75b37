/*
 * Click handler that hides the edit-display panel of the GPS sport screen.
 */
package app.sport.listeners;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.res.ResourceIds;

import com.tellatra.baoswatch.function.main.startSport.GpsSportActivity;

public final class GpsEditHideClickListener implements View.OnClickListener {
    public final GpsSportActivity this$0;

    public GpsEditHideClickListener(GpsSportActivity $receiver) {
        this.this$0 = $receiver;
    }

    @Override
    public final void onClick(View v) {
        // 8 is View.GONE, so the panel stops taking up layout space instead of only turning
        // invisible.
        AppCompatActivity activity = this.this$0;
        ((LinearLayout) activity.findViewById(ResourceIds.ll_edit_display)).setVisibility(8);
    }
}
