/*
 * Activity that shows the clock-face layout. In initData it posts a sticky "UPDATE_TYPE_DIAL"
 * event, so a subscriber that registers later still receives the latest one. onBackPressed neither
 * calls super nor does anything else.
 */
package com.tellatra.baoswatch.function.main.clockface;

import android.view.View;

import app.bus.event.MessageEvent;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public final class ClockFaceActivity extends BaseActivity {

    public ClockFaceActivity() {
        new ClockFaceFragment();
    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_clock_face;
    }

    @Override
    public void initData() {
        // Sticky posting keeps this event in EventBus after delivery, so it is delivered again to
        // each later sticky subscriber.
        EventBus.getDefault().postSticky(new MessageEvent("UPDATE_TYPE_DIAL"));
    }

    @Override
    public void initListener() {

    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {

    }
}
