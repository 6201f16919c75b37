// Stand-in for play-services-auth's sign-in intent factory as GoogleFitHistory inlines it (the
// library is not served): the GOOGLE_SIGN_IN intent aimed at the library's SignInHubActivity in the
// app's own package, carrying the requested scopes and account.
package gms.auth.signin.internal;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class SignInIntents {
    public static final Logger LOGGER = new Logger("GoogleSignInCommon");

    private SignInIntents() {
    }

    public static Intent create(Context context, GoogleSignInOptions options) {
        LOGGER.log("getSignInIntent()");
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.setClassName(context.getPackageName(), "com.google.android.gms.auth.api.signin.internal.SignInHubActivity");
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : options.getScopes()) {
            scopes.add(scope.getScopeUri());
        }
        intent.putStringArrayListExtra("scopes", scopes);
        if (options.getAccount() != null) {
            intent.putExtra("account", options.getAccount());
        }
        return intent;
    }

    public static final class Logger {
        private final String tag;

        public Logger(String tag) {
            this.tag = tag;
        }

        public void log(String message) {
            Log.d(tag, message);
        }
    }
}
