// Stand-in for AgentWeb's WebViewClient (AgentWeb is not served): the base class apps extend to
// take part in AgentWeb's page loading; it behaves as the platform WebViewClient, except that, as
// the library's DefaultWebClient beneath it does, a link of another scheme than http(s) that an
// app on the phone handles (an OAuth redirect back into the app) opens that app.
package com.just.agentweb;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {
    /**
     * Below API 24 the platform calls the String overload, not overridden here, unlike the
     * library.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url = request == null ? null : request.getUrl();
        if (url == null || "http".equals(url.getScheme()) || "https".equals(url.getScheme())) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, url);
        if (intent.resolveActivity(view.getContext().getPackageManager()) == null) {
            return false;
        }
        view.getContext().startActivity(intent);
        return true;
    }
}
