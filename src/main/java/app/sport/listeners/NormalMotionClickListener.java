/*
 * Click handler on the start-sport fragment that opens the motion settings screen with
 * SETTINGS_TYPE 0.
 */
package app.sport.listeners;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tellatra.baoswatch.function.main.startSport.MotionSettingsActivity;
import com.tellatra.baoswatch.function.main.startSport.StartSportFragment;

public final class NormalMotionClickListener implements View.OnClickListener {
    public final StartSportFragment this$0;

    public NormalMotionClickListener(StartSportFragment $receiver) {
        this.this$0 = $receiver;
    }

    @Override
    public final void onClick(View v) {
        Fragment fragment = this.this$0;
        Intent intent = new Intent(fragment.getActivity(), MotionSettingsActivity.class);
        // The advanced-motion handler opens the same screen with 1, so this extra is the only
        // difference between the two.
        intent.putExtra("SETTINGS_TYPE", 0);
        fragment.startActivity(intent);
    }
}
