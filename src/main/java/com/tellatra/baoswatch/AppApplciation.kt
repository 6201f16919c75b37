/*
 * Sets up app-wide state at process start: the saved locale is applied to the base context, then
 * onCreate sets the encrypted Realm default configuration, binds BleService, seeds notification
 * defaults and re-toggles the notification listener component. It then initializes the Bluetooth,
 * SDK, volume and locale helpers. Companion fields such as sContext, INSTANCE and rxBleClient are
 * assigned in onCreate and cannot be read before it runs. The bound service lives in bleService,
 * which only the serviceConnection callbacks set or clear.
 */
package com.tellatra.baoswatch

import android.annotation.SuppressLint
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.media.AudioManager
import android.os.Build
import android.os.IBinder
import android.os.LocaleList
import android.os.StrictMode
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import app.ble.AppPaths
import app.ble.IntentTargets
import app.res.AppLifecycleListener
import app.audio.volume.VolumeManager
import app.bluetooth.BluetoothManager2
import app.migration.DatabaseMigration
import app.resources2.reflect.BitmapSizing
import app.sdk.SdkFlags
import app.util.AppLogger
import app.util.DeviceUtils
import app.util.ForegroundTracker
import app.util.PreferenceStore
import app.codec.SlogLogger
import app.locale.AppContext
import app.locale.ConfigChangeListener
import app.locale.LocaleActivityCallbacks
import app.locale.LocaleHelper
import com.tellatra.baoswatch.bean.NotificationBean
import com.tellatra.baoswatch.bean.SportBean
import com.tellatra.baoswatch.service.BleService
import com.tellatra.baoswatch.service.NotificationReceiverService
import com.garmetor.wristband2.WristbandApplication
import com.valbelia.bluetooth.KCTBluetoothManager
import com.polidea.rxandroidble2.LogOptions
import com.polidea.rxandroidble2.RxBleClient
import com.vicpin.krealmextensions.queryAll
import com.vicpin.krealmextensions.save
import io.realm.Realm
import io.realm.RealmConfiguration
import java.util.Locale
import kotlin.properties.Delegates

open class AppApplciation : Application() {

    override fun attachBaseContext(base: Context) {
        val context: Context

        // The configuration's locale is compared with the one LocaleHelper gives for the context;
        // a new configuration context is built only when they differ, otherwise base is passed on
        // unchanged.
        if (LocaleHelper.getLocale(base.getResources().getConfiguration()) != LocaleHelper.getLocale(base)){
            val locale = LocaleHelper.getLocale(base)
            val resources: Resources = base.getResources()
            val configuration = Configuration(resources.getConfiguration())

            // API 24 and later carry locales as a LocaleList, so both the process default list and
            // the configuration are set; older versions accept a single locale through setLocale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList.setDefault(LocaleList(locale))
                configuration.setLocales(LocaleList(locale))
            } else {
                configuration.setLocale(locale)
            }

            // The new context goes to super.attachBaseContext, while updateConfiguration also
            // rewrites the original base resources so lookups through either one see the locale.
            context = base.createConfigurationContext(configuration)
            resources.updateConfiguration(configuration, resources.displayMetrics)
            Locale.setDefault(locale)
        }else{
            context = base
        }

        super.attachBaseContext(context)
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
        // during startup.
        MultiDex.install(this)

    }

    //初始化服务、数据库
    override fun onCreate() {
        super.onCreate()
        // Realm.init must come before the configuration below is built and set as default.
        Realm.init(this)
        var key: String = "REALM_KEY_PLACEHOLDER"
        // Pad the key to the 64 bytes Realm expects
        while (key.length < 64) {
            key += "0"
        }
        val keyBa: ByteArray = key.toByteArray()

        val config = RealmConfiguration.Builder()
            .name("oplayer.realm").encryptionKey(keyBa)
            .schemaVersion(9L)
            .deleteRealmIfMigrationNeeded()
            .migration(DatabaseMigration())
            .build()

        Realm.setDefaultConfiguration(config)
        // Because these are set here, getAppContext and INSTANCE throw if used before onCreate:
        // lateinit gives UninitializedPropertyAccessException, Delegates.notNull gives
        // IllegalStateException.
        INSTANCE = this
        sContext = this
        applyNightMode()

        //开启服务
        val bleIntent = Intent(this, BleService::class.java)
        // Binding is asynchronous, so bleService stays null until onServiceConnected runs.
        bindService(bleIntent, serviceConnection, BIND_AUTO_CREATE)

        var isDebug = false
        try {
            val applicationInfo = this.applicationInfo
            // The FLAG_DEBUGGABLE bit is set for debuggable builds; the resulting isDebug drives
            // both SlogLogger and AppLogger.
            if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
                isDebug = true
            }
        } catch (e: Exception) {
        }
        SlogLogger.debug = isDebug
        AppLogger.setDebug(isDebug)
        AppLogger.setDebug(isDebug)

        //默认处理的应用数据存放
        val notificationBeans = NotificationBean().queryAll()
        // Seeding happens only while the table is empty; each trusted package is saved as checked
        // except the "APP_PACKAGE_OTHEER" entry, which starts unchecked.
        if (notificationBeans.isEmpty()) {
            for (bundleId in IntentTargets.trustedPackages) {
                val isDefaultCheck = bundleId != "APP_PACKAGE_OTHEER"
                val bean = NotificationBean(bundleId, isDefaultCheck)
                bean.save()
            }
        }

        //关闭 暴露文件的接口
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()

        // Toggle the notification listener component off and on again
        val packageNames = Settings.Secure.getString(this.contentResolver, "enabled_notification_listeners")
        if (packageNames != null){
            // The toggle runs only when the secure setting already lists this app's listener
            // service, that is, when listener access has been granted.
            if (packageNames.contains(AppPaths.notificationReceiverService)) {
                val componentName: ComponentName = ComponentName(this, NotificationReceiverService::class.java)
                val pm: PackageManager = this.packageManager

                // 1. Disable monitoring services.
                pm.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);

                // 2. Enable monitoring services.
                pm.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);

                Log.i("TAG", "setComponentEnabledSetting")
            }
        }

        // init APP Lifecycle
        val tracker = ForegroundTracker()
        tracker.listener = AppLifecycleListener()
        this.registerActivityLifecycleCallbacks(tracker.callbacks)

        //KCT Bluetooth Manager
        KCTBluetoothManager.getInstance().init(this)

        BluetoothManager2.getInstance()!!.init(this)

        WristbandApplication.init(this)
        WristbandApplication.setDebugEnable(false)

        // rxBleClient is lateinit and assigned only here; the log options apply to the library as
        // a whole, not to this client alone.
        rxBleClient = RxBleClient.create(this)
        RxBleClient.updateLogOptions(
            LogOptions.Builder().setLogLevel(4)
                .setMacAddressLogSetting(2)
                .setUuidsLogSetting(2)
                .setShouldLogAttributeValues(true)
                .build()
        )

        // A process name that matches none of the three branches keeps the A pair set just below.
        // For example, "com.tellatra.zdfit" selects the B pair.
        var processName = DeviceUtils.getProcessName(sContext)
        var authID = "APP_ID_PLACEHOLDER_A"
        var authKey = "APP_KEY_PLACEHOLDER_A"

        if (processName == "com.tellatra.yufit"){
            authID = "APP_ID_PLACEHOLDER_A"
            authKey = "APP_KEY_PLACEHOLDER_A"
        }else if (processName == "com.tellatra.zdfit"){
            authID="APP_ID_PLACEHOLDER_B"
            authKey="APP_KEY_PLACEHOLDER_B"
        }else if (processName == "com.tellatra.baoswatch"){
            authID="APP_ID_PLACEHOLDER_C"
            authKey="APP_KEY_PLACEHOLDER_C"
        }

        // BitmapSizing gets its context before its credentials are set.
        BitmapSizing.context = this
        BitmapSizing.setAppId(authID)
        BitmapSizing.setAppSecret(authKey)
        SdkFlags.setEnabled(true)

        val manager = VolumeManager.companion.getInstance()
        
        // Hands the system AudioManager to the shared VolumeManager instance.
        manager.audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        AppContext.application = this
        // These are registered last, after AppContext.application has been set.
        super.registerComponentCallbacks(ConfigChangeListener())
        super.registerActivityLifecycleCallbacks(LocaleActivityCallbacks())

    }

    // 创建服务链接的对象
    private val serviceConnection = object : ServiceConnection {
        // Clearing the reference means callers see null instead of a disconnected instance until
        // the service connects again.
        override fun onServiceDisconnected(name: ComponentName?) {
            AppLogger.log("onServiceConnected: 服务被解绑")
            bleService = null
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // 这里获取到Binder的对象的实例
            AppLogger.log("onServiceConnected: 服务绑定成功")
            // The binder must be a BleService.BleBind or the cast throws; initialize runs on each
            // successful connection.
            bleService = (service as BleService.BleBind).service
            bleService!!.initialize()
        }
    }

    private var bleService: BleService? = null

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var sContext: Context
        lateinit var rxBleClient: RxBleClient
        var INSTANCE by Delegates.notNull<AppApplciation>()

        /**
         * Held in memory only, so its value is lost when the process ends.
         */
        private var sportBean: SportBean? = null

        @SuppressLint("WrongConstant")
        @JvmStatic
        fun applyNightMode() {
            // The IS_NIGHT preference defaults to false, so night mode stays off until it is saved
            // as true.
            AppCompatDelegate.setDefaultNightMode(
                if (PreferenceStore.instance.getBoolean("IS_NIGHT", false)) {
                    AppCompatDelegate.MODE_NIGHT_YES
                } else {
                    AppCompatDelegate.MODE_NIGHT_NO
                }
            )
        }

        @JvmStatic
        fun setSportBean(s: SportBean) {
            sportBean = s
        }

        @JvmStatic
        fun getSportBean(): SportBean? = sportBean

        @JvmStatic
        fun getAppContext(): Context {
            // Valid only after onCreate has assigned sContext.
            return sContext
        }


    }
}
