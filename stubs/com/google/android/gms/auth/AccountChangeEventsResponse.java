// Stand-in for play-services-auth's AccountChangeEventsResponse (not served): the versioned
// constructor used by the in-tree creator c.m.a.a.a.d.
package com.google.android.gms.auth;

import java.util.List;

public class AccountChangeEventsResponse {
    final int versionCode;
    final List<AccountChangeEvent> events;

    public AccountChangeEventsResponse(int versionCode, List<AccountChangeEvent> events) {
        this.versionCode = versionCode;
        this.events = events;
    }
}
