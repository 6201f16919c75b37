/*
 * Close-button handler for the web view screen that runs the activity's FAQ feedback step and then
 * finishes the activity.
 */
package app.web.listener;

import android.view.View;

import com.tellatra.baoswatch.function.web.WebViewActivity;

import kotlin.jvm.internal.Intrinsics;

public final class WebCloseListener implements View.OnClickListener {
    public final WebViewActivity activity;

    public WebCloseListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void onClick(View view) {
        WebViewActivity webViewActivity = this.activity;
        int flag = WebViewActivity.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(webViewActivity, "this$0");
        // Called first on every click; the activity is finished right after it returns.
        webViewActivity.openFeedbackIfFaq();
        webViewActivity.finish();
    }
}
