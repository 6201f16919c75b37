/*
 * Key handler for the web view screen that turns the back key into web history navigation. On a
 * back key press it goes back one page when the web view has history, and consumes the event. With
 * no history it finishes the activity and lets the event continue. Other keys and key releases are
 * passed on untouched.
 */
package app.web.listener;

import android.view.KeyEvent;
import android.view.View;

import com.tellatra.baoswatch.function.web.WebViewActivity;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebCreator;

import kotlin.jvm.internal.Intrinsics;

public final class WebKeyListener implements View.OnKeyListener {
    public final WebViewActivity activity;

    public WebKeyListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        WebViewActivity webViewActivity = this.activity;
        int flag = WebViewActivity.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(webViewActivity, "this$0");
        // Action 0 is ACTION_DOWN, so only key presses are handled and releases are ignored.
        if (keyEvent.getAction() == 0) {
            // Key code 4 is KEYCODE_BACK; agentWeb must be set by then, or the check below throws.
            if (keyCode == 4) {
                AgentWeb agentWeb = webViewActivity.agentWeb;
                Intrinsics.checkNotNull(agentWeb);
                if (agentWeb.getWebCreator().getWebView().canGoBack()) {
                    AgentWeb currentWeb = webViewActivity.agentWeb;
                    WebCreator webCreator = currentWeb == null ? null : currentWeb.getWebCreator();
                    Intrinsics.checkNotNull(webCreator);
                    webCreator.getWebView().goBack();
                    // Returning true consumes the press, so the activity does not also handle
                    // back.
                    return true;
                }
            }
            // Reached only when there is no page to go back to, because the branch above has
            // already returned.
            if (keyCode == 4) {
                webViewActivity.finish();
            }
        }
        // Returns false after finishing too, so the event is not marked as handled.
        return false;
    }
}
