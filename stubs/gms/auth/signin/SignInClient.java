// Stand-in for play-services-auth's GoogleSignInClient as GoogleFitHistory inlines it (the library
// is not served). The sign-in implementation follows what is installed: Play services sign-in when
// the com.google.android.gms package is present, otherwise "no implementation".
package gms.auth.signin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class SignInClient {
    public static final int MODE_FALLBACK = 1;
    public static final int MODE_PLAY_SERVICES = 2;
    public static final int MODE_NO_IMPLEMENTATION = 3;

    public final Context context;
    public final GoogleSignInOptions options;

    public SignInClient(Activity activity, GoogleSignInOptions options) {
        this.context = activity;
        this.options = options;
    }

    /**
     * Never gives MODE_FALLBACK; the library also checks Play services' version.
     */
    public int signInMode() {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return MODE_PLAY_SERVICES;
        } catch (PackageManager.NameNotFoundException e) {
            return MODE_NO_IMPLEMENTATION;
        }
    }
}
