/*
 * Kotlin function object that narrows a Realm query in place and returns Unit. The date parts are
 * fixed when it is built, while time, steps, calories and distance are read from the activity each
 * time it is invoked, so the query uses the session values current at that moment. Realm combines
 * successive equalTo conditions with AND, so a record must match every field.
 */
package app.sport.listeners;

import com.tellatra.baoswatch.function.main.startSport.GpsSportActivity;

import io.realm.RealmQuery;

// Filters the sport records matching the current session and date.
public final class SportRecordQueryLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final GpsSportActivity this$0;
    public final int $yearDate;
    public final int $monthDate;
    public final int $dayDate;

    @Override
    public Object invoke(Object o) {
        RealmQuery query = (RealmQuery) o;
        query.equalTo("macAddress", "");
        query.equalTo("sportTime", this.this$0.elapsedSeconds);
        query.equalTo("step", this.this$0.stepCount);
        query.equalTo("calories", this.this$0.sportCalories);
        query.equalTo("distance", this.this$0.sportDistance);
        query.equalTo("year", this.$yearDate);
        query.equalTo("month", this.$monthDate);
        query.equalTo("day", this.$dayDate);
        return kotlin.Unit.INSTANCE;
    }

    public SportRecordQueryLambda(GpsSportActivity activity, int yearDate, int monthDate, int dayDate) {
        super(1);
        this.this$0 = activity;
        this.$yearDate = yearDate;
        this.$monthDate = monthDate;
        this.$dayDate = dayDate;
    }
}
