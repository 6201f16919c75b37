/*
 * Click handler that opens the sport history screen from the start-sport fragment through the base
 * fragment's openActivity helper.
 */
package app.sport.listeners;

import android.view.View;

import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.function.main.startSport.SportHistoryActivity;
import com.tellatra.baoswatch.function.main.startSport.StartSportFragment;

public final class SportHistoryClickListener implements View.OnClickListener {
    public final StartSportFragment this$0;

    public SportHistoryClickListener(StartSportFragment $receiver) {
        this.this$0 = $receiver;
    }

    @Override
    public final void onClick(View v) {
        BaseFragment fragment = this.this$0;
        fragment.openActivity(SportHistoryActivity.class);
    }
}
