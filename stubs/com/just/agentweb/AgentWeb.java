// Stand-in for AgentWeb (com.just.agentweb, not served), over the platform WebView: the builder
// chain the app uses (with -> setAgentWebParent -> useDefaultIndicator -> setWebViewClient ->
// setMainFrameErrorView -> createAgentWeb -> ready -> go). The WebView fills the given parent, a
// thin progress bar on top shows loading progress, and when the main frame fails to load the
// error layout is shown over the page (its view with the given id, or the whole layout when the id
// is -1, reloads the page when clicked).
package com.just.agentweb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public final class AgentWeb {
    private final Activity activity;
    private final ViewGroup parent;
    private final ViewGroup.LayoutParams layoutParams;
    private final boolean showIndicator;
    private final android.webkit.WebViewClient userClient;
    private final int errorLayout;
    private final int errorClickId;

    private FrameLayout container;
    private WebView webView;
    private ProgressBar indicator;
    private View errorView;

    private AgentWeb(CommonBuilder b) {
        this.activity = b.activity;
        this.parent = b.parent;
        this.layoutParams = b.layoutParams;
        this.showIndicator = b.showIndicator;
        this.userClient = b.webViewClient;
        this.errorLayout = b.errorLayout;
        this.errorClickId = b.errorClickId;
    }

    public static AgentBuilder with(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity can not be null .");
        }
        return new AgentBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                if (webView != null) {
                    webView.onResume();
                    webView.resumeTimers();
                }
            }

            @Override
            public void onPause() {
                if (webView != null) {
                    webView.onPause();
                    webView.pauseTimers();
                }
            }

            @Override
            public void onDestroy() {
                if (webView != null) {
                    webView.stopLoading();
                    if (webView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) webView.getParent()).removeView(webView);
                    }
                    webView.removeAllViews();
                    webView.destroy();
                    webView = null;
                }
            }
        };
    }

    void attach() {
        container = new FrameLayout(activity);
        webView = new WebView(activity);
        container.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        if (showIndicator) {
            // This stub draws progress with a plain horizontal ProgressBar 3 dp high, unlike
            // AgentWeb, whose default indicator is its own animated indicator view.
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            indicator.setVisibility(View.GONE);
            container.addView(indicator, new FrameLayout.LayoutParams(-1, Math.round(3 * activity.getResources().getDisplayMetrics().density)));
        }
        // The WebView keeps the platform's default settings here, so JavaScript and DOM storage
        // stay off, unlike AgentWeb, whose default web settings turn both on.
        webView.setWebViewClient(new Client());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (indicator != null) {
                    indicator.setProgress(newProgress);
                    indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }
        });
        if (layoutParams != null) {
            parent.addView(container, layoutParams);
        } else {
            parent.addView(container);
        }
    }

    void load(String url) {
        hideError();
        webView.loadUrl(url);
    }

    private void showError() {
        if (errorLayout == -1 || container == null) {
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(errorLayout, container, false);
            View clickTarget = errorClickId == -1 ? errorView : errorView.findViewById(errorClickId);
            if (clickTarget != null) {
                clickTarget.setOnClickListener(v -> {
                    hideError();
                    if (webView != null) {
                        webView.reload();
                    }
                });
            }
            container.addView(errorView, new FrameLayout.LayoutParams(-1, -1));
        }
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /** Passes every call on to the app's client and shows the error view for main-frame errors. */
    private final class Client extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return userClient != null && userClient.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (userClient != null) {
                userClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (userClient != null) {
                userClient.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (userClient != null) {
                userClient.onReceivedError(view, request, error);
            }
            if (request == null || request.isForMainFrame()) {
                showError();
            }
        }
    }

    public static final class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            if (parent == null) {
                throw new NullPointerException("ViewGroup is null,Please check your parameters .");
            }
            return new IndicatorBuilder(new CommonBuilder(activity, parent, layoutParams));
        }
    }

    public static final class IndicatorBuilder {
        private final CommonBuilder builder;

        IndicatorBuilder(CommonBuilder builder) {
            this.builder = builder;
        }

        public CommonBuilder useDefaultIndicator() {
            builder.showIndicator = true;
            return builder;
        }

        public CommonBuilder closeIndicator() {
            builder.showIndicator = false;
            return builder;
        }
    }

    public static final class CommonBuilder {
        final Activity activity;
        final ViewGroup parent;
        final ViewGroup.LayoutParams layoutParams;
        boolean showIndicator;
        android.webkit.WebViewClient webViewClient;
        int errorLayout = -1;
        int errorClickId = -1;

        CommonBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.activity = activity;
            this.parent = parent;
            this.layoutParams = layoutParams;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public CommonBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            this.errorLayout = layoutRes;
            this.errorClickId = clickViewId;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
