/*
 * Shows a horizontal list of sport types with the stored total distance for the selected type, the
 * latest heart rate, the connection state and a GPS signal icon. initView builds sportTypes from
 * the colon-separated "SPORT_MODEL" preference and marks the entry equal to currentModel, and
 * onActivityResult rebuilds it the same way. onStart registers the event bus and, if location
 * permission is granted, a GNSS status callback, and onStop unregisters both. Satellite counts
 * reach onGetEvent as bus events and pick the icon. onFirstVisible reads heart-rate records from
 * Realm by the device's BLE address, and onVisible sums stored distances for currentModel.
 */
package com.tellatra.baoswatch.function.main.startSport

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.sport.listeners.AdvancedMotionClickListener
import app.sport.listeners.ConnectClickListener
import app.sport.listeners.GpsCountCallback
import app.sport.listeners.ManagerSportClickListener
import app.sport.listeners.NormalMotionClickListener
import app.sport.listeners.PermissionClickListener
import app.sport.listeners.SportHistoryClickListener
import app.sport.listeners.StartSportTypeListener
import app.ble2.ConnectionStateManager
import app.ble2.DeviceDataManager
import app.util.AppLogger
import app.util.PreferenceStore
import app.bus.event.MessageEvent
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.HeartRateBean
import com.tellatra.baoswatch.bean.SportBean
import com.tellatra.baoswatch.bean.SportTypeBean
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import kotlinx.android.synthetic.main.fragment_start_sport.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StartSportFragment : BaseFragment() {

    companion object {
        const val INITIAL_INDEX = 0

    }

    var adapter: SelectSportAdapter? = null
    /**
     * Read once when the fragment object is created, with a default of 1, so later preference
     * changes are not seen here unless this field is reassigned.
     */
    var currentModel = PreferenceStore.instance.getInt("SPORT_CURR_MODEL", 1)

    /**
     * onActivityResult clears and refills this list in place, then calls notifyDataSetChanged on
     * the adapter built from it.
     */
    val sportTypes = ArrayList<SportTypeBean>()
    /**
     * One instance is kept so that onStop unregisters the same object that onStart registered.
     */
    private val gpsCount = GpsCountCallback()

    override fun initView() {

        iv_add_sport.setOnClickListener(ManagerSportClickListener(this))
        cd_go.setOnClickListener(PermissionClickListener(this))
        ttv_total.setOnClickListener(SportHistoryClickListener(this))

        iv_goal.setOnClickListener(AdvancedMotionClickListener(this))
        iv_settings.setOnClickListener(NormalMotionClickListener(this))

        ttv_conn.setOnClickListener(ConnectClickListener(this))

        // The default "1:2:6:4" yields types 1, 2, 6 and 4. With currentModel 2 the list becomes
        // (1,false), (2,true), (6,false), (4,false). A piece that is not an integer makes toInt
        // throw NumberFormatException.
        val sportModels =
            PreferenceStore.instance.getString("SPORT_MODEL", "1:2:6:4").split(":")

            // Type 3 is always skipped, even when it is stored in the preference.
            sportModels.map{ it.toInt()}.forEach { sportTypeIntVal ->
            if (sportTypeIntVal != 3) {
                sportTypes.add(SportTypeBean(sportTypeIntVal, sportTypeIntVal == currentModel))
            }
        }
        AppLogger.log("dateList  ${sportTypes.size}")

        adapter = SelectSportAdapter(R.layout.item_layout_sport, sportTypes)
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        adapter?.setOnItemClickListener(StartSportTypeListener(this))
        rv_sport_model.layoutManager = manager
        rv_sport_model.adapter = adapter


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.log("requestCode ${requestCode}   resultCode ${resultCode}  data $data")
        val  requestUnityFlag  = (requestCode == 1)
        // The list is refreshed only when request code 1 returns result code 1 with a non-null
        // intent.
        if(requestUnityFlag && (1 == resultCode) && data != null ){
            data.getIntArrayExtra("result")
            // The list is rebuilt from the preference, not from the intent extra, using the same
            // parsing and skip rule as initView.
            val sportModels =
                PreferenceStore.instance.getString("SPORT_MODEL", "1:2:6:4").split(":")
            sportTypes.clear()
            sportModels.map{ it.toInt()}.forEach { sportTypeIntVal ->
                if (sportTypeIntVal != 3) {
                    sportTypes.add(SportTypeBean(sportTypeIntVal, sportTypeIntVal == currentModel))
                }
            }
            adapter?.notifyDataSetChanged()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_start_sport
    }

    override fun initData() {


    }

    override fun onVisible() {
        // Show the total distance of the selected sport
        updateTotalDistance(currentModel)
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onStart() {
        super.onStart()
        registerEventBus(this)
        // The satellites in view come as UPDATE_TYPE_GPS_COUNT (GpsCountCallback).
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager().registerGnssStatusCallback(gpsCount, Handler(Looper.getMainLooper()))
        }
    }

    private fun locationManager() = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager

    override fun onStop() {
        super.onStop()
        unregisterEventBus(this)
        // Unregistration runs even when onStart skipped registration for lack of permission.
        locationManager().unregisterGnssStatusCallback(gpsCount)

    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        if (event.messageType == "UPDATE_TYPE_GPS_COUNT") {
            // The cast assumes this message type always carries an Int. Any other type throws
            // ClassCastException.
            val gpsCount = event.message as Int
            AppLogger.log("接收卫星数量 $gpsCount ")

            // The thresholds are strict: 31 or more is strong, 21–30 is medium, 11–20 is weak, and
            // 0–10 shows no signal. For example, a count of 20 gives the weak icon.
            var drawable = when {
                gpsCount > 30 -> ContextCompat.getDrawable(
                    AppApplciation.getAppContext(),
                    R.mipmap.gps_strong
                )!!
                gpsCount > 20 -> ContextCompat.getDrawable(
                    AppApplciation.getAppContext(),
                    R.mipmap.gps_medium
                )!!
                gpsCount > 10 -> ContextCompat.getDrawable(
                    AppApplciation.getAppContext(),
                    R.mipmap.gps_weak
                )!!
                else -> ContextCompat.getDrawable(
                    AppApplciation.getAppContext(),
                    R.mipmap.gps_no
                )!!
            }

            // The icon is placed at the end side of the text. The other three drawable slots are
            // cleared.
            ttv_gps_count.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)

        }
    }

    @SuppressLint("SetTextI18n")
    override fun onFirstVisible() {

        val device = DeviceDataManager.instance.deviceInfo
        var address = device.bleAddress
        val connected = ConnectionStateManager.instance.isConnected
        if(connected) {
            val raw = HeartRateBean().query {
                    equalTo("macAddress", address)
                }
            val deviceSupportBoolean = PreferenceStore.instance.getBoolean("device_support_hr", false)
            // The heart-rate view is shown only when connected, records exist for this address and
            // the support flag is set. Here `and` evaluates both operands.
            if(!raw.isEmpty() and deviceSupportBoolean){
                ttv_bpm.visibility = View.VISIBLE
            }
            ttv_conn.visibility = View.GONE
        }
        else{
            ttv_bpm.visibility = View.GONE
            ttv_conn.visibility = View.VISIBLE
        }

        // The newest record by date comes first, so first() is the latest reading.
        val result = HeartRateBean().querySorted("date", Sort.DESCENDING) {
            equalTo("macAddress", address)
        }
        val deviceSupport =  PreferenceStore.instance.getBoolean("device_support_hr", false)
        // The text is set whether or not the device is connected, even while the view is hidden.
        if (deviceSupport and !result.isEmpty()) {
            var heartRateBean =    result.first()

            ttv_bpm.text = "${heartRateBean.heartrate} ${getString(R.string.today_bpm_oneup)}"
        }

    }


    /**
     * Sums the distance of every stored SportBean whose model equals sportType. With no records
     * the total stays 0.0.
     */
    fun updateTotalDistance(sportType: Int) {


        val result = SportBean().query {
            equalTo("model", sportType)
        }

        var totalDistance = 0.0
        result.forEach {
            totalDistance += it.distance.toDouble()
        }
        var formatSymbol = DecimalFormatSymbols()
        // Forcing '.' keeps the decimal point the same in locales that use a comma.
        formatSymbol.decimalSeparator = '.'

        // The pattern pads to two integer digits and rounds to two decimals. A total of 5.237
        // shows "05.24", and 123.4 shows "123.40".
        var formater = DecimalFormat("00.00")
        formater.setDecimalFormatSymbols(formatSymbol)

        var formatTotalDistance = formater.format(totalDistance.toFloat())
        ttv_center_text.text = formatTotalDistance


    }

}
