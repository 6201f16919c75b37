package app.main.core.function.shield;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Tap on the shield notice's message: opens the company's address in the browser.
 */
public final class CompanyUrlClickListener implements View.OnClickListener {
    private final Activity activity;
    private final String url;

    public CompanyUrlClickListener(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // With no app that can handle the address, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
