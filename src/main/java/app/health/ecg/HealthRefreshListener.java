package app.health.ecg;

import app.ble2.BleDeviceManager;
import c.z.a.b.d.e.f;

import com.tellatra.baoswatch.function.main.health.HealthFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pull-to-refresh handler for the health screen that refreshes the currently selected date.
 */
public final class HealthRefreshListener implements f {

    public final HealthFragment fragment;

    public HealthRefreshListener(HealthFragment fragment) {

        this.fragment = fragment;

    }

    @Override
    public final void a(c.z.a.b.d.b.f it) {
        HealthFragment healthFragment = fragment;
        int i = HealthFragment.INITIAL_PAGE;
        Intrinsics.e(healthFragment, "this$0");
        Intrinsics.e(it, "it");
        // Asks the device for home data for the selected date first, then reloads whatever is
        // stored locally.
        BleDeviceManager.Companion.getInstance().sendHomeQuery(healthFragment.selectedDate);
        healthFragment.loadData();
    }
}
