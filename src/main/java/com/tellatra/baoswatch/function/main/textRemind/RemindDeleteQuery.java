/*
 * A Kotlin one-argument function that, applied to a Realm query, adds equality filters on five
 * RemindTextBean fields taken from the bean given at construction.
 */
package com.tellatra.baoswatch.function.main.textRemind;

import com.tellatra.baoswatch.bean.RemindTextBean;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RemindDeleteQuery extends Lambda implements Function1 {
    public final RemindTextBean bean;

    /**
     * Generic Function1 entry point: casts the argument to RealmQuery, runs the typed overload and
     * returns Unit.
     */
    public Object invoke(Object query) {
        this.invoke((RealmQuery) query);
        return Unit.INSTANCE;
    }

    // Matches the stored reminder with the same device, type, start time and repeat days
    public final void invoke(RealmQuery query) {
        // Successive equalTo calls are joined with AND, so all five values must match.
        query.equalTo("bleMac", this.bean.getBleMac());
        query.equalTo("type", this.bean.getType());
        query.equalTo("startHour", this.bean.getStartHour());
        query.equalTo("startMinute", this.bean.getStartMinute());
        query.equalTo("repeat", this.bean.getRepeat());
    }

    public RemindDeleteQuery(RemindTextBean bean) {
        // Arity 1 for the Kotlin Lambda base class.
        super(1);
        this.bean = bean;
    }
}
