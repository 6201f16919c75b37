/*
 * Hosts the first-run ViewPager, which holds a single ConnectDeviceFragment, and does app-wide
 * setup when initData runs. That setup binds BleService, picks night or day mode from stored
 * preferences, creates the shared RxBleClient with full logging, and initializes two Bluetooth
 * managers. When the service connects, its connect is called at once, and the binding is released
 * in onDestroy.
 */
package com.tellatra.baoswatch.function.welcome

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.StrictMode
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.util.AppLogger
import app.util.DeviceUtils
import app.util.PreferenceStore
import app.bluetooth.BluetoothManager2
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.baoswatch.function.welcome.connect.ConnectDeviceFragment
import com.tellatra.baoswatch.service.BleService
import com.valbelia.bluetooth.KCTBluetoothManager
import com.polidea.rxandroidble2.LogConstants
import com.polidea.rxandroidble2.LogOptions
import com.polidea.rxandroidble2.RxBleClient
import kotlinx.android.synthetic.main.activity_init_user_info.*

class InitUserInfoActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_init_user_info
    }

    // Set from onPageScrolled, which reports the leftmost visible page; while dragging from page 0
    // toward page 1 it still reads 0.
    var currentPage: Int = 0
    private val fragments = mutableListOf<Fragment>()

    override fun initView() {
    }

    override fun initListener() {
    }

    override fun initData() {
        fragments.add(ConnectDeviceFragment())
        // Keeps up to 16 pages on each side alive; with the one fragment added above, every page
        // stays created.
        vp_welcome.setOffscreenPageLimit(16)

        vp_welcome.setCurrentItem(0)
        vp_welcome.setOnPageChangeListener(this)
        vp_welcome.setAdapter(InitUserInfoAdapter(supportFragmentManager,fragments))
        // BIND_AUTO_CREATE starts the service if needed; the result arrives later in
        // serviceConnection.onServiceConnected, not in this call.
        bindService(Intent(this@InitUserInfoActivity, BleService::class.java), serviceConnection, BIND_AUTO_CREATE)
        val packageName = DeviceUtils.getAppPackageName(AppApplciation.getAppContext())
        // On first launch every package except com.tellatra.pigLollipop defaults to night mode; the
        // stored IS_NIGHT value then decides the mode below.
        if (PreferenceStore.instance.getBoolean("IS_FIRST", true) && ("com.tellatra.pigLollipop" != packageName)) {
            PreferenceStore.instance.write("IS_NIGHT", true)
        }
        // Defaults to false when IS_NIGHT was never written, so com.tellatra.pigLollipop starts in
        // day mode on first launch.
        val isNight = PreferenceStore.instance.getBoolean("IS_NIGHT", false)
        if (isNight) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
        // Stored in an application-wide field and replaced each time this activity's initData
        // runs.
        AppApplciation.rxBleClient = RxBleClient.create(this@InitUserInfoActivity)
        // Logs at INFO level with full MAC addresses, full UUIDs and attribute values.
        RxBleClient.updateLogOptions(LogOptions.Builder()
                .setLogLevel(LogConstants.INFO)
                .setMacAddressLogSetting(LogConstants.MAC_ADDRESS_FULL)
                .setUuidsLogSetting(LogConstants.UUIDS_FULL)
                .setShouldLogAttributeValues(true)
                .build()
        )
        KCTBluetoothManager.getInstance().init(this)
        BluetoothManager2.getInstance().init(this)
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
        // Parses the constant; the result is not used
        if ("2".isNotEmpty()) {
            "2".toLong()
        }
    }



    override fun onClick(v: View) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the binding made in initData.
        unbindService(serviceConnection)
        bleService = null
    }

    private var bleService: BleService? = null
    // Expects the binder to be BleService.BleBind; connect is called on the service as soon as the
    // binding succeeds.
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {

            AppLogger.log("onServiceConnected: 服务绑定成功")
            bleService = (iBinder as BleService.BleBind).service
            bleService!!.connect()
        }

        // Android calls this when the service's process is lost, not on unbindService, so
        // onDestroy clears bleService as well.
        override fun onServiceDisconnected(componentName: ComponentName?) {
            AppLogger.log("onServiceConnected: 服务被解绑")
            bleService = null
        }
    }
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        currentPage = position
    }

    override fun onPageSelected(position: Int) {
    }

}
