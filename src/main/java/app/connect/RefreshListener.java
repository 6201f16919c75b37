package app.connect;

import androidx.recyclerview.widget.RecyclerView;

import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import r.t.c.Intrinsics;

/**
 * Pull-to-refresh: same steps as the refresh button, clearing the list and rescanning.
 */
public final class RefreshListener implements c.z.a.b.d.e.f {
    public final ConnectActivity activity;

    public RefreshListener(ConnectActivity connectActivity) {
        this.activity = connectActivity;
    }

    @Override
    public final void a(c.z.a.b.d.b.f refreshLayout) {
        ConnectActivity this$0 = this.activity;
        int i = ConnectActivity.classInitTrigger;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Throws if the adapter is not yet set up.
        Intrinsics.checkNotNullParameter(refreshLayout, "it");
        ((SmartRefreshLayout) refreshLayout).l(2000);
        this$0.deviceList.clear();
        this$0.prepareRescan();
        RecyclerView.Adapter adapter2 = this$0.deviceAdapter;
        if (adapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDeviceAdapter");
            throw null;
        }
        adapter2.notifyDataSetChanged();
        this$0.scanAfterDelay(1);
    }
}
