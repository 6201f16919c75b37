package app.sport.listeners;

import com.tellatra.baoswatch.function.main.startSport.GpsSportActivity;

import io.realm.RealmQuery;

// Filters the sport records matching the current session and date.
public final class SportRecordQueryLambda extends r.t.c.k_2 implements r.t.b.l_2 {
    public final GpsSportActivity this$0;
    /**
     * Date parts are captured when the lambda is built, so the query uses that day even if run
     * later.
     */
    public final int $yearDate;
    public final int $monthDate;
    public final int $dayDate;

    @Override
    public Object invoke(Object o) {
        RealmQuery query = (RealmQuery) o;
        // The MAC address is matched against an empty string here, not against a connected device.
        query.g("macAddress", "");
        query.f("sportTime", this.this$0.sportTimeSeconds);
        query.e("step", this.this$0.stepCount);
        query.d("calories", this.this$0.calories);
        query.d("distance", this.this$0.distance);
        query.e("year", this.$yearDate);
        query.e("month", this.$monthDate);
        query.e("day", this.$dayDate);
        // Returns the Unit value the function interface expects; the query is changed in place.
        return r.n_2.a;
    }

    public SportRecordQueryLambda(GpsSportActivity activity, int yearDate, int monthDate, int dayDate) {
        // Arity 1: the lambda takes exactly one argument, the query.
        super(1);
        this.this$0 = activity;
        this.$yearDate = yearDate;
        this.$monthDate = monthDate;
        this.$dayDate = dayDate;
    }
}
