// Stand-in for play-services-auth's GoogleSignInOptions (not served). GoogleFitHistory builds it
// with the library's versioned constructor (version 3) and reads the two scope constants that the
// library's builder treats specially: when d (games lite) and e (games) are both requested, d is
// dropped. d and e are the R8 names the tree uses for them.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Map;

public class GoogleSignInOptions {
    public static final Scope d = new Scope("https://www.googleapis.com/auth/games_lite");
    public static final Scope e = new Scope("https://www.googleapis.com/auth/games");

    final int versionCode;
    final ArrayList<Scope> scopes;
    final Account account;
    final boolean idTokenRequested;
    final boolean serverAuthCodeRequested;
    final boolean forceCodeForRefreshToken;
    final String serverClientId;
    final String hostedDomain;
    final Map<?, ?> extensions;
    final String logSessionId;

    public GoogleSignInOptions(int versionCode, ArrayList<Scope> scopes, Account account, boolean idTokenRequested,
                               boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken, String serverClientId,
                               String hostedDomain, Map<?, ?> extensions, String logSessionId) {
        this.versionCode = versionCode;
        this.scopes = scopes;
        this.account = account;
        this.idTokenRequested = idTokenRequested;
        this.serverAuthCodeRequested = serverAuthCodeRequested;
        this.forceCodeForRefreshToken = forceCodeForRefreshToken;
        this.serverClientId = serverClientId;
        this.hostedDomain = hostedDomain;
        this.extensions = extensions;
        this.logSessionId = logSessionId;
    }

    public ArrayList<Scope> getScopes() {
        return new ArrayList<>(scopes);
    }

    public Account getAccount() {
        return account;
    }
}
