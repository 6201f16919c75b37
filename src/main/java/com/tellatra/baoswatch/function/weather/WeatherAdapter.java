/*
 * Binds each weather entry to one list row. The row shows the country and city, a condition label
 * and an animated icon chosen from the entry's weather code, and the current, maximum and minimum
 * temperatures with a unit suffix. convert runs once per bound row and reads the unit text from
 * UnitUtils each time, so a unit change shows on rows as they are rebound.
 */
package com.tellatra.baoswatch.function.weather;

import android.view.View;

import app.util.AppLogger;
import app.util.ScreenshotUtils;
import app.util.UnitUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.LocalWeatherBean;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.io.IOException;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import pl.droidsonroids.gif.GifImageView;

import pl.droidsonroids.gif.GifDrawable;

public final class WeatherAdapter extends BaseQuickAdapter<LocalWeatherBean, BaseViewHolder> {
    /**
     * The int is the row layout resource handed to the base adapter, and the list must be
     * non-null.
     */
    public WeatherAdapter(int i, List<LocalWeatherBean> list) {
        super(i, list);
        Intrinsics.checkNotNullParameter(list, "data");
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, LocalWeatherBean localWeatherBean) {
        LocalWeatherBean localWeatherBean2 = localWeatherBean;
        Intrinsics.checkNotNullParameter(baseViewHolder, "helper");
        Intrinsics.checkNotNullParameter(localWeatherBean2, "item");
        baseViewHolder.setText(R.id.ttv_city, localWeatherBean2.getCountryName() + " " + localWeatherBean2.getCityName());
        ScreenshotUtils.ViewUtils util = ScreenshotUtils.instance;
        String weatherLabel = util.getString(R.string.weather_sunny);
        // The label starts as the sunny text and the icon is first loaded as the sunny GIF. Any
        // weather code other than 0 to 3 therefore keeps the sunny pair.
        GifDrawable weatherIcon = null;
        int weatherCode = localWeatherBean2.getWeatherCode();
        // One catch covers every GIF load. If the sunny GIF fails, weatherIcon stays null and the
        // icon view gets no background. If a later GIF fails, the label has already changed while
        // the icon stays sunny.
        try {
        weatherIcon = new GifDrawable(util.getResources(), R.drawable.sunny);
        if (weatherCode == 1) {
            weatherLabel = util.getString(R.string.weather_cloudy);
            weatherIcon = new GifDrawable(util.getResources(), R.drawable.cloudy);
        } else if (weatherCode == 0) {
            weatherLabel = util.getString(R.string.weather_sunny);
            weatherIcon = new GifDrawable(util.getResources(), R.drawable.sunny);
        } else if (weatherCode == 2) {
            weatherLabel = util.getString(R.string.weather_rain);
            weatherIcon = new GifDrawable(util.getResources(), R.drawable.rainy);
        } else if (weatherCode == 3) {
            weatherLabel = util.getString(R.string.weather_snow);
            weatherIcon = new GifDrawable(util.getResources(), R.drawable.snowy);
        }
        } catch (IOException e) {
            AppLogger.log("---- weather icon load failed " + e.getMessage());
        }
        AppLogger.log("---- wearthType " + weatherLabel + "   weatherCode  " + localWeatherBean2.getWeatherCode() + ' ');
        String unit = UnitUtils.getTempUnit();
        baseViewHolder.setText(R.id.ttv_weather_type, weatherLabel);
        ThemeTextView ttv_temp_curr = (ThemeTextView) baseViewHolder.getView(R.id.ttv_temp_curr);
        // 99.0 marks an unknown current temperature
        if (localWeatherBean2.getCurrTemp() == 99.0d) {
            // INVISIBLE, not GONE: the view keeps its space, so the row layout does not shift when
            // the value is unknown.
            ttv_temp_curr.setVisibility(View.INVISIBLE);
        } else {
            ttv_temp_curr.setVisibility(View.VISIBLE);
            // The result of UnitUtils.toFahrenheit is cut to an int before the unit is added,
            // dropping the fraction. Example: 71.9 shows as "71" followed by the unit.
            ttv_temp_curr.setText(((int) UnitUtils.toFahrenheit((float) localWeatherBean2.getCurrTemp())) + " " + unit);
        }
        // Shown as "max/min unit", each cut to an int the same way. The 99.0 check is not applied
        // to these two values.
        baseViewHolder.setText(R.id.ttv_temp_max_min, ((int) UnitUtils.toFahrenheit((float) localWeatherBean2.getMaxTemp())) + "/" + ((int) UnitUtils.toFahrenheit((float) localWeatherBean2.getMinTemp())) + " " + unit);
        ((GifImageView) baseViewHolder.getView(R.id.giv_type)).setBackground(weatherIcon);
    }
}
