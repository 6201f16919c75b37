// Stand-in for play-services-auth's sign-in Storage (not served): keeps the default signed-in
// account in the "com.google.android.gms.signin" shared preferences (e-mail and granted scopes).
// Nothing is saved until a sign-in completes, so GoogleSignIn answers "signed out" by default.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public class Storage {
    private static final String PREFS = "com.google.android.gms.signin";
    private static final String KEY_EMAIL = "defaultGoogleSignInAccount.email";
    private static final String KEY_SCOPES = "defaultGoogleSignInAccount.scopes";

    private final SharedPreferences prefs;

    private Storage(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Returns a fresh Storage on each call, unlike the library, which hands out one shared
     * instance.
     */
    public static Storage getInstance(Context context) {
        return new Storage(context);
    }

    /**
     * The options argument is ignored here, whereas the library's Storage saves the options along
     * with the account.
     */
    public void saveDefaultGoogleSignInAccount(GoogleSignInAccount account, GoogleSignInOptions options) {
        Set<String> scopes = new HashSet<>();
        for (Scope scope : account.getGrantedScopes()) {
            scopes.add(scope.getScopeUri());
        }
        prefs.edit().putString(KEY_EMAIL, account.getEmail()).putStringSet(KEY_SCOPES, scopes).apply();
    }

    public GoogleSignInAccount getSavedDefaultGoogleSignInAccount() {
        if (!prefs.contains(KEY_SCOPES)) {
            return null;
        }
        Set<Scope> scopes = new HashSet<>();
        for (String uri : prefs.getStringSet(KEY_SCOPES, new HashSet<>())) {
            scopes.add(new Scope(uri));
        }
        return new GoogleSignInAccount(prefs.getString(KEY_EMAIL, null), scopes);
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
