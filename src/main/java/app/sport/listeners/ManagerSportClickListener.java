/*
 * Click handler that opens the sport management screen for a result under request code 1. The
 * outcome comes back to this fragment's result handling with that code.
 */
package app.sport.listeners;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tellatra.baoswatch.function.main.startSport.ManagerSportActivity;
import com.tellatra.baoswatch.function.main.startSport.StartSportFragment;

public final class ManagerSportClickListener implements View.OnClickListener {
    public final StartSportFragment this$0;

    public ManagerSportClickListener(StartSportFragment $receiver) {
        this.this$0 = $receiver;
    }

    @Override
    public final void onClick(View v) {
        Fragment fragment = this.this$0;
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ManagerSportActivity.class), 1);
    }
}
