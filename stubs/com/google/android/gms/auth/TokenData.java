// Stand-in for play-services-auth's TokenData (not served): the versioned constructor used by the
// in-tree creator c.m.a.a.a.e.
package com.google.android.gms.auth;

import java.util.List;

public class TokenData {
    final int versionCode;
    final String token;
    final Long expirationTimeSecs;
    final boolean isCached;
    final boolean isSnowballed;
    final List<String> grantedScopes;
    final String scopeData;

    public TokenData(int versionCode, String token, Long expirationTimeSecs, boolean isCached, boolean isSnowballed,
                     List<String> grantedScopes, String scopeData) {
        this.versionCode = versionCode;
        this.token = token;
        this.expirationTimeSecs = expirationTimeSecs;
        this.isCached = isCached;
        this.isSnowballed = isSnowballed;
        this.grantedScopes = grantedScopes;
        this.scopeData = scopeData;
    }
}
