// Stand-in for play-services-auth's SignInHubActivity (not served): the activity the sign-in intent
// starts. Without Google Play services there is no account to sign in with, so it answers at once
// with RESULT_CANCELED and leaves Storage unchanged (the user stays signed out). Must be declared
// in the app manifest.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    /** The sign-in status code for "Google Play services is not available" (SERVICE_MISSING). */
    public static final int STATUS_SERVICE_MISSING = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", STATUS_SERVICE_MISSING));
        finish();
    }
}
