// Stand-in for the account options that play-services-fitness attaches to a Fitness client (an
// inlined library internal; the library is not served): the signed-in account the client acts for.
package gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class SignInAccountOptions {
    public final Context context;
    public final GoogleSignInAccount account;

    public SignInAccountOptions(Context context, GoogleSignInAccount account) {
        this.context = context;
        this.account = account;
    }
}
