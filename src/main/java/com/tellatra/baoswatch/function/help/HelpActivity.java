/*
 * Shows the help screen with its title. Its feedback and diagnostics rows each get a listener
 * object built with this activity. The empty onClick is unused because neither row is routed
 * through it.
 */
package com.tellatra.baoswatch.function.help;

import android.view.View;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;

import help.ui.HelpDiagnosticsClickListener;
import help.ui.HelpFeedbackClickListener;

/**
 * Help page: opens the problem report (FeedBackActivity) and the diagnostics screen.
 */
public final class HelpActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void initView() {
        setTitleBar(getString(R.string.settings_help), true);
    }

    @Override
    public void initListener() {
        findViewById(ResourceIds.rl_feed).setOnClickListener(new HelpFeedbackClickListener(this));
        findViewById(ResourceIds.rl_diagnostics).setOnClickListener(new HelpDiagnosticsClickListener(this));
    }

    @Override
    public void onClick(View v) {
    }
}
