/*
 * Opens the sport history layout and, from initData, posts a sticky MessageEvent tagged
 * "UPDATE_TYPE_SPORT" with the current time.
 */
package com.tellatra.baoswatch.function.main.startSport;

import android.view.View;

import app.bus.event.MessageEvent;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public final class SportHistoryActivity extends BaseActivity {
  @Override
  public int getLayoutId() {
    return R.layout.activity_sport_history;
  }

  @Override
  public void initData() {
    // Because the event is sticky, EventBus keeps it and also delivers it to subscribers that
    // register after this post.
    EventBus.getDefault().postSticky(new MessageEvent("UPDATE_TYPE_SPORT", new Date()));
  }

  @Override
  public void initListener() {

  }

  @Override
  public void initView() {

  }

  @Override
  public void onClick(View v) {
  }
}
