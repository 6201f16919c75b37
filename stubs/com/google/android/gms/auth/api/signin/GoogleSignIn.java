// Stand-in for play-services-auth's GoogleSignIn (not served): the last signed-in account is the
// one kept by Storage, so the app sees a signed-out user until a sign-in has been saved there.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.auth.api.signin.internal.Storage;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return Storage.getInstance(context).getSavedDefaultGoogleSignInAccount();
    }
}
