/*
 * Shared singleton Realm filter that keeps NotificationBean rows whose pkg equals
 * IntentTargets.smsPackage; SmsService uses it to check that the SMS switch is on before posting
 * an event.
 */
package com.tellatra.baoswatch.function.notification;

import app.ble.IntentTargets;

import com.tellatra.baoswatch.bean.NotificationBean;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SmsPkgQuery extends Lambda<Unit> implements Function1<RealmQuery<NotificationBean>, Unit> {
    public static final SmsPkgQuery INSTANCE = new SmsPkgQuery();

    public SmsPkgQuery() {
        super(1);
    }

    @Override
    public Unit invoke(RealmQuery<NotificationBean> query) {
        query.equalTo("pkg", IntentTargets.smsPackage);
        return Unit.INSTANCE;
    }
}
