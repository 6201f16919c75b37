package app.weather

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.bean.LocalWeatherBean
import com.tellatra.baoswatch.function.weather.WeatherSelectActivity
import j.a.a.b.g.h

class WeatherItemClickListener(private val activity: WeatherSelectActivity) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val weather = adapter.data[position] as LocalWeatherBean
        activity.selectedWeather = weather
        val dialog = h.a1(
            activity,
            activity,
            AppApplciation.getContext().resources.getString(R.string.settings_weather),
            "${AppApplciation.getContext().resources.getString(R.string.weather_confirm)}\n ${weather.cityName} ${weather.currTemp}"
        )
        dialog.setOnClickBottomListener(WeatherSelectDialogListener(dialog, activity, weather))
        dialog.show()
    }
}
