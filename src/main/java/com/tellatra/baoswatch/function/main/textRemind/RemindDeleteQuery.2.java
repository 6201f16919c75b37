package com.tellatra.baoswatch.function.main.textRemind;

import com.tellatra.baoswatch.bean.RemindTextBean;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Realm filter that picks the stored reminder rows to delete for one item.
 */
public final class RemindDeleteQuery extends Lambda<Unit> implements Function1<RealmQuery<RemindTextBean>, Unit> {
    public final RemindTextBean item;

    public RemindDeleteQuery(RemindTextBean item) {
        super(1);
        this.item = item;
    }

    @Override
    public Unit invoke(RealmQuery<RemindTextBean> query) {
        // All five fields must match, so rows with the same device, type, start time and repeat
        // are treated as one reminder.
        query.equalTo("bleMac", item.getBleMac());
        query.equalTo("type", item.getType());
        query.equalTo("startHour", item.getStartHour());
        query.equalTo("startMinute", item.getStartMinute());
        query.equalTo("repeat", item.getRepeat());
        return Unit.INSTANCE;
    }
}
