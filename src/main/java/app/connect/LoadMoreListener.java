/*
 * Serves as one shared, stateless load-more handler that loads nothing; it only ends the layout's
 * load-more indicator after a 2000 ms delay.
 */
package app.connect;

import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import kotlin.jvm.internal.Intrinsics;

public final class LoadMoreListener implements com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
    public static final LoadMoreListener INSTANCE = new LoadMoreListener();

    public final void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        int i = ConnectActivity.classInitTrigger;
        Intrinsics.checkNotNullParameter(refreshLayout, "it");
        ((SmartRefreshLayout) refreshLayout).finishLoadMore(2000);
    }
}
