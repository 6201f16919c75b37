package app.connect;

import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import r.t.c.Intrinsics;

/**
 * Stateless, so a single shared instance serves; load more just ends the footer after 2000 ms.
 */
public final class LoadMoreListener implements c.z.a.b.d.e.e {
    public static final LoadMoreListener INSTANCE = new LoadMoreListener();

    public final void a(c.z.a.b.d.b.f refreshLayout) {
        int i = ConnectActivity.classInitTrigger;
        Intrinsics.checkNotNullParameter(refreshLayout, "it");
        ((SmartRefreshLayout) refreshLayout).i(2000);
    }
}
