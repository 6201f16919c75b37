/*
 * Realm query filter that keeps only NotificationBean rows whose pkg field equals the given
 * package; istErisk uses it to read the first matching row's switch.
 */
package com.tellatra.baoswatch.function.notification;

import com.tellatra.baoswatch.bean.NotificationBean;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NotifiPkgFirstQuery extends Lambda<Unit> implements Function1<RealmQuery<NotificationBean>, Unit> {
    public final String pck;

    public NotifiPkgFirstQuery(String pck) {
        super(1);
        this.pck = pck;
    }

    @Override
    public Unit invoke(RealmQuery<NotificationBean> query) {
        query.equalTo("pkg", pck);
        return Unit.INSTANCE;
    }
}
