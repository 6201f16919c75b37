package com.tellatra.baoswatch.function.details;

import android.view.View;

import app.dial.DialListPresenter;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.function.main.clockface.ClockFaceFragmentIC;

/**
 * Dial picker of "dial version 1" devices as a screen of its own. The picker itself is
 * {@link ClockFaceFragmentIC}, shown here full screen.
 */
public final class DialSelectActivity extends BaseActivity {
    public ClockFaceFragmentIC dialFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_container;
    }

    @Override
    public void initView() {
        // A new picker is built each time initView runs, and replace() leaves only this one in the
        // container.
        dialFragment = new ClockFaceFragmentIC();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_fragment_container, dialFragment)
                .commit();
    }

    /** The picker's presenter; available once the picker's view has been created. */
    public final DialListPresenter getPresenter() {
        // dialFragment is null until initView has run. commit() only schedules the transaction, so
        // right after initView the picker's view, and with it the presenter, may not exist yet.
        return dialFragment.getPresenter();
    }

    @Override
    public void onClick(View v) {
    }
}
