/*
 * Makes the ll_edit_display layout visible (0 is View.VISIBLE) on each click; nothing here hides
 * it again.
 */
package app.sport.listeners;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tellatra.baoswatch.function.main.startSport.GpsSportActivity;

import app.res.ResourceIds;

// Shows the display editing panel.
public final class EditDisplayClickListener implements View.OnClickListener {
    public final GpsSportActivity this$0;

    @Override
    public final void onClick(View view) {
        // Only findViewById is needed, so the GPS sport activity is used through its
        // AppCompatActivity type.
        AppCompatActivity activity = this.this$0;
        ((LinearLayout) activity.findViewById(ResourceIds.ll_edit_display)).setVisibility(0);
    }

    public EditDisplayClickListener(GpsSportActivity activity) {
        this.this$0 = activity;
    }
}
