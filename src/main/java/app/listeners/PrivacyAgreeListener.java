/*
 * When the agree button on the privacy policy screen is clicked, stores a fixed float under the
 * "PP_VERSION" preference key and then starts the permission screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.welcome.PermissionActivity;
import com.tellatra.baoswatch.function.welcome.PrivacyPolicyActivity;

public final class PrivacyAgreeListener implements View.OnClickListener {
    public final PrivacyPolicyActivity activity;

    public PrivacyAgreeListener(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The float is stored exactly as written here, so code that compares against this key must
        // use the same constant.
        PreferenceStore.instance.write("PP_VERSION", 2.0112016E7f);
        Intent intent = new Intent(activity, PermissionActivity.class);
        activity.startActivity(intent);
    }
}
