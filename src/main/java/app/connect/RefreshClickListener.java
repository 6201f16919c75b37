/*
 * Restarts device discovery when the refresh view is clicked. The refresh indicator is closed
 * after 2000 ms, the device list is cleared and scan state reset, the adapter is redrawn, and a
 * new scan is scheduled.
 */
package app.connect;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;

import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import kotlin.jvm.internal.Intrinsics;

public final class RefreshClickListener implements View.OnClickListener {
    public final ConnectActivity activity;

    public RefreshClickListener(ConnectActivity connectActivity) {
        this.activity = connectActivity;
    }

    @Override
    public final void onClick(View view) {
        ConnectActivity this$0 = this.activity;
        int i = ConnectActivity.classInitTrigger;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ((SmartRefreshLayout) this$0.findViewById(ResourceIds.srl_device)).finishRefresh(2000);
        // Clearing comes before notifyDataSetChanged so that the redraw no longer shows the old
        // devices.
        this$0.deviceList.clear();
        this$0.prepareRescan();
        RecyclerView.Adapter adapter2 = this$0.mDeviceAdapter;
        if (adapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDeviceAdapter");
            throw null;
        }
        adapter2.notifyDataSetChanged();
        this$0.scanAfterDelay(1);
    }
}
