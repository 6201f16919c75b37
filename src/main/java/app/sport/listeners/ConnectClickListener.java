/*
 * Launches ConnectActivity from the sport start fragment when the bound view is clicked, using the
 * fragment's host activity as the intent context.
 */
package app.sport.listeners;

import android.content.Intent;
import android.view.View;

import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.tellatra.baoswatch.function.main.startSport.StartSportFragment;

// Opens the device connection screen.
public final class ConnectClickListener implements View.OnClickListener {
    /**
     * The fragment that both builds and starts the intent.
     */
    public final StartSportFragment this$0;

    @Override
    public final void onClick(View view) {
        StartSportFragment fragment = this.this$0;
        fragment.startActivity(new Intent(fragment.getActivity(), ConnectActivity.class));
    }

    public ConnectClickListener(StartSportFragment fragment) {
        this.this$0 = fragment;
    }
}
