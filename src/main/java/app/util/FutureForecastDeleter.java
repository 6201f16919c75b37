/*
 * Kotlin function object that takes a RealmQuery and restricts it to future rows for one forecast
 * date and one city id.
 */
package app.util;

import com.tellatra.baoswatch.bean.WeatherForecastEntiy;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FutureForecastDeleter extends Lambda implements Function1 {
    public final WeatherForecastEntiy.CityBean.ForecastBean.ForecastDayBean forecastDay;
    public final int cityId;
    public FutureForecastDeleter(WeatherForecastEntiy.CityBean.ForecastBean.ForecastDayBean forecastDay,int cityId){
        super(1);
        this.forecastDay=forecastDay;
        this.cityId=cityId;
    }

    @Override
    public Object invoke(Object receiver){
        RealmQuery realmQuery = (RealmQuery) receiver;
        Intrinsics.checkNotNullParameter(realmQuery, "$this$delete");
        // The three equalTo calls chain on the same query, so a row must match all of them.
        realmQuery.equalTo("isfuture",  Boolean.TRUE);
        String forecastDate = this.forecastDay.getForecastDate();
        // Throws when the forecast day has no date instead of matching on null.
        Intrinsics.checkNotNull(forecastDate);
       realmQuery.equalTo("date", forecastDate);
        realmQuery.equalTo("cityId", this.cityId);
        return Unit.INSTANCE;
    }
}
