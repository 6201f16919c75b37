/*
 * On click, passes the pair 0, 1 and the default greenrobot EventBus to CommonHelpers.postIntPair,
 * but only once the MainFragment's dataLoaded flag is set; earlier clicks do nothing.
 */
package app.dial.listeners;

import android.view.View;

import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.function.dialDesignRound.MainFragment;

import org.greenrobot.eventbus.EventBus;

public final class FirstToggleClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public FirstToggleClickListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {
        MainFragment this_ = this.fragment;
        if (this_.dataLoaded) {
            CommonHelpers.postIntPair(0, 1, org.greenrobot.eventbus.EventBus.getDefault());
        }
    }
}
