/*
 * Realm query filter on the pkg field with a mode flag; modes 0 and 1 apply the same equality on
 * pkg. setNotificationOpen uses mode 1 to find a package's row and mode 0 to delete its rows.
 */
package com.tellatra.baoswatch.function.notification;

import com.tellatra.baoswatch.bean.NotificationBean;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NotifiPkgQuery extends Lambda<Unit> implements Function1<RealmQuery<NotificationBean>, Unit> {
    public final int mode;
    public final Object pkg;

    public NotifiPkgQuery(int mode, Object pkg) {
        super(1);
        this.mode = mode;
        this.pkg = pkg;
    }

    @Override
    public final Unit invoke(RealmQuery<NotificationBean> query) {
        int i = mode;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            query.equalTo("pkg", (String) pkg);
            return Unit.INSTANCE;
        }
        query.equalTo("pkg", (String) pkg);
        return Unit.INSTANCE;
    }
}
