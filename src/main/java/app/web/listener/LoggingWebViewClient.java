/*
 * Web view client that logs the URL of each request it is asked about and leaves the loading
 * decision to the AgentWeb parent client.
 */
package app.web.listener;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.util.AppLogger;

import com.just.agentweb.WebViewClient;

import kotlin.jvm.internal.Intrinsics;

public final class LoggingWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest it) {
        // A null request skips logging but is still passed to the parent.
        if (it != null) {
            AppLogger.log("拦截网页加载位置 it.url  " + ((Object) it.getUrl()));
            AppLogger.log(Intrinsics.stringPlus("拦截网页加载位置  ", it.getUrl().toString()));
        }
        return super.shouldOverrideUrlLoading(webView, it);
    }
}
