// Stand-in for AgentWeb's WebViewClient (AgentWeb is not served): the base class apps extend to
// take part in AgentWeb's page loading; it behaves as the platform WebViewClient.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
