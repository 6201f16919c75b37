/*
 * Shows a searchable weather list. initView creates the presenter, attaches this activity as its
 * view and asks for recent weather; initData then builds the RecyclerView adapter over weatherList
 * and wires the search box. A submitted query shows a progress tip and is passed to the
 * presenter's loadWeather. Results come back through showWeather, which replaces the adapter's
 * rows on the UI thread. The presenter lives until onDestroy, where clear is called only if it was
 * ever assigned.
 */
package com.tellatra.baoswatch.function.weather

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.ble2.DeviceDataManager
import app.weather.WeatherItemClickListener
import app.weather.WeatherPresenter
import app.weather.WeatherPresenterImpl
import app.weather.WeatherView
import app.util.AppLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.baoswatch.bean.LocalWeatherBean
import com.tellatra.baoswatch.bean.UserInfo
import kotlinx.android.synthetic.main.activity_weather_select.*

class WeatherSelectActivity : BaseActivity(), WeatherView {

    lateinit var mPresenter: WeatherPresenter
    private var adapter: WeatherAdapter? = null
    // Handed to the adapter as its first data; later results replace the adapter's data through
    // setNewData rather than being added to this list.
    private var weatherList = mutableListOf<LocalWeatherBean>()
    /** The row picked last (WeatherItemClickListener). */
    var selectedWeather: LocalWeatherBean? = null
    companion object {
        const val NO_SELECTION = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_weather_select
    }

    override fun initView() {
        mPresenter = WeatherPresenterImpl()
        mPresenter.attachView(this)
        mPresenter.loadRecentWeather()
    }

    override fun initListener() {

    }

    override fun initData() {
        val userInfo: UserInfo? = DeviceDataManager.getInstance().userInfo
        val context: Context = AppApplciation.getAppContext()
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers: List<String> = locationManager.getProviders(true)
        // Stays null when either location permission is missing or when no enabled provider has a
        // cached fix.
        var location: Location? = null
        // Picks the most accurate last known location of all enabled providers
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            for (provider in providers) {
                // getLastKnownLocation returns null for a provider with no cached fix, so that
                // provider is skipped.
                val lastKnownLocation = locationManager.getLastKnownLocation(provider) ?: continue
                // Accuracy is a radius in meters, so smaller wins: with gps at 5 m and network at
                // 30 m, the gps fix is kept whatever the provider order.
                if (location == null || lastKnownLocation.accuracy < location.accuracy) {
                    location = lastKnownLocation
                }
            }
        }
        // The chosen location is only logged here; it is null when nothing was found.
        AppLogger.log("输出获取7天预报数据onError=${userInfo}++${location}")
        setTitleBar(getString(R.string.settings_weather), true)

        rv_weather.layoutManager = LinearLayoutManager(this)
        adapter = WeatherAdapter(R.layout.item_weather, weatherList).apply {
            openLoadAnimation(BaseQuickAdapter.SCALEIN)
        }

        rv_weather.adapter = adapter


        adapter?.onItemClickListener = WeatherItemClickListener(this)


        // Expanding and then clearing focus shows the search field open without it holding input
        // focus.
        sv_city.onActionViewExpanded()
        sv_city.clearFocus()
        sv_city.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String?): Boolean {

                showTip(AppApplciation.getAppContext().resources.getString(R.string.weather_ing), true, R.mipmap.today_settings, false)
                // A city cached within the last 6 h is shown from storage, others are requested.
                mPresenter.loadWeather(query)
                // Returning false lets SearchView also run its default submit handling.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {

                return false
            }
        })
    }


    override fun onClick(v: View) {
    }

    // The expression body makes this return Unit after posting the block; if adapter is still
    // null, setNewData is not called.
    override fun showWeather(list: List<LocalWeatherBean>) = runOnUiThread {
        // The weather SDK answers on its own threads; the tip and the list change on the UI thread.
        showTip(AppApplciation.getAppContext().resources.getString(R.string.weather_success), false, R.mipmap.icon_success, true)
        adapter?.setNewData(list)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The lateinit check avoids UninitializedPropertyAccessException when the activity is
        // destroyed before initView assigned the presenter.
        if (::mPresenter.isInitialized) mPresenter.clear()
    }
}
