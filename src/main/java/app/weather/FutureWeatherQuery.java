/*
 * Realm query filter that selects future-forecast weather records. A record must match today's
 * date and the captured weather entry's city name.
 */
package app.weather;

import app.util.DateUtils;

import com.tellatra.baoswatch.bean.LocalWeatherBean;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FutureWeatherQuery extends Lambda implements Function1 {
    public final LocalWeatherBean weather;

    @Override
    public Object invoke(Object object) {
        RealmQuery query = (RealmQuery) object;
        Intrinsics.checkNotNullParameter(query, "$this$query");
        query.equalTo("isfuture", Boolean.TRUE);
        // The date is compared as the string DateUtils.formatToday() produces, so records stored
        // in a different date format never match.
        query.equalTo("date", DateUtils.formatToday());
        query.equalTo("cityName", this.weather.getCityName());
        return Unit.INSTANCE;
    }

    public FutureWeatherQuery(LocalWeatherBean weather) {
        super(1);
        this.weather = weather;
    }
}
