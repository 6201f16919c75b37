package com.tellatra.baoswatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import app.ble.AppManager;
import app.ble.AppPaths;
import app.ble2.ConnectionStateManager;
import app.ble2.DeviceDataManager;
import app.ble2.WatchManager;
import app.findphone.RingAndVibPlayer;
import app.locale.LocaleHelper;
import app.strava.findphone.FindPhoneController;
import app.util.PreferenceStore;
import app.util.ScheduledTimer;
import app.util.ServerConfig;
import app.util.ServiceUrls;
import com.tellatra.baoswatch.function.bluetoothlegatt.BluetoothLeService;
import com.valbelia.bluetooth.SerialExecutor;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of the app's process under Robolectric, which takes this class for the
 * manifest's AppApplciation (a "Test" class of the same name and package): as Android does for an
 * app's own services, a service that is bound is created and its binder handed to the connection.
 * Robolectric alone answers every bind with no service and a null binder. Everything else is the
 * app's own AppApplciation.
 * <p>
 * The JVM outlives each test's process: after every test, whatever the app keeps in statics and
 * threads is ended or emptied here, as a new process would find it.
 */
public class TestAppApplciation extends AppApplciation implements TestLifecycleApplication {

    /** The servers the app talks to, as the app names them; tests point them at their stand-ins. */
    private static final Map<Field, Object> SERVERS = new HashMap<>();

    static {
        // The starting values of the public, non-final static fields are recorded here, and every
        // test's end restores them.
        for (Class<?> type : new Class<?>[]{ServerConfig.class, ServiceUrls.class}) {
            for (Field field : type.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    SERVERS.put(field, ReflectionHelpers.getStaticField(field));
                }
            }
        }
    }

    /**
     * Services created for binds in this test; each one is destroyed after the test.
     */
    private final List<Service> services = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // MainActivity binds this one through its own context.
        createdWhenBound(new Intent(this, BluetoothLeService.class));
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        // The service is created and registered before super binds, so the connection gets its
        // binder.
        createdWhenBound(service);
        return super.bindService(service, conn, flags);
    }

    private void createdWhenBound(Intent intent) {
        try {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // The service is only created; onStartCommand is not run.
            Service service = Robolectric.buildService(type, intent).create().get();
            services.add(service);
            shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's files folder and the link manager's context, kept in statics from the app's first start, are this process's. */
    @Override
    public void beforeTest(Method method) {
        // All three folders point at this process's files folder.
        AppPaths.filesDir = AppPaths.baseDir = AppPaths.dataDir = getFilesDir();
        ReflectionHelpers.setField(ConnectionStateManager.Companion.getInstance(), "context", this);
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * The process ends with the test: its screens close, its services stop (BleService's reconnect
     * timer with them), the watch link and the scans and retries on Rx threads end, and only then
     * the stores empty, so no thread of this test writes into the next one.
     */
    @Override
    public void afterTest(Method method) {
        // The finally block ensures the statics are reset even when closing screens or services
        // throws.
        try {
            ScreenHost.closeAll();
            for (Service service : services) {
                service.onDestroy();
            }
        } finally {
            endProcess();
        }
    }

    private void endProcess() {
        // The watch link ends first, so none of its threads touch the stores being emptied below.
        WatchBench.leave();
        ScheduledTimer unbind = ReflectionHelpers.getField(WatchManager.Companion.getInstance(), "unbindTimer");
        if (unbind != null) {
            unbind.cancel();   // its end (5 s on) would save an empty watch record into the next test
        }
        // Stopping the schedulers ends the Rx threads. The plugins are reset, and the schedulers
        // are started again fresh for the next test.
        Schedulers.shutdown();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        Schedulers.start();

        Realm realm = Realm.getDefaultInstance();
        // An open transaction is cancelled first, because Realm refuses to begin another one
        // inside it.
        if (realm.isInTransaction()) {
            realm.cancelTransaction();
        }
        realm.executeTransaction(Realm::deleteAll);
        realm.close();
        // commit() writes at once, unlike apply(), so the next test finds the preferences empty.
        PreferenceStore.instance.getPrefs().edit().clear().commit();
        ReflectionHelpers.setField(DeviceDataManager.Companion.getInstance(), "storedUser", null);
        AppManager.Companion.getInstance().activityStack.clear();
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        LocaleHelper.currentLocale = null;
        ReflectionHelpers.setStaticField(FindPhoneController.class, "controller", null);
        RingAndVibPlayer.Companion.setInstance(null);
        // Each server field recorded at class load gets its starting value back.
        SERVERS.forEach(ReflectionHelpers::setStaticField);
        // The next EventBus.getDefault() builds a new bus without this test's subscribers.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // The watch SDK's own thread ends too, so it can't call into the next test's app while that starts.
        Looper sdkLooper = ReflectionHelpers.getStaticField(SerialExecutor.class, "looper");
        if (sdkLooper != null) {
            sdkLooper.quit();
            try {
                // The wait is capped at 2 s. An interrupt is passed on through the thread's flag.
                sdkLooper.getThread().join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The looper is cleared so the SDK starts a new thread in the next test.
            ReflectionHelpers.setStaticField(SerialExecutor.class, "looper", null);
        }
    }
}
