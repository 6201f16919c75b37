/*
 * Lists Bluetooth LE devices and lets the user start a connection to one. Bonded devices are
 * loaded when the screen is built, and scan results arrive later as EventBus messages. initView
 * builds the pull-to-refresh list over deviceList and registers for events, then loadBondedDevices
 * requests permissions and adds bonded LE devices. Scans start indirectly: scanAfterDelay sets
 * isScanning and posts CountdownStarter.INSTANCE on the main looper. onGetEvent appends
 * "SCAN_RESULT" devices only while isScanning is true, and prepareRescan, onStop and onDestroy
 * stop the scan through ConnectionStateManager. Connection outcomes come back as
 * "BLUETOOTH_MESSAGE" events that update the tip, the ProgressHolder dialog and, on success, a
 * delayed DeviceStateChecker.
 */
package com.tellatra.baoswatch.function.connect

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.ble2.ConnectionStateManager
import app.ble2.DeviceDataManager
import app.bus.event.MessageEvent
import app.connect.CameraClickListener
import app.connect.CountdownStarter
import app.connect.DeviceItemClickListener
import app.connect.DeviceStateChecker
import app.connect.FinishClickListener
import app.connect.LoadMoreListener
import app.connect.PermissionDeniedHandler
import app.connect.PermissionGrantedHandler
import app.connect.RefreshClickListener
import app.connect.RefreshListener
import app.helpers.CommonHelpers
import app.util.AppLogger
import app.util.DeviceUtils
import app.connect.ProgressHolder
import com.permissionx.guolindev.request.PermissionBuilder
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.baoswatch.bean.BluetoothDeviceInfo
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity
import com.tellatra.baoswatch.view.CommonDialog
import com.polidea.rxandroidble2.scan.ScanResult
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_connect.*
import java.text.SimpleDateFormat
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConnectActivity : BaseActivity() {

    /**
     * Assigned first thing in initView and later passed to font.show in onActivityResult; being
     * lateinit, any read before initView throws.
     */
    lateinit var activityContext: Context
    /**
     * Gate for scan results: scanAfterDelay sets it true, while prepareRescan and onDestroy set it
     * false. While it is false, "SCAN_RESULT" events are dropped.
     */
    @JvmField var isScanning = false
    /**
     * Only onStop writes this in the class, always to true.
     */
    @JvmField var isStopped=false
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Read once, when the activity object is constructed. getLayoutId compares it with a fixed
     * package name to choose between the two layouts.
     */
    private val flavorName: String = DeviceUtils.getAppPackageName(AppApplciation.getAppContext())
    /**
     * Created in initView over deviceList itself, so every add to deviceList must be followed by a
     * notify call on this adapter.
     */
    lateinit var mDeviceAdapter: DeviceAdapter
    @JvmField var deviceList: MutableList<BluetoothDeviceInfo> = mutableListOf()
    /**
     * Progress dialog shown when a connection starts from onActivityResult. Each failure or
     * success event dismisses it, after checking isShowing.
     */
    @JvmField val font = ProgressHolder()

    @JvmField var autoConnect=true
    /**
     * Matched in onActivityResult: an OK result whose "result" extra is long enough starts a
     * connection.
     */
    @JvmField val bluetoothEnableRequestCode = 1
    /**
     * Matched in onRequestPermissionsResult; results for other codes only reach the superclass.
     */
    @JvmField val permissionRequestCode = 123



    /**
     * The same package-name comparison reappears in initView and onGetEvent, which touch views
     * such as rl_bt_cancel, tv_ and ll_connect_not_icon that these layouts provide.
     */
    override fun getLayoutId(): Int {
        return if ("com.tellatra.pigLollipop" == flavorName) {
            R.layout.activity_connect_pip
        } else
            R.layout.activity_connect
    }

    companion object {
        const val defaultRequestCode = 0

        /** Read by the screen's listeners before they act; it only makes sure this class is loaded. */
        @JvmField val classInitTrigger = 0
    }

    /**
     * Schedules scans from permission results. On API 31 and up, a denied BLUETOOTH_SCAN leads to
     * a request for three Bluetooth permissions. Next, when fine location is denied and the device
     * is not in DFU state, a scan is scheduled in 2 s. Otherwise coarse and fine location are
     * requested through RxPermissions.
     */
    @SuppressLint("CheckResult")
    override fun initData() {

       AppLogger.log("initData  ${DeviceDataManager.getInstance().deviceInfo}")
       if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN)==PackageManager.PERMISSION_DENIED){
           val permissions = arrayListOf<String>()
           if (Build.VERSION.SDK_INT >= 31) {
               val Rxpermissionsx=RxPermissions(this)
              Rxpermissionsx.requestEach(Manifest.permission.BLUETOOTH_SCAN,Manifest.permission.BLUETOOTH_ADVERTISE,Manifest.permission.BLUETOOTH_CONNECT)
                   .subscribe(object : Observer<Permission> {
                       override fun onSubscribe(d: Disposable) {

                       }

                       // requestEach emits one Permission per requested name, so each grant posts
                       // its own one-second scan. Three grants therefore post three scans.
                       override fun onNext(t: Permission) {
                           if (t.granted) {
                               //授权成功
                               scanAfterDelay(1)
                           }
                       }


                       // Failures are only logged; no scan is scheduled from this path.
                       override fun onError(e: Throwable) {
                           AppLogger.error("请求权限失败 $e ")
                       }

                       override fun onComplete() {
                       }

                   })
          }
       }
       if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_DENIED){
           // When the device info is marked DFU, initView hands off to FirmwareUpdateActivity, so
           // no scan is scheduled here.
           if (!DeviceDataManager.getInstance().deviceInfo.isDFU){
               scanAfterDelay(2)
           }
        }else{
            val Rxpermissionsx=RxPermissions(this)
            // Two permission names, so up to two scanAfterDelay(1) calls follow, one for each
            // grant.
            Rxpermissionsx.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(object : Observer<Permission> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Permission) {
                        if (t.granted) {
                            //授权成功
                            scanAfterDelay(1)
                        }
                    }

                    override fun onError(e: Throwable) {
                        AppLogger.error("请求权限失败 $e ")
                    }

                    override fun onComplete() {
                    }

                })
        }


    }

    /**
     * The adapter must exist before loadBondedDevices runs, because that method calls
     * notifyItemInserted on the lateinit mDeviceAdapter.
     */
    override fun initView() {

        activityContext = this
        registerEventBus(this)
        srl_device.setPrimaryColorsId(R.color.colorPrimary)
        // Only pull-to-refresh is active; the load-more listener is attached but load more stays
        // disabled.
        srl_device.setEnableLoadMore(false)
        srl_device.setOnRefreshListener(RefreshListener(this))
        srl_device.setOnLoadMoreListener(LoadMoreListener.INSTANCE)
        // The string resource is wrapped in single quotes so SimpleDateFormat treats it as literal
        // text ahead of the day, month and time fields.
        srl_header_connect.setTimeFormat(SimpleDateFormat("'${AppApplciation.getAppContext().resources.getString(R.string.refresh_last_update)}' dd-MM HH:mm", Locale.getDefault()))
        rv_devices.layoutManager = LinearLayoutManager(this)
        mDeviceAdapter = DeviceAdapter(R.layout.item_device, deviceList)
        mDeviceAdapter.openLoadAnimation(2)
        mDeviceAdapter.isFirstOnly(false)
        mDeviceAdapter.setOnItemClickListener(DeviceItemClickListener(this))
        rv_devices.adapter = mDeviceAdapter
        // The overridden setTitleBar also attaches RefreshClickListener to the right toolbar icon.
        setTitleBar(AppApplciation.getAppContext().resources.getString(R.string.title_current_device),true)

        // For a device in DFU state, FirmwareUpdateActivity starts with IsUnfinished=true. The
        // CLEAR_TASK and NEW_TASK flags clear the current task, yet the rest of this method still
        // runs.
        if (DeviceDataManager.getInstance().deviceInfo.isDFU) {
            val intent = Intent(this, FirmwareUpdateActivity::class.java)
            intent.putExtra("IsUnfinished", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        srl_device.setVisibility(View.VISIBLE)
        // Returns null on hardware without Bluetooth; loadBondedDevices then iterates an empty
        // set.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // In the alternate layout the toolbar and refresh icon are hidden, and the cancel area
        // finishes through FinishClickListener.
        if ("com.tellatra.pigLollipop" == DeviceUtils.getAppPackageName(AppApplciation.getAppContext())) {
            toolbar.visibility = View.GONE
            img_toolbar_right.visibility = View.GONE
            rl_bt_cancel.setOnClickListener(FinishClickListener(this))
        }
        loadBondedDevices()
        img_toolbar_scan.setOnClickListener(CameraClickListener(this))
        img_toolbar_scan.setVisibility(View.VISIBLE)

    }

    override fun initListener() {

    }

    /**
     * Each call attaches a fresh RefreshClickListener, including the call made from onGetEvent
     * when the first scan result arrives.
     */
    override fun setTitleBar(title: String, isShowIconSet: Boolean) {
        super.setTitleBar(title, isShowIconSet)
        img_toolbar_right.setOnClickListener (RefreshClickListener(this))


    }

    override fun onClick(v: View) {


    }


    /**
     * Only the bluetoothEnableRequestCode path is handled. A "result" extra of at least 17
     * characters is cut to its first 17 and used to start a connection retry. For example, a
     * 20-character result loses its last 3 characters, while a null or 16-character result is
     * ignored without any message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == bluetoothEnableRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                val result: String? = data?.getStringExtra("result")
                AppLogger.log("输出处理扫描结果" + result?.length)
                if (result!=null&&result.length>16){
                    AppLogger.log("输出处理扫描结果" + result.substring(0, 17))
                    // The tip and progress dialog appear before the connection starts. Only the
                    // failure and success events in onGetEvent dismiss the dialog.
                    showTip( AppApplciation.getAppContext().resources.getString(R.string.device_state_connecting),true,R.mipmap.ic_launcher,false)
                    font.show(activityContext,AppApplciation.getAppContext().resources.getString(R.string.device_state_connecting))
                    ConnectionStateManager.getInstance().startConnectRetry(result.substring(0, 17))
                }
            }
        }
    }

    /**
     * Unregistering and clearing isScanning keep late results from being added to a destroyed
     * screen's list.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
        isScanning = false
        ConnectionStateManager.getInstance().stopScan()
        CommonHelpers.setListenerWithTag("BLUETOOTH_MESSAGE",EventBus.getDefault())

    }

    /**
     * MAIN thread mode lets every branch touch views and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        when (event.messageType) {
            "SCAN_RESULT" -> {
              // Results that arrive before scanAfterDelay, after prepareRescan or after onDestroy
              // are discarded here.
              if (isScanning){
                  if ("com.tellatra.pigLollipop" == DeviceUtils.getAppPackageName(AppApplciation.getAppContext())) {
                      // Only the first result, arriving while the list is empty and the
                      // placeholder is visible, switches the screen from its empty state to the
                      // list.
                      if (deviceList.isEmpty()&&ll_connect_not_icon.getVisibility() != View.GONE) {
                          rl_bt_cancel.setVisibility(View.GONE)
                          tv_.setVisibility(View.GONE)
                          toolbar.setVisibility(View.VISIBLE)
                          srl_device.setVisibility(View.VISIBLE)
                          setTitleBar(AppApplciation.getAppContext().resources.getString(R.string.initialize_are_connect),true)
                      }
                      // The unchecked cast throws ClassCastException if a "SCAN_RESULT" message
                      // carries anything but a BluetoothDeviceInfo.
                      deviceList.add(event.message as BluetoothDeviceInfo)
                  } else {
                      if (deviceList.isEmpty()&&ll_connect_not_icon.getVisibility() != View.GONE) {
                          ll_connect_not_icon.setVisibility(View.GONE)
                          iv_gif_1.setVisibility(View.VISIBLE)
                          srl_device.setVisibility(View.VISIBLE)

                      }
                      deviceList.add(event.message as BluetoothDeviceInfo)
                  }
                  // Notifies an insertion at the last index, which is one less than the new size.
                  // For example, after the third device is added, the size is 3 and the last index
                  // is 2.
                  mDeviceAdapter.notifyItemInserted(deviceList.size - 1)
              }
            }
            "SCAN_START" ->AppLogger.log("搜索蓝牙开始")
            "SCAN_STOP" ->AppLogger.log("搜索蓝牙停止")
            "SCAN_ERROR" ->{
                AppLogger.log("搜索蓝牙错误")
                showTip(AppApplciation.getAppContext().resources.getString(R.string.connect_search_error), false, R.mipmap.icon_fail, true)
                // A search error retries after 5 s; scanAfterDelay also sets isScanning back to
                // true.
                scanAfterDelay(5)
            }
            "scan_overstep_time" ->{
                // A scan that runs past its time limit is reported as a failed connection and the
                // progress dialog closes.
                showTip(AppApplciation.getAppContext().resources.getString(R.string.device_state_failed), false, R.mipmap.icon_fail, true)
                if (font.isShowing()){
                    font.dismiss()
                }
            }
            "scan_device_mismatch" ->{
                showTip(AppApplciation.getAppContext().resources.getString(R.string.unknow_device), false, R.mipmap.icon_fail, true)
                if (font.isShowing()){
                    font.dismiss()
                }
            }
            "BLUETOOTH_MESSAGE" ->{
               AppLogger.log("蓝牙连接消息")
                // Messages are matched as strings; any value not listed below is ignored.
                when (event.message) {
                    "CONNECTIONNTING" ->AppLogger.log("连接中 ")
                    "CONNECTION_FAILED", "CONNECTION_FAILED_RECONNECT" -> {
                        showTip(AppApplciation.getAppContext().resources.getString(R.string.device_state_failed), false, R.mipmap.icon_fail, true)
                        if (font.isShowing()){
                            font.dismiss()
                        }
                        // A non-null data value is cast to Boolean. When it is true, a
                        // single-button warning dialog opens, and both of its callbacks only
                        // dismiss it.
                        event.data?.let {
                            val isPermiss = event.data as Boolean
                            if (isPermiss) {
                                val dialog =CommonDialog(this).setTitle(getString(R.string.shield_warning)).setMessage(getString(R.string.search_binding_error)).setSingle(true)
                                dialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                                    override fun onCancelClick() {
                                        dialog.dismiss()
                                    }
                                    override fun onOkClick() {
                                        dialog.dismiss()
                                    }
                               }).show()
                            }
                        }
                        // The device list is enabled again after either failure kind, so the user
                        // can pick another device.
                        rv_devices.setEnabled(true)
                    }
                    "CONNECTION_SUCCESS" ->{
                        showTip(AppApplciation.getAppContext().resources.getString(R.string.device_state_success), false, R.mipmap.icon_success,true)
                        if(font.isShowing()){ font.dismiss() }
                        // DeviceStateChecker receives this activity and runs one second after the
                        // success tip, on the main looper.
                        Handler(Looper.getMainLooper()).postDelayed(DeviceStateChecker(this),1000)
                    }
                    "state_bond_none" ->{
                        showTip(AppApplciation.getAppContext().resources.getString(R.string.device_state_failed), false, R.mipmap.icon_fail, true)
                        if(font.isShowing()){ font.dismiss() }
                    }
                    "CONNECTION_FAILED_RESET" -> {
                        AppLogger.log( " 设备已被重置 ")
                        // A reset device closes this screen; onDestroy then stops the scan and
                        // unregisters.
                        this.finish()
                    }
               }
            }
        }
    }

    /**
     * Unlike prepareRescan, this leaves isScanning as it is and only stops the scan.
     */
    override fun onStop() {
        super.onStop()
       isStopped=true
        ConnectionStateManager.getInstance().stopScan()
    }
    override fun onResume() {
        super.onResume()
        // If the setting cannot be read, the flag stays false and the location-service request
        // path is taken.
        var locationServiceOpened = false
        try {
            // Any mode other than LOCATION_MODE_OFF counts as on.
            locationServiceOpened = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
        }
        if (!locationServiceOpened){
            requestLocationService()
          }else{
            // The location permission check still runs in the same pass, whether or not Bluetooth
            // had to be enabled.
            if (!isBluetoothEnabled()) {//判断是否启动了蓝牙
                enableBluetooth()
            }
            checkPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            )
          }
    }
    /**
     * Requests permissions through PermissionBuilder, with PermissionDeniedHandler for forwarding
     * to settings and PermissionGrantedHandler for the result. It then reads bonded devices right
     * away without waiting for that result, so only permissions already held let devices appear
     * now. READ_PHONE_STATE is requested on every API level, while the Bluetooth runtime
     * permissions are added only from API 31.
     */
    private fun loadBondedDevices() {
        val permissions: MutableList<String> = if (Build.VERSION.SDK_INT >= 31) {
            mutableListOf(
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE
            )
        } else {
            mutableListOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE
            )
        }
        // The location check only logs; nothing below depends on it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            AppLogger.log("有位置权限")
        }else{
            AppLogger.log("没有位置权限")
        }
        val normalPermissions = LinkedHashSet<String>()
        val specialPermissions = LinkedHashSet<String>()
        val targetSdkVersion = applicationInfo.targetSdkVersion

        // Permissions listed in allSpecialPermissions go into the special set and all others into the normal set.
        // LinkedHashSet keeps the request order and drops any duplicates.
        for (permission in permissions) {
            if (app.connect.SpecialPermissions.all().contains(permission)) {
                specialPermissions.add(permission)
            } else {
                normalPermissions.add(permission)
            }
        }

        // On API 29, or on API 30 with a target below 30, background location is moved into the
        // normal set and requested alongside the others.
        if (specialPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q || (Build.VERSION.SDK_INT == Build.VERSION_CODES.R && targetSdkVersion < Build.VERSION_CODES.R)) {
                specialPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                normalPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
        }
        val permissionUtils:PermissionBuilder= PermissionBuilder(
            this,
            null,
            normalPermissions,
            specialPermissions
        )
        permissionUtils.onForwardToSettings(PermissionDeniedHandler(this))
        permissionUtils.request(PermissionGrantedHandler(this))


        if (Build.VERSION.SDK_INT>=31){
            // Bonded devices are read only when BLUETOOTH_SCAN is not denied. A missing
            // BLUETOOTH_CONNECT then ends the whole method at the first device, so none are added.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN)!= PackageManager.PERMISSION_DENIED){
                for (device in bluetoothAdapter?.bondedDevices ?: emptySet()) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)!= PackageManager.PERMISSION_GRANTED)
                        return
                    // Only DEVICE_TYPE_LE devices are listed; classic and dual-mode bonded devices
                    // are skipped.
                    if (device.type == BluetoothDevice.DEVICE_TYPE_LE) {
                        // A device from the bonded set carries a ScanResult built from fixed
                        // arguments and the state "DEVICE_UNKNOWN".
                        val bluetoothDevice =
                            BluetoothDeviceInfo(ScanResult(null, 0, -1L, null, null), "DEVICE_UNKNOWN", false, null, null, device)
                        // The empty-state icon is hidden once, at the first bonded LE device.
                        if (ll_connect_not_icon.getVisibility() != View.GONE) {
                            ll_connect_not_icon.setVisibility(View.GONE)
                            srl_device.setVisibility(View.VISIBLE)
                        }
                        deviceList.add(bluetoothDevice)
                        mDeviceAdapter.notifyItemInserted(deviceList.size - 1)
                    }
                }
            }
        }else{
            for (device in bluetoothAdapter?.bondedDevices ?: emptySet()) {
                // Below API 31 this check is always false, so this loop never returns early.
                if (Build.VERSION.SDK_INT >= 31 && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)!= PackageManager.PERMISSION_GRANTED)
                    return
                if (device.type == BluetoothDevice.DEVICE_TYPE_LE) {
                    val bluetoothDevice =
                        BluetoothDeviceInfo(ScanResult(null, 0, -1L, null, null), "DEVICE_UNKNOWN", false, null, null, device)
                    if (ll_connect_not_icon.getVisibility() != View.GONE) {
                        ll_connect_not_icon.setVisibility(View.GONE)
                        srl_device.setVisibility(View.VISIBLE)
                    }
                    deviceList.add(bluetoothDevice)
                    mDeviceAdapter.notifyItemInserted(deviceList.size - 1)
                }
            }
        }
    }
    /**
     * For permissionRequestCode, an empty grantResults (an interrupted request) or a first result
     * that is not granted shows a toast and returns. Only the first entry is checked.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // 权限被拒绝，处理相应的逻辑
                Toast.makeText(this, "Camera permission denied", Toast.LENGTH_SHORT).show()
                return
            }

        }
    }



     /** Before a fresh scan: the running scan is stopped and results are no longer taken. */
     fun prepareRescan() {
        isScanning = false
        ConnectionStateManager.getInstance().stopScan()
     }

     /**
      * The interval is in seconds: 5 becomes 5000 ms. isScanning turns true right away, so results
      * arriving during the delay are already accepted. Each call posts the shared
      * CountdownStarter.INSTANCE again, so overlapping calls run it once for each post.
      */
     fun scanAfterDelay(scanInterval: Int) {
        isScanning = true
        var delay:Long=(scanInterval * 1000).toLong()
        Handler(Looper.getMainLooper()).postDelayed(CountdownStarter.INSTANCE, delay)
    }


}
