package com.tellatra.baoswatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import com.tellatra.baoswatch.function.bluetoothlegatt.BluetoothLeService;
import com.valbelia.bluetooth.SerialExecutor;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the app's process under Robolectric, which takes this class for the
 * manifest's AppApplciation (a "Test" class of the same name and package): as Android does for an
 * app's own services, a service that is bound is created and its binder handed to the connection.
 * Robolectric alone answers every bind with no service and a null binder. Everything else is the
 * app's own AppApplciation.
 */
public class TestAppApplciation extends AppApplciation implements TestLifecycleApplication {

    private final List<Service> services = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // MainActivity binds this one through its own context.
        createdWhenBound(new Intent(this, BluetoothLeService.class));
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        createdWhenBound(service);
        return super.bindService(service, conn, flags);
    }

    private void createdWhenBound(Intent intent) {
        try {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Service service = Robolectric.buildService(type, intent).create().get();
            services.add(service);
            shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /** The process ends with the test: its services stop, and the bus that holds its screens goes too. */
    @Override
    public void afterTest(Method method) {
        for (Service service : services) {
            service.onDestroy();
        }
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // The watch SDK's own thread ends too, so it can't call into the next test's app while that starts.
        Looper sdkLooper = ReflectionHelpers.getStaticField(SerialExecutor.class, "looper");
        if (sdkLooper != null) {
            sdkLooper.quit();
            try {
                sdkLooper.getThread().join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ReflectionHelpers.setStaticField(SerialExecutor.class, "looper", null);
        }
    }
}
