/*
 * Runs on a pull-to-refresh gesture and takes the same steps RefreshClickListener takes on a
 * click. It finishes the indicator after 2000 ms, clears the device list, resets scan state
 * through prepareRescan, redraws the adapter and schedules a scan.
 */
package app.connect;

import androidx.recyclerview.widget.RecyclerView;

import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import kotlin.jvm.internal.Intrinsics;

public final class RefreshListener implements com.scwang.smart.refresh.layout.listener.OnRefreshListener {
    public final ConnectActivity activity;

    public RefreshListener(ConnectActivity connectActivity) {
        this.activity = connectActivity;
    }

    @Override
    public final void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        ConnectActivity this$0 = this.activity;
        int i = ConnectActivity.classInitTrigger;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(refreshLayout, "it");
        ((SmartRefreshLayout) refreshLayout).finishRefresh(2000);
        this$0.deviceList.clear();
        this$0.prepareRescan();
        RecyclerView.Adapter adapter2 = this$0.mDeviceAdapter;
        if (adapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDeviceAdapter");
            throw null;
        }
        adapter2.notifyDataSetChanged();
        // The new scan is scheduled last, after the emptied list has been redrawn.
        this$0.scanAfterDelay(1);
    }
}
