/*
 * Shows a web page inside an AgentWeb view, using a URL and a title passed in the launching
 * intent. initView sets the title bar from "activity_action_title", or an empty title when it is
 * absent. initData builds the AgentWeb in fl_main, loads the URL from the AppPaths.intentUriKey
 * extra, applies WebView settings and attaches a key listener. The pause, resume and destroy
 * callbacks pass to AgentWeb's lifecycle only once it exists. Leaving by back or by the checked
 * menu item first opens FeedBackActivity when the title equals the FAQ string.
 */
package com.tellatra.baoswatch.function.web;

import android.content.Intent;
import android.content.res.Resources;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.res.ResourceIds;
import app.ble.AppPaths;
import app.web.listener.LoggingWebViewClient;
import app.web.listener.WebCloseListener;
import app.web.listener.WebKeyListener;
import app.util.AppLogger;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.function.help.feedback.FeedBackActivity;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.PreAgentWeb;
import com.just.agentweb.WebCreator;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Stays null unless initData finds a URL extra, so every later use checks it for null first.
     */
    public AgentWeb agentWeb;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void setTitleBar(String str, boolean z) {
        Intrinsics.checkNotNullParameter(str, "title");
        super.setTitleBar(str, z);
        // Runs after the base title bar is built and gives the back icon a WebCloseListener bound
        // to this activity.
        findViewById(ResourceIds.iv_back).setOnClickListener(new WebCloseListener(this));
    }

    @Override
    public void initView() {
        String stringExtra;
        Intent intent = getIntent();
        // A null intent or a missing title extra falls back to an empty title rather than null.
        setTitleBar((intent == null || (stringExtra = intent.getStringExtra("activity_action_title")) == null) ? "" : stringExtra, true);
    }

    @Override
    public void initData() {
        AppLogger.log(Intrinsics.stringPlus("initData ", getIntent()));
        Intent intent = getIntent();
        if (intent != null) {
            AppPaths util = AppPaths.INSTANCE;
            String stringExtra = intent.getStringExtra(AppPaths.intentUriKey);
            // Without a URL extra nothing is built, agentWeb stays null and the lifecycle
            // overrides skip AgentWeb.
            if (stringExtra != null) {
                LoggingWebViewClient simpleWebClient = new LoggingWebViewClient();
                // The web view is placed in fl_main with match-parent (-1, -1) layout params and
                // uses layout_webview_error when the main frame fails to load. ready() returns the
                // builder that go() then uses to load the URL.
                PreAgentWeb ready = AgentWeb.with(this).setAgentWebParent((FrameLayout) findViewById(ResourceIds.fl_main), new LinearLayout.LayoutParams(-1, -1)).useDefaultIndicator().setWebViewClient(simpleWebClient).setMainFrameErrorView(R.layout.layout_webview_error, -1).createAgentWeb().ready();
                this.agentWeb = ready.go(stringExtra);
                AppLogger.log(Intrinsics.stringPlus("访问  ", stringExtra));
                AgentWeb agentWeb2 = this.agentWeb;
                WebSettings webSettings = null;
                // Settings are reached through the creator's WebView. If agentWeb, its creator or
                // the WebView is null, webSettings stays null and every settings step below is
                // skipped.
                WebCreator webCreator = agentWeb2 == null ? null : agentWeb2.getWebCreator();
                if (!(webCreator == null || webCreator.getWebView() == null)) {
                    webSettings = webCreator.getWebView().getSettings();
                }
                if (webSettings != null) {
                    webSettings.setCacheMode(-1);
                }
                if (webSettings != null) {
                    webSettings.setUseWideViewPort(true);
                }
                if (webSettings != null) {
                    webSettings.setDisplayZoomControls(false);
                }
                if (webSettings != null) {
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                }
                if (webSettings != null) {
                    webSettings.setLoadsImagesAutomatically(true);
                }
                if (webSettings != null) {
                    webSettings.setNeedInitialFocus(true);
                }
                if (webSettings != null) {
                    webSettings.setUseWideViewPort(true);
                }
                if (webSettings != null) {
                    // JavaScript and DOM storage are both turned on for the loaded page.
                    webSettings.setJavaScriptEnabled(true);
                }
                if (webSettings != null) {
                    webSettings.setLoadWithOverviewMode(true);
                }
                if (webSettings != null) {
                    webSettings.setDomStorageEnabled(true);
                }
                if (webSettings != null) {
                    webSettings.setBuiltInZoomControls(true);
                }
                if (webSettings != null) {
                    webSettings.setSupportZoom(true);
                }
                if (webSettings != null) {
                    // File access is allowed, but pages loaded from file URLs may not read other
                    // files or cross-origin content, because of the two false settings that
                    // follow.
                    webSettings.setAllowFileAccess(true);
                }
                if (webSettings != null) {
                    webSettings.setAllowFileAccessFromFileURLs(false);
                }
                if (webSettings != null) {
                    webSettings.setAllowUniversalAccessFromFileURLs(false);
                }
                AgentWeb agentWeb3 = this.agentWeb;
                WebCreator webCreator2 = agentWeb3 == null ? null : agentWeb3.getWebCreator();
                if (!(webCreator2 == null || webCreator2.getWebView() == null)) {
                    // Key events on the WebView are handled by WebKeyListener with this activity.
                    webCreator2.getWebView().setOnKeyListener(new WebKeyListener(this));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (this.agentWeb != null) {
            Intrinsics.checkNotNull(this.agentWeb);
            // AgentWeb is destroyed before super.onDestroy runs.
            this.agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        AgentWeb agentWeb2 = this.agentWeb;
        // Skipped when initData did not create agentWeb.
        if (agentWeb2 != null) {
            agentWeb2.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        AgentWeb agentWeb2 = this.agentWeb;
        if (agentWeb2 != null) {
            agentWeb2.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    /**
     * Opens feedback only when the launch title equals the faq string resource, compared by
     * content. A null intent or a missing title does nothing. Both exit paths call this before
     * closing, so feedback opens as this page closes.
     */
    public final void openFeedbackIfFaq() {
        if (!(getIntent() == null || getIntent().getStringExtra("activity_action_title") == null)) {
            Intent intent = getIntent();
            String stringExtra = intent == null ? null : intent.getStringExtra("activity_action_title");
            Resources resources = AppApplciation.getAppContext().getResources();
            String string = resources.getString(R.string.faq);
            Intrinsics.checkNotNullExpressionValue(string, "getContext().resources.getString(id)");
            if (Intrinsics.areEqual(stringExtra, string)) {
                openActivity(FeedBackActivity.class);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed, so the feedback screen is requested before this
        // activity goes away.
        openFeedbackIfFaq();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Only this item id triggers the FAQ check and finish(). Every item is still passed to
        // super, and its result is returned.
        if (menuItem.getItemId() == 16908332) {
            openFeedbackIfFaq();
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
    }
}
