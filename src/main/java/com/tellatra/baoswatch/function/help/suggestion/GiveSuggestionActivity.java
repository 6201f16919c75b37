/*
 * Shows the suggestion screen with its title. The submit card gets a listener object built with
 * this activity; the inherited onClick does nothing.
 */
package com.tellatra.baoswatch.function.help.suggestion;

import android.view.View;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;

import suggestion.ui.GiveSuggestionClickListener;

/**
 * Suggestion page: the text typed into et_message is sent by mail (GiveSuggestionClickListener).
 */
public final class GiveSuggestionActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_give_suggestion;
    }

    @Override
    public void initView() {
        setTitleBar(getString(R.string.give_suggestion), true);
    }

    @Override
    public void initListener() {
        findViewById(ResourceIds.cd_submit).setOnClickListener(new GiveSuggestionClickListener(this));
    }

    @Override
    public void onClick(View v) {
    }
}
