// Stand-in for AgentWeb's WebCreator: gives access to the WebView that AgentWeb created.
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
