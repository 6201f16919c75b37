/*
 * On click, passes the pair 0, 2 and the default greenrobot EventBus to CommonHelpers.postIntPair,
 * but only while the MainFragment's hasCustomScale flag is set; otherwise the click is ignored.
 */
package app.dial.listeners;

import android.view.View;

import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.function.dialDesignRound.MainFragment;

import org.greenrobot.eventbus.EventBus;

public final class SecondToggleClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public SecondToggleClickListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {
        MainFragment this_ = this.fragment;
        if (this_.hasCustomScale){
            CommonHelpers.postIntPair(0, 2, org.greenrobot.eventbus.EventBus.getDefault());
        }
    }
}
