/*
 * Builds the Realm filter that selects stored reminders equal to a given one, for use with a
 * delete call.
 */
package com.tellatra.baoswatch.function.main.remind;

import com.tellatra.baoswatch.bean.RemindBean;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Query filter that matches the stored copy of the given reminder.
 */
public final class DeleteQuery extends Lambda implements Function1 {

	public final RemindBean reminder;

	@Override
	public Object invoke(Object receiver) {
		RealmQuery query = (RealmQuery) receiver;
		Intrinsics.checkNotNullParameter(query, "$this$delete");
		// Realm joins these conditions with AND, so a row matches only if bleMac, type, start
		// hour, start minute and repeat all equal the reminder's.
		query.equalTo("bleMac", this.reminder.getBleMac());
		query.equalTo("type", this.reminder.getType());
		query.equalTo("startHour", this.reminder.getStartHour());
		query.equalTo("startMinute", this.reminder.getStartMinute());
		query.equalTo("repeat", this.reminder.getRepeat());
		return Unit.INSTANCE;
	}

	public DeleteQuery(RemindBean reminder) {
		super(1);
		this.reminder = reminder;
	}

}
