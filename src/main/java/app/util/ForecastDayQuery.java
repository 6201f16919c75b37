/*
 * A one-argument Kotlin function object that adds filters to a Realm query passed to it. It
 * restricts the query to records whose isfuture field is false and whose date equals the captured
 * forecast day's date.
 */
package app.util;

import com.tellatra.baoswatch.bean.WeatherForecastEntiy;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ForecastDayQuery extends Lambda implements Function1 {
    public final WeatherForecastEntiy.CityBean.ForecastBean.ForecastDayBean forecastDay;

    @Override
    public Object invoke(Object obj) {
        RealmQuery realmQuery = (RealmQuery) obj;
        Intrinsics.checkNotNullParameter(realmQuery, "$this$queryLast");
        realmQuery.equalTo("isfuture", Boolean.FALSE);
        String forecastDate = this.forecastDay.getForecastDate();
        // A null forecast date throws NullPointerException here instead of building a query that
        // matches on null.
        Intrinsics.checkNotNull(forecastDate);
        realmQuery.equalTo("date", forecastDate);
        // The query is modified in place. The function returns Unit rather than the query.
        return Unit.INSTANCE;
    }

    public ForecastDayQuery(WeatherForecastEntiy.CityBean.ForecastBean.ForecastDayBean forecastDayBean) {
        super(1);
        this.forecastDay = forecastDayBean;
    }
}
