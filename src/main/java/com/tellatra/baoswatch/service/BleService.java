package com.tellatra.baoswatch.service;

import android.Manifest;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import app.base.callback.DeviceManager;
import app.ble.IntentTargets;
import app.ble.ServiceConstants;
import app.ble2.ConnectionStateManager;
import app.ble2.DeviceDataManager;
import app.ble2.FunDoDeviceManager;
import app.bus.event.MessageEvent;
import app.locale.AppContext;
import app.service.handlers.AuthorizationTimeConsumer;
import app.service.handlers.AppVersionRequestRunnable;
import app.service.handlers.BleReconnectTimer;
import app.service.handlers.BluetoothStateRunnable;
import app.service.handlers.LocaleChangeListener;
import app.service.handlers.PhoneStateCallback;
import app.service.handlers.TimeFetchErrorConsumer;
import app.util.ApiClient;
import app.util.AppLogger;
import app.util.DeviceUtils;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.bean.NotificationDate;

import firmware.api.FirmwareService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.concurrent.Executor;

/**
 * The app's resident service, bound by the application at start. It keeps the watch link up: while
 * a watch is bound and not connected it retries every two minutes (BleReconnectTimer), and it
 * follows Bluetooth being switched on and off. It runs the firmware update check the screens ask
 * for ("FIRMWARE_CHECK_VERSION", or "FIRMWARE_CHECK_VERSION_AUTO" at most once a day): first the
 * server time, then the signed version request (AppVersionRequestRunnable). It also listens to the
 * phone state once READ_PHONE_STATE is granted, so incoming calls reach the watch, and disconnects
 * the watch when the system language changes so the watch gets the new language on reconnect.
 * Forwarded notifications (IntentTargets.notificationEvent), the "find device" command, the
 * 12/24-hour setting, the battery query and the reset go to the connected watch.
 */
public class BleService extends Service {
    /** Base address of the firmware server (the same one AppVersionRequestRunnable signs for). */
    private static final String FIRMWARE_SERVER = app.util.ServerConfig.url("api/v1/user/");
    private static final long AUTO_CHECK_INTERVAL_MS = 24L * 60 * 60 * 1000;
    private static final long BLUETOOTH_ON_RECONNECT_DELAY_MS = 3000L;

    private static volatile BleService instance;

    /** Server time in seconds, from the last time request; 0 until the first answer. */
    public long serverTime;
    public Context context;
    public ConnectionStateManager deviceManager;

    private final BleBind binder = new BleBind();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CompositeDisposable requests = new CompositeDisposable();
    private BleReconnectTimer reconnectTimer;
    private PhoneStateCallback phoneStateCallback;
    private boolean initialized;

    /** The binder handed to whoever binds the service; service is the running instance. */
    public final class BleBind extends Binder {
        public final BleService service = BleService.this;

        public BleService getService() {
            return service;
        }
    }

    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                return;
            }
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON) {
                AppLogger.info("bluetoothStateReceiver: 蓝牙开启");
                EventBus.getDefault().post(new MessageEvent("bluetooth_enabled_change", Boolean.TRUE));
                // The stack needs a moment after switching on before a connection can start.
                mainHandler.postDelayed(new BluetoothStateRunnable(BleService.this), BLUETOOTH_ON_RECONNECT_DELAY_MS);
            } else if (state == BluetoothAdapter.STATE_OFF) {
                AppLogger.info("bluetoothStateReceiver: 蓝牙关闭");
                getReconnectTimer().stopTimer();
                EventBus.getDefault().post(new MessageEvent("bluetooth_enabled_change", Boolean.FALSE));
            }
        }
    };

    /** The running service, or null while it is not created. */
    public static BleService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        deviceManager = ConnectionStateManager.Companion.getInstance();
        reconnectTimer = new BleReconnectTimer(this, deviceManager);
        registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        AppContext.localeListener = new LocaleChangeListener(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Starts the work once the service is bound: the reconnect timer for a bound watch and, when
     * already allowed, the phone state listener. Later calls only retry the connection.
     */
    public void initialize() {
        if (initialized) {
            connect();
            return;
        }
        initialized = true;
        AppLogger.info("BleService initialize");
        getReconnectTimer().startTimer();
        onPhoneStatePermissionGranted();
    }

    /** Connects the bound watch now when it is bound and not connected. */
    public void connect() {
        DeviceInfo info = getDeviceInfo();
        if (info.isBind() && !deviceManager.isConnected()) {
            deviceManager.checkConnState(false);
        }
    }

    public DeviceInfo getDeviceInfo() {
        return DeviceDataManager.Companion.getInstance().getDeviceInfo();
    }

    public BleReconnectTimer getReconnectTimer() {
        return reconnectTimer;
    }

    /** Starts listening to the phone state; does nothing without READ_PHONE_STATE or when listening. */
    public void onPhoneStatePermissionGranted() {
        if (phoneStateCallback != null
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }
        TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) {
            return;
        }
        phoneStateCallback = new PhoneStateCallback(this);
        Executor executor = ContextCompat.getMainExecutor(this);
        telephony.registerTelephonyCallback(executor, phoneStateCallback);
        // The old listener still delivers the incoming number, which the callback form does not.
        telephony.listen(phoneStateCallback.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        AppLogger.info("BleService: 电话状态监听已开启");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Object type = event.messageType;
        if (IntentTargets.notificationEvent.equals(type) && event.message instanceof NotificationDate) {
            DeviceManager manager = deviceManager.currentManager;
            if (manager != null && deviceManager.isConnected()) {
                manager.sendNotification((NotificationDate) event.message);
            }
        } else if (ServiceConstants.BLUETOOTH_MESSAGE.equals(type) && "FIND_DEVICE".equals(event.message)) {
            DeviceManager manager = deviceManager.currentManager;
            if (manager != null && deviceManager.isConnected()) {
                manager.findDevice();
            }
        } else if (ServiceConstants.BLUETOOTH_MESSAGE.equals(type) && "SWITCH_HOUR_TYPE".equals(event.message)) {
            // The 12/24-hour switch (Me tab, settings) was saved: the watch shows its time the same way.
            // In both managers setFindPhone is the time setter, its flag the 12-hour one.
            DeviceManager manager = deviceManager.currentManager;
            if (manager != null && deviceManager.isConnected()) {
                manager.setFindPhone(PreferenceStore.instance.getBoolean("IS_12HOURFORMAT", true));
            }
        } else if (ServiceConstants.BLUETOOTH_MESSAGE.equals(type) && "QUERY_BATTERY".equals(event.message)) {
            DeviceManager manager = deviceManager.currentManager;
            if (manager != null && deviceManager.isConnected()) {
                manager.syncData();
            }
        } else if (ServiceConstants.BLUETOOTH_MESSAGE.equals(type) && "DEVICE_RESET".equals(event.message)) {
            // Only the FunDo command set packs a reset (sent by FunDoDeviceManager.startScan); the
            // Oplayer one has none.
            DeviceManager manager = deviceManager.currentManager;
            if (manager instanceof FunDoDeviceManager && deviceManager.isConnected()) {
                manager.startScan();
            }
        } else if ("FIRMWARE_CHECK_VERSION".equals(type)) {
            checkFirmwareVersion();
        } else if ("FIRMWARE_CHECK_VERSION_AUTO".equals(type)) {
            long lastCheck = PreferenceStore.instance.getLong("FIRM_CHECK_TIME", 0L);
            if (System.currentTimeMillis() - lastCheck >= AUTO_CHECK_INTERVAL_MS) {
                checkFirmwareVersion();
            }
        }
    }

    /**
     * Asks the server for its time and then for a firmware update for the connected watch. The
     * answer is posted as FIRMWARE_NEW_VERSION_AVAILABLE or FIRMWARE_NO_NEW_VERSION; a failure as
     * FIRMWARE_UPDATE_END.
     */
    public void checkFirmwareVersion() {
        if (!DeviceUtils.isNetworkConnected(this)) {
            AppLogger.error("网络未连接 检查版本");
            EventBus.getDefault().post(new MessageEvent("FIRMWARE_UPDATE_END", Boolean.FALSE));
            return;
        }
        FirmwareService service = ApiClient.instance.createRetrofit(app.util.ServerConfig.url("api/v1/user/")).create(FirmwareService.class);
        requests.add(service.getServerTime(DeviceUtils.getAppPackageName(this), String.valueOf(DeviceUtils.getVersionCode(this)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AuthorizationTimeConsumer(this), TimeFetchErrorConsumer.instance, new AppVersionRequestRunnable(this)));
    }

    @Override
    public void onDestroy() {
        requests.clear();
        mainHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(bluetoothStateReceiver);
        if (reconnectTimer != null) {
            reconnectTimer.stopTimer();
            reconnectTimer.cancel();
        }
        if (phoneStateCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                telephony.unregisterTelephonyCallback(phoneStateCallback);
                telephony.listen(phoneStateCallback.phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }
        EventBus.getDefault().unregister(this);
        if (AppContext.localeListener instanceof LocaleChangeListener) {
            AppContext.localeListener = null;
        }
        instance = null;
        super.onDestroy();
    }
}
