/*
 * Runs the app's main screen: a view pager of fragment pages switched by a bottom navigation bar,
 * plus a bound BluetoothLeService whose GATT broadcasts flip a connect/disconnect menu and start
 * or stop an RSSI polling thread. initView picks the page set by process name and binds the
 * service, and onServiceConnected then connects to the address read from ConnectionStateManager.
 * onResume registers the GATT receiver, installs the sync progress callback, copies the last known
 * network location into the user info and posts EventBus messages. onPause removes the receiver
 * and the callback, so the two methods must stay paired. EventBus messages handled in onGetEvent
 * drive the firmware dialog, the swap of the today page, the reset dialog and the contacts tip,
 * whose show-once state lives in PreferenceStore flags.
 */
package com.tellatra.baoswatch.function.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothGattCharacteristic
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.SimpleExpandableListAdapter
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import app.ble.AppPaths
import app.ble.PermissionList
import app.bus.event.MessageEvent
import app.ble2.ConnectionStateManager
import app.ble2.DeviceDataManager
import app.ble2.WatchManager
import core.app.shared.screen.gatt.GattAttributes
import app.ui.handlers.AutoConnectTask
import app.ui.handlers.BottomNavListener
import core.app.shared.screen.main.ContactsConnectDialogListener
import app.ui.handlers.FirmwareUpdateDialogListener
import app.ui.handlers.PermissionErrorHandler
import app.ui.handlers.PermissionResultListener
import app.ui.handlers.RssiPollingThread
import app.ui.handlers.RunningSettingsDialogListener
import core.app.shared.screen.main.StabilityDialogListener
import app.callback.CallbackSynchProgress
import app.util.AppLogger
import app.util.DeviceUtils
import app.util.PreferenceStore
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.baoswatch.bean.FirmVersionBean
import com.tellatra.baoswatch.bean.UserInfo
import com.tellatra.baoswatch.function.bluetoothlegatt.BluetoothLeService
import com.tellatra.baoswatch.function.main.clockface.ClockFaceFragment
import com.tellatra.baoswatch.function.main.install.InstallFragment
import com.tellatra.baoswatch.function.main.installPig.InstallPigFragment
import com.tellatra.baoswatch.function.main.mine.MineFragment
import com.tellatra.baoswatch.function.main.remind.RemindFragment
import com.tellatra.baoswatch.function.main.settings.SettingsFragment
import com.tellatra.baoswatch.function.main.sport.SportFragment
import com.tellatra.baoswatch.function.main.startSport.StartSportFragment
import com.tellatra.baoswatch.function.main.tempTaldaRa.TempTaldaRaFragment
import com.tellatra.baoswatch.function.main.tempPig.TempPigmentFragment
import com.tellatra.baoswatch.function.main.today.TodayFragment
import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment
import com.tellatra.baoswatch.view.CommonDialog
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页
 */
class MainActivity : BaseActivity() {
    /**
     * Fetched again on every onResume before the providers are read.
     */
    private var locationManager: LocationManager? = null
    /**
     * Set only when onResume finds the network provider among the enabled providers. While it is
     * empty, onResume logs a warning and skips the location read.
     */
    private var locationProvider = "" // provider
    /**
     * Filled only if ConnectionStateManager reports a connection when initView runs, otherwise
     * null. Every connect call on the service passes this value.
     */
    private var bleAddress: String? = null
    /**
     * Assigned from the binder in onServiceConnected and cleared on disconnect or destroy. The
     * menu handlers and the services-discovered branch dereference it with !!, so they rely on the
     * binding having completed.
     */
    @JvmField var bluetoothLeService: BluetoothLeService? = null
    /**
     * Rebuilt on each services-discovered broadcast. It holds one inner list per GATT service, in
     * the order getSupportedGattServices returned them.
     */
    private var characteristicLists = ArrayList<ArrayList<BluetoothGattCharacteristic>>()
    /**
     * Read by onCreateOptionsMenu. The receiver sets it and then calls invalidateOptionsMenu so
     * the visible menu item follows the connection state.
     */
    private var isGattConnected = false
    /**
     * Both keys serve service rows and characteristic rows alike, and they also act as the column
     * names given to the list adapter.
     */
    private val nameKey = "NAME"
    private val uuidKey = "UUID"

    // Code to manage Service lifecycle.
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        // The binder is cast to BluetoothLeService.LocalBinder, so this works only for the
        // in-process service. A failed initialize is only logged, and connect is still called with
        // the current bleAddress.
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            Log.i(TAG, "BluetoothLeService bound")
            bluetoothLeService = (service as BluetoothLeService.LocalBinder).service
            if (!bluetoothLeService!!.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth")
            }
            // Automatically connects to the device upon successful start-up initialization.
            bluetoothLeService!!.connect(bleAddress)
        }

        // Nulling the reference makes onResume skip its reconnect until the binding is restored.
        override fun onServiceDisconnected(componentName: ComponentName) {
            bluetoothLeService = null
        }
    }

    // Handles various events fired by the Service.
    // ACTION_GATT_CONNECTED: connected to a GATT server.
    // ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
    // ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
    // ACTION_DATA_AVAILABLE: received data from the device.
    // This can be a result of read or notification operations.
    private val gattUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Dispatches on the action string. The receiver is registered only from onResume to
        // onPause, so broadcasts sent while paused are not seen here.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED" == action) {
                isGattConnected = true
                invalidateOptionsMenu()
                // The flag has to be true before the thread starts, because the thread runs only
                // while it stays set.
                gattReceiverRegistered = true
                // A fresh polling thread is created on a connected broadcast only when no earlier
                // one is still running.
                if (gattServicesThread?.isAlive != true) {
                    gattServicesThread = RssiPollingThread(this@MainActivity)
                    gattServicesThread!!.start()
                }

            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED" == action) {
                isGattConnected = false
                invalidateOptionsMenu()
                // Clearing the flag lets the thread end; the reference is kept so a later connect
                // starts a new one only after it has.
                if (gattServicesThread != null) {
                    gattReceiverRegistered = false
                }
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED" == action) {
                // Builds the lists of the supported services and characteristics.
                val gattServices = bluetoothLeService!!.getSupportedGattServices()
                // A null service list leaves characteristicLists as it was.
                if (gattServices == null) return
                var uuid: String?
                val unknownServiceString =
                    this@MainActivity.resources.getString(R.string.unknown_service)
                val unknownCharaString =
                    this@MainActivity.resources.getString(R.string.unknown_characteristic)
                val gattServiceData = ArrayList<HashMap<String, String>>()
                val gattCharacteristicData = ArrayList<ArrayList<HashMap<String, String>>>()
                // A new list replaces the old one instead of clearing it, so the old contents are
                // dropped as a whole.
                characteristicLists = ArrayList()

                // Loops through available GATT Services.
                for (gattService in gattServices) {
                    val currentServiceData = HashMap<String, String>()
                    uuid = gattService.uuid.toString()
                    currentServiceData[nameKey] = GattAttributes.lookup(uuid, unknownServiceString)
                    currentServiceData[uuidKey] = uuid
                    gattServiceData.add(currentServiceData)
                    val gattCharacteristicGroupData = ArrayList<HashMap<String, String>>()
                    val gattCharacteristics = gattService.characteristics
                    val charas = ArrayList<BluetoothGattCharacteristic>()

                    // Loops through available Characteristics.
                    for (gattCharacteristic in gattCharacteristics) {
                        charas.add(gattCharacteristic)
                        val currentCharaData = HashMap<String, String>()
                        uuid = gattCharacteristic.uuid.toString()
                        currentCharaData[nameKey] = GattAttributes.lookup(uuid, unknownCharaString)
                        currentCharaData[uuidKey] = uuid
                        gattCharacteristicGroupData.add(currentCharaData)
                    }
                    // Index i here lines up with index i of gattServiceData and
                    // gattCharacteristicData. All three are appended once per service, in the same
                    // loop pass.
                    characteristicLists.add(charas)
                    gattCharacteristicData.add(gattCharacteristicGroupData)
                }
                val gattServiceAdapter = SimpleExpandableListAdapter(
                    this@MainActivity,
                    gattServiceData,
                    android.R.layout.simple_expandable_list_item_2,
                    arrayOf(nameKey, uuidKey),
                    intArrayOf(android.R.id.text1, android.R.id.text2),
                    gattCharacteristicData,
                    android.R.layout.simple_expandable_list_item_2,
                    arrayOf(nameKey, uuidKey),
                    intArrayOf(android.R.id.text1, android.R.id.text2)
                )
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE" == action) {
                val data = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA")
            } else if ("com.example.bluetooth.le.ACTION_READ_RSSI" == action) {
                val data = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA")
                Log.e(TAG, "UnableBluetooth")
            }
        }
    }

    /**
     * Marked volatile because the main thread writes it (receiver, onDestroy) while the polling
     * thread reads it. It starts out true.
     */
    @Volatile @JvmField var gattReceiverRegistered = true
    /**
     * Kept after a disconnect so that isAlive can show whether the old thread has ended before a
     * new one is started.
     */
    private var gattServicesThread: Thread? = null
    /**
     * Held so that a second new-version event does not stack another dialog while this one is
     * showing.
     */
    @JvmField var firmwareDialog : CommonDialog? = null
    /**
     * Set once the contacts connect tip has been shown. From then on onResume skips the call-BT
     * state query.
     */
    @JvmField var contactsTipShown = false
    /**
     * Cleared only in onRestart, so it goes back to false only after a stop and restart. initData
     * reads it to suppress the notification dialog.
     */
    var isPaused = false
    /**
     * Starting at 0 means the first back press always shows the toast, because the current time
     * minus 0 is far above 2000.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Compares simple class names and returns the index of the last match. A name not in the list
     * yields 0, the same as the first page. With the five-page list, "SportFragment" gives 2 and
     * "StartSportFragment" gives 1.
     */
    fun  getFragmentIndex(fragmentName :String?):Int{
        var position = 0
        for (fragment in fragmentList){
            AppLogger.info("fragmentList ${fragment.javaClass.simpleName} ")
            if (fragment.javaClass.simpleName==fragmentName){
                position = fragmentList.indexOf(fragment)
            }
        }
        return position
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }
    /**
     * True between onStart and onStop. It gates both the firmware dialog and the contacts tip.
     */
    private var isForeground: Boolean = false

    override fun initData() {
        if (!isIgnoringBatteryOptimizations()){
            requestIgnoreBatteryOptimizations()
        }
        // The Ref.ObjectRef lets the listener reach the dialog, since the listener is created only
        // after the dialog is built and stored in the ref.
        if (!isStabilityTipConfirmed()) {
            val batteryDialog = Ref.ObjectRef<CommonDialog>()
            batteryDialog.element = CommonDialog(this).setTitle(AppApplciation.getAppContext().resources.getString(R.string.stability_battery_title)).setMessage(AppApplciation.getAppContext().resources.getString(R.string.stability_battery_message)).setSingle(true)
            batteryDialog.element.setOnClickBottomListener(StabilityDialogListener(batteryDialog, this))
            batteryDialog.element.show()
        }

        // Reads the secure setting that lists the enabled notification listener components. If the
        // setting is null, the check counts as not enabled.
        val isNotification = Settings.Secure.getString(
            contentResolver,
            "enabled_notification_listeners"
        )?.contains(AppPaths.notificationReceiverService) ?: false
        AppLogger.info("checkNotification $isNotification  $isPaused ")
        if(!isNotification && !isPaused&&!isFinishing){
            showNotificationDialog()
        }

        // The process name picks the permission set: any process other than
        // com.tellatra.pigLollipop gets the wider list.
        if("com.tellatra.pigLollipop" != DeviceUtils.getProcessName(AppApplciation.getAppContext())){
            // The cast holds because Kotlin's toMutableList returns an ArrayList.
            val permissions = PermissionList.phoneAndStorage.toMutableList() as ArrayList<String>
            // Each extra permission is added only from the API level that introduced it:
            // background location from Q (29), FOREGROUND_SERVICE from P (28) and
            // ANSWER_PHONE_CALLS from O (26).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                permissions.add(Manifest.permission.FOREGROUND_SERVICE)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                permissions.add(Manifest.permission.ANSWER_PHONE_CALLS)
            }
            // The request is made only while a watch is connected; otherwise nothing is requested
            // here.
            if (ConnectionStateManager.getInstance().isConnected) {
                requestAppPermissions(permissions.toTypedArray())
            }
        }else{
            val permissions = PermissionList.phoneAndStorage.toMutableList() as ArrayList<String>
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                permissions.add(Manifest.permission.FOREGROUND_SERVICE)
            }
        }
    }

    override fun initView() {

        if ((1 xor 1) == 0) {
            "2".toLong()
        }
        // Writes IS_FIRST as false every time this screen is created.
        PreferenceStore.instance.write("IS_FIRST", false)
        updateBatteryStatus(this)
        // The same process-name test as in initData chooses between the three-page set and the
        // five-page set, each with its own bottom menu.
        if("com.tellatra.pigLollipop" == DeviceUtils.getProcessName(AppApplciation.getAppContext())){
            // Clearing first keeps a repeated initView on the same instance from adding duplicate
            // pages.
            if (fragmentList.isNotEmpty()) fragmentList.clear()
            fragmentList.add(tempTaldaRaFragment)
            fragmentList.add(tempPigmentFragment)
            fragmentList.add(installPigFragment)
            setBottomMenu(R.menu.menu_main_oplayer_pig)
            nsv_main.adapter = ViewPagerAdapter(supportFragmentManager)
            // A limit equal to the page count keeps every page's fragment attached. For example, 3
            // pages with a limit of 3 means none is destroyed when the user swipes.
            nsv_main.offscreenPageLimit = fragmentList.size
        }else{
            if (fragmentList.isNotEmpty()) fragmentList.clear()
            // Index 0 holds whichever today fragment the preference selects. MAIN_REFRESH_VIEW can
            // replace it later.
            fragmentList.add(todayPage())
            fragmentList.add(startSportFragment)
            fragmentList.add(sportFragment)
            fragmentList.add(installFragment)
            fragmentList.add(mineFragment)
            setBottomMenu(R.menu.menu_main_oplayer)
            nsv_main.adapter = ViewPagerAdapter(supportFragmentManager)
            nsv_main.offscreenPageLimit = fragmentList.size
        }
        bnv_main.setOnNavigationItemSelectedListener(BottomNavListener(this))
        if (ConnectionStateManager.getInstance().isConnected) {
            bleAddress =
                ConnectionStateManager.getInstance().deviceInfo?.bleAddress
        }
        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        // BIND_AUTO_CREATE starts the service if needed. onServiceConnected arrives later, so
        // bluetoothLeService may still be null when the first onResume runs, which is why onResume
        // checks it.
        bindService(gattServiceIntent, serviceConnection, BIND_AUTO_CREATE)
    }




    /**
     * Registered here and unregistered in onDestroy, so onGetEvent also receives events while the
     * screen is paused or stopped.
     */
    override fun initListener() {
        registerEventBus(this)
    }

    /** The today page in the style chosen in DisplaySetActivity (TODAY_TYPE): 1 circles, else rows. */
    private fun todayPage(): Fragment =
        if (PreferenceStore.instance.getInt("TODAY_TYPE", 0) == 1) homeFragment else todayFragment


    override fun onClick(v: View) {
    }



    /**
     * Rebuilt after each invalidateOptionsMenu from the receiver. Exactly one of connect and
     * disconnect is visible, chosen by isGattConnected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.gatt_services, menu)
        if (isGattConnected) {
            menu.findItem(R.id.menu_connect).isVisible = false
            menu.findItem(R.id.menu_disconnect).isVisible = true
        } else {
            menu.findItem(R.id.menu_connect).isVisible = true
            menu.findItem(R.id.menu_disconnect).isVisible = false

        }
        return true
    }

    /**
     * Undoes what onResume set up. unregisterReceiver expects the registration made in onResume,
     * and in the lifecycle every pause follows a resume.
     */
    override fun onPause() {
        super.onPause()
        isPaused = true
        // Removes this screen's tracker from the shared singleton so it no longer holds a
        // reference to it.
        CallbackSynchProgress.Companion.getInstance().callback = null
        unregisterReceiver(gattUpdateReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The RSSI polling thread runs while this is set: it ends with the screen.
        gattReceiverRegistered = false
        unbindService(serviceConnection)
        // Cleared here by hand because onServiceDisconnected is not called for an explicit
        // unbindService.
        bluetoothLeService = null
        unregisterEventBus(this)
    }






    /**
     * Connect and disconnect go through the bound service with !!, so they need onServiceConnected
     * to have run. The home item is routed to the back action.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_connect -> {
                bluetoothLeService!!.connect(bleAddress)
                return true
            }

            R.id.menu_disconnect -> {
                bluetoothLeService!!.disconnect()
                return true
            }

            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Two back presses within 2000 ms send the user to the launcher. For example, a press at 10000
     * with the stored time 0 shows the toast and stores 10000. A press at 11500 differs by 1500,
     * which is not above 2000, so the home screen opens.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val currentTime = System.currentTimeMillis()
            //如果两次按键时间间隔大于2秒，则不退出
            if (currentTime - lastBackPressTime > 2000) {
                showToast(R.string.quit_app)
                lastBackPressTime = currentTime
            } else {
                // Opening the launcher leaves this activity in the background instead of finishing
                // it.
                val home = Intent(Intent.ACTION_MAIN)
                home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                home.addCategory(Intent.CATEGORY_HOME)
                startActivity(home)
            }
            return true
        }
        return super.onKeyUp(keyCode, event)
    }




    override fun onRestart() {
        super.onRestart()
        isPaused = false
    }


    override fun onStart() {
        super.onStart()
        // Paired with onStop. The firmware dialog and showConnectsTip show only while this flag is
        // true.
        isForeground = true
    }



    override fun onStop() {
        super.onStop()
        isForeground = false
    }

    override fun onResume() {
        super.onResume()
        // Installs this screen's tracker as the singleton callback; onPause clears it again.
        CallbackSynchProgress.Companion.getInstance().callback = synchProgressTracker
        locationManager = (getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // getProviders(true) returns only enabled providers, and only the network provider is ever
        // chosen here.
        val accessProviders = locationManager!!.getProviders(true)
        if (accessProviders.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER
        }

        //Start monitoring the device instead of monitoring locationProvider
        if (locationProvider.isEmpty()) {
            AppLogger.warn("gps locationProvider==null")
        } else {
            // Both fine and coarse location must be granted before the cached fix is read.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                ==
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                ==
                PackageManager.PERMISSION_GRANTED
            ) {
                val location = locationManager?.getLastKnownLocation(locationProvider)
                // getLastKnownLocation returns null when no fix is cached, and then the user info
                // is left untouched.
                if (location != null) {
                    AppLogger.info("监视地理位置变化  $location")
                    val latitude = location.latitude
                    val longitude = location.longitude
                    val infoInstance = DeviceDataManager.getInstance()
                    val userInfo: UserInfo = infoInstance.userInfo
                    userInfo.latitude = latitude
                    userInfo.longitude = longitude
                    infoInstance.saveUserInfoWithNotify(userInfo, false)
                }
            }
        }
        val controlManager = ConnectionStateManager.getInstance()
        // While connected, a firmware version check is requested over EventBus; otherwise the
        // manager is asked to check its connection state.
        if (controlManager.isConnected) {
            EventBus.getDefault().post(MessageEvent("FIRMWARE_CHECK_VERSION_AUTO"))
        } else {
            controlManager.checkConnState()
        }

        // Called before the call-BT query so that a connect tip shown now sets contactsTipShown
        // and skips the query during this same resume.
        showConnectsTip()

        if (controlManager.isConnected && !contactsTipShown) {
            // query call BT state
            //获取到设备管理器
            val manager = controlManager.currentManager
            if (manager is WatchManager) {
                // 获取当前支持功能的设备
                val DeviceFunction =
                    PreferenceStore.instance.getInt("oplayer_device_function", 0)

                // Tests bit 10 of the stored oplayer_device_function mask, since shr and and bind
                // left to right. For example, 1024 shr 10 is 1, and 1 and 1 is 1, so the bit is
                // set; 1023 shr 10 is 0, so it is not set.
                val DEVICE_SUPPORT_CLL_TIP = (DeviceFunction shr 10 and 1) != 0
                if (DEVICE_SUPPORT_CLL_TIP) {
                    // 来电通话/接来电通话蓝牙透传功能状态
                    // The call-BT state is answered by command 0x43 to the 0x42 info query
                    val requestData = WatchManager.commandFactory.packGetInfo()
                    manager.enqueueCommand(requestData)
                }

            } else {
                AppLogger.info("queryCallBTState:  不支持查询通话蓝牙状态 ")
            }
        }

        // Posted on every resume, whether or not a device is connected.
        EventBus.getDefault().post(MessageEvent("authorize_complete"))

        // Registered on every resume, matching the unregister in onPause.
        val intentFilter = (IntentFilter())
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED")
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED")
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED")
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE")
        intentFilter.addAction("com.example.bluetooth.le.ACTION_READ_RSSI")
        registerReceiver(gattUpdateReceiver, intentFilter)
        // If the service is not bound yet, onServiceConnected makes this connect call instead.
        // Later resumes reconnect here.
        if (bluetoothLeService != null) {
            val result = bluetoothLeService!!.connect(bleAddress)
            Log.d(TAG, "Connect request result=$result")
        }
    }



    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            var bResult = false
            AppLogger.info("google fit requestCode $requestCode  resultCode $resultCode")

            // Only RESULT_OK stores true; any other code, including RESULT_CANCELED, stores false
            // under GOOGLE_FIT_IS_OPEN.
            bResult = if (resultCode == Activity.RESULT_OK) {
                true
            } else {
                false
            }
            PreferenceStore.instance.write("GOOGLE_FIT_IS_OPEN",bResult)
            if (bResult) {
                //开启success
                EventBus.getDefault().post(MessageEvent("GOOGLEFIT_AUTHORIZE_SUCCESS"))
                AppLogger.info("google fit open success ")
            } else {
                //开启失败
                EventBus.getDefault().post(MessageEvent("GOOGLEFIT_AUTHORIZE_FAILED"))
                showToast(getString(R.string.google_fit_failed))
            }
        } else if (requestCode == BATTERY_REQUEST_CODE){
            if (resultCode == Activity.RESULT_OK) {
                AppLogger.info("开启省电模式成功")
            }else{
                AppLogger.info("请用户开启忽略电池优化~")
            }
            // The stability settings dialog is shown whatever the result of the battery request
            // was.
            val garnoZoDialog = Ref.ObjectRef<CommonDialog>()
            garnoZoDialog.element = CommonDialog(this@MainActivity).setTitle(AppApplciation.getAppContext().resources.getString(R.string.settings_stability)).setMessage(AppApplciation.getAppContext().resources
                    .getString(R.string.stability_settings_message))
            garnoZoDialog.element.setOnClickBottomListener(
                RunningSettingsDialogListener(garnoZoDialog, this@MainActivity)
            )
            garnoZoDialog.element.show()
        }
    }

    /**
     * One tracker per activity, handed to CallbackSynchProgress in onResume.
     */
    private val synchProgressTracker = SynchProgressTracker()

    /**
     * Delivered on the main thread, so it can touch views and show dialogs directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("ServiceCast")
    fun onGetEvent(messageEvent: MessageEvent) {
        when (messageEvent.messageType) {
            "FIRMWARE_NEW_VERSION_AVAILABLE" -> {
                // The cast expects the message of this event type to be a FirmVersionBean.
                val versionBean = messageEvent.message as FirmVersionBean
                val showing = firmwareDialog?.isShowing == true
                // Shown only if the activity is not finishing, no firmware dialog is already
                // showing, and the screen is between onStart and onStop.
                if (!isFinishing && !showing && isForeground) {
                    // 发现新版本
                    firmwareDialog = CommonDialog(this@MainActivity).setTitle(getString(R.string.settings_firmware)).setMessage(getString(R.string.firmware_find_new_version)).setPositiveText(getString(R.string.start))
                    firmwareDialog?.setOnClickBottomListener(
                        FirmwareUpdateDialogListener(
                            this@MainActivity,
                            versionBean
                        )
                    )
                    firmwareDialog?.show()
                }
            }

            "MAIN_REFRESH_VIEW" -> if (fragmentList.size == 5 && fragmentList[0] != todayPage()) {
                // Only the five-page list is checked, and its page 0 is replaced only when the
                // preference now selects the other today fragment. The three-page list is left
                // alone.
                fragmentList[0] = todayPage()
                // This works together with the adapter. POSITION_NONE makes the pager look up
                // every page again, and the hashCode-based item id gives the new fragment its own
                // tag instead of reusing the old one.
                nsv_main.adapter?.notifyDataSetChanged()
            }

            "BLUETOOTH_MESSAGE" -> {

                // A null message is ignored.
                messageEvent.message?.
                let {
                    val str = it as String
                    AppLogger.info( "首页 " + str )


                    // Only CONNECTION_FAILED_RESET opens a dialog; any other string is just
                    // logged.
                    if (str == "CONNECTION_FAILED_RESET") {
                        val resetDialog = CommonDialog(this).setTitle(getString(R.string.shield_warning)).setMessage(getString(R.string.rebind_error)).setSingle(true)
                        resetDialog.setOnClickBottomListener(
                            ResetDialogListener(
                                resetDialog
                            )
                        ).show()
                    }

                }
            }


            //写入开启的状态
            "contacts_device_support"-> {
                // If the screen is not in the foreground, showConnectsTip leaves this flag set, so
                // the tip comes up on the next onResume.
                PreferenceStore.instance.write( "contact_allow_show_tip", true)
                showConnectsTip()
                AppLogger.info( "CONTACTS_DEVICE_SUPPORT" )
                // AutoConnectTask runs on the main thread 5000 ms later.
                Handler(Looper.getMainLooper()).postDelayed(AutoConnectTask.INSTANCE, 5000)
            }
        }
    }

    /**
     * The two preference flags act as a show-once latch. The tip needs allow set, complete unset
     * and the screen in the foreground, and both flags are flipped before any dialog appears, so
     * it cannot be shown again.
     */
    fun showConnectsTip() {
        AppLogger.info("showConnectsTip: isAllowShowContactsTip, ${PreferenceStore.instance.getBoolean("contact_allow_show_tip", false)}")
        AppLogger.info("showConnectsTip: isShowCompleteContactsTip, ${PreferenceStore.instance.getBoolean("contact_shown_complete_tip", false)}")
        AppLogger.info("showConnectsTip: isForeground, $isForeground")
        if (PreferenceStore.instance.getBoolean("contact_allow_show_tip", false)
            && !PreferenceStore.instance.getBoolean("contact_shown_complete_tip", false)
            && isForeground
        ) {
            PreferenceStore.instance.write("contact_allow_show_tip", false)
            PreferenceStore.instance.write("contact_shown_complete_tip", true)
            // DEVICE_OPLAYER devices get the sync tip. Every other type gets the connect tip with
            // the call Bluetooth name.
            if (DeviceDataManager.getInstance().deviceInfo.deviceType == "DEVICE_OPLAYER") {
                showContactsSyncTip()
            } else {
                // When no name is stored, the default "xx" is used, so the tip is still formatted.
                // Only a stored empty name keeps the plain tip text.
                val btName = PreferenceStore.instance.getString("contact_call_bt_name", "xx")
                val connectTip = AppApplciation.getAppContext().resources
                    .getString(R.string.contacts_support_connect_tip)
                // The tip gets the call Bluetooth name filled in when one is stored.
                val message = (if (btName.isNotEmpty()) String.format(connectTip, btName) else connectTip) +
                        " \n" +
                        AppApplciation.getAppContext().resources
                            .getString(R.string.contacts_support_connect_tip_fundo)
                val contactsDialog = Ref.ObjectRef<CommonDialog>()
                contactsDialog.element = CommonDialog(this).setTitle(AppApplciation.getAppContext().resources.getString(R.string.reminder)).setMessage(message).setPositiveText(AppApplciation.getAppContext().resources.getString(R.string.start))
                contactsDialog.element.setOnClickBottomListener(
                    ContactsConnectDialogListener(contactsDialog, this)
                )
                contactsDialog.element.show()
                // Set only on this branch; the DEVICE_OPLAYER branch leaves it false.
                contactsTipShown = true
            }
        }
    }

    /**
     * Public so other classes can show the same tip. Its listener only dismisses the dialog.
     */
    fun showContactsSyncTip() {
        val syncTipDialog = Ref.ObjectRef<CommonDialog>()
        syncTipDialog.element = CommonDialog(this).setTitle(AppApplciation.getAppContext().resources.getString(R.string.reminder)).setMessage(AppApplciation.getAppContext().resources.getString(R.string.contacts_support_syn_tip)).setPositiveText(AppApplciation.getAppContext().resources.getString(R.string.start))
        syncTipDialog.element.setOnClickBottomListener(SyncTipDialogListener(syncTipDialog))
        syncTipDialog.element.show()
    }

    /**
     * Filled by initView. The adapter reads it directly, so any change shows after
     * notifyDataSetChanged.
     */
    private  var fragmentList  : MutableList<Fragment> = mutableListOf()
    /**
     * Every page fragment is created along with the activity, and only those added to fragmentList
     * become pages.
     */
    private  val todayFragment =TodayFragment()
    private  val homeFragment = HomeFragment()
    @JvmField val startSportFragment = StartSportFragment()
    @JvmField val sportFragment = SportFragment()
    @JvmField val clockFaceFragment = ClockFaceFragment()
    private  val remindFragment =RemindFragment()
    @JvmField val installFragment = InstallFragment()
    @JvmField val mineFragment = MineFragment()
    @JvmField val installPigFragment = InstallPigFragment()
    @JvmField val tempTaldaRaFragment = TempTaldaRaFragment()
    @JvmField val tempPigmentFragment = TempPigmentFragment()
    private  val settingsFragment =SettingsFragment()


    /**
     * The null check covers the synthetic view lookup failing. Clearing before inflating keeps
     * items from piling up when the menu is set again.
     */
    fun setBottomMenu(int:Int){
        if( bnv_main!=null){
            bnv_main.menu.clear()
            bnv_main.inflateMenu(int) // 更新导航栏菜单
        }
    }

    /**
     * Reads fragmentList directly rather than a copy, so page changes made in onGetEvent reach the
     * pager.
     */
    inner class ViewPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]

        }
        //让一个NSViewPager在发生变化时刷新
        override fun getItemId(position: Int): Long {
            // FragmentPagerAdapter tags fragments by item id. Using the hashCode means a different
            // fragment at the same position gets a new tag rather than the old fragment being
            // reattached.
            return fragmentList[position].hashCode().toLong()
        }

        override fun getItemPosition(`object`: Any): Int {
            // Returning POSITION_NONE for every page makes each notifyDataSetChanged recheck all
            // pages.
            return PagerAdapter.POSITION_NONE
        }



    }
    companion object {

        val TAG: String = MainActivity::class.java.simpleName
    }

    /**
     * requestEach reports one result per permission to PermissionResultListener; errors go to
     * PermissionErrorHandler.
     */
    override fun requestAppPermissions(permissions: Array<String>) {
        RxPermissions(this).requestEach(*permissions).subscribe(
            PermissionResultListener(permissions),
            PermissionErrorHandler.INSTANCE
        )
    }

}
