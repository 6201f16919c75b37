package app.weather;

import app.util.DateUtils;

import com.tellatra.baoswatch.bean.LocalWeatherBean;

import io.realm.RealmQuery;

import r.Unit;
import r.t.b.Function1;
import r.t.c.Intrinsics;
import r.t.c.Lambda;

/**
 * Realm filter for today's future-forecast entries of one city; saveWeather checks it to decide
 * whether to reset the future sync time.
 */
public final class FutureWeatherQuery extends Lambda implements Function1 {
    public final LocalWeatherBean weather;

    @Override
    public Object invoke(Object object) {
        RealmQuery query = (RealmQuery) object;
        Intrinsics.e(query, "$this$query");
        query.c("isfuture", Boolean.TRUE);
        query.g("date", DateUtils.companion.formatToday());
        query.g("cityName", this.weather.getCityName());
        return Unit.INSTANCE;
    }

    public FutureWeatherQuery(LocalWeatherBean weather) {
        super(1);
        this.weather = weather;
    }
}
