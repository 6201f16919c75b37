// Stand-in for play-services-auth's AccountChangeEventsRequest (not served): the versioned
// constructor used by the in-tree creator c.m.a.a.a.c_2.
package com.google.android.gms.auth;

import android.accounts.Account;

public class AccountChangeEventsRequest {
    final int versionCode;
    final int eventIndex;
    final String accountName;
    final Account account;

    public AccountChangeEventsRequest(int versionCode, int eventIndex, String accountName, Account account) {
        this.versionCode = versionCode;
        this.eventIndex = eventIndex;
        this.accountName = accountName;
        this.account = account;
    }
}
