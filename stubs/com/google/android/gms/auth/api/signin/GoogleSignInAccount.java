// Stand-in for play-services-auth's GoogleSignInAccount (not served): the signed-in user's e-mail
// and the scopes granted to the app, as GoogleFitHistory reads them.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount {
    private final String email;
    private final Set<Scope> grantedScopes;

    public GoogleSignInAccount(String email, Collection<Scope> grantedScopes) {
        this.email = email;
        this.grantedScopes = new HashSet<>(grantedScopes);
    }

    public String getEmail() {
        return email;
    }

    public Set<Scope> getGrantedScopes() {
        return Collections.unmodifiableSet(grantedScopes);
    }
}
