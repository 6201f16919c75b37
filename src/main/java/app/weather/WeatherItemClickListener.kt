/*
 * Handles a tap on a weather list item. It stores the tapped entry as the activity's selected
 * weather and shows a confirmation dialog with the city name and current temperature.
 */
package app.weather

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.bean.LocalWeatherBean
import com.tellatra.baoswatch.function.weather.WeatherSelectActivity
import com.tellatra.baoswatch.view.CommonDialog

class WeatherItemClickListener(private val activity: WeatherSelectActivity) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast assumes every adapter item is a LocalWeatherBean.
        val weather = adapter.data[position] as LocalWeatherBean
        activity.selectedWeather = weather
        val dialog = CommonDialog(activity).setTitle(
            AppApplciation.getAppContext().resources.getString(R.string.settings_weather)
        ).setMessage(
            "${AppApplciation.getAppContext().resources.getString(R.string.weather_confirm)}\n ${weather.cityName} ${weather.currTemp}"
        )
        // The dialog's buttons are handled by a listener that holds the dialog, the activity and
        // the chosen weather.
        dialog.setOnClickBottomListener(WeatherSelectDialogListener(dialog, activity, weather))
        dialog.show()
    }
}
