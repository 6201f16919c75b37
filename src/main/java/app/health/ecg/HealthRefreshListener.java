/*
 * Pull-to-refresh handler for the health screen: it asks the connection manager to send a home
 * query for the fragment's selected date, then reloads the fragment's data.
 */
package app.health.ecg;

import app.ble2.ConnectionStateManager;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.tellatra.baoswatch.function.main.health.HealthFragment;

import kotlin.jvm.internal.Intrinsics;

public final class HealthRefreshListener implements OnRefreshListener {

    public final HealthFragment fragment;

    public HealthRefreshListener(HealthFragment fragment) {

        this.fragment = fragment;

    }

    @Override
    public final void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout it) {
        HealthFragment healthFragment = fragment;
        int i = HealthFragment.INITIAL_PAGE;
        Intrinsics.checkNotNullParameter(healthFragment, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        // Uses the shared ConnectionStateManager instance, the same one the install screens reset
        // and query for connection state.
        ConnectionStateManager.Companion.getInstance().sendHomeQuery(healthFragment.selectedDate);
        healthFragment.loadData();
    }
}
