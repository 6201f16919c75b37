// Stand-in for play-services-auth's AccountChangeEvent (not served): the versioned constructor and
// CREATOR used by the in-tree creators (c.m.a.a.a.d reads a list of these with c.m.a.a.a.b).
package com.google.android.gms.auth;

import android.os.Parcelable;

public class AccountChangeEvent {
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final Parcelable.Creator<AccountChangeEvent> CREATOR = new c.m.a.a.a.b();

    final int versionCode;
    final long id;
    final String accountName;
    final int changeType;
    final int eventIndex;
    final String changeData;

    public AccountChangeEvent(int versionCode, long id, String accountName, int changeType, int eventIndex, String changeData) {
        this.versionCode = versionCode;
        this.id = id;
        this.accountName = accountName;
        this.changeType = changeType;
        this.eventIndex = eventIndex;
        this.changeData = changeData;
    }
}
