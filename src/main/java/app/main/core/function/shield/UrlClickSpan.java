package app.main.core.function.shield;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Link text on the shield notice: a tap opens the given address in the browser.
 */
public final class UrlClickSpan extends ClickableSpan {
    private final Activity activity;
    private final String url;

    public UrlClickSpan(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        // Started from the activity, so no new-task flag is needed. Without a handling app this
        // throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
