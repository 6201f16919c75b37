/*
 * Handles pull-to-refresh on the home screen. It updates the fragment's connection indicator and
 * schedules the spinner to stop. It then asks ConnectionStateManager to query the selected date
 * and reloads home data through the fragment's presenter. The presenter field is shared with the
 * fragment and is created here if it is still null.
 */
package app.home.listener;

import app.ble2.ConnectionStateManager;
import app.home.presenter.HomePresenterImpl;
import app.util.AppLogger;

import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import kotlin.jvm.internal.Intrinsics;

public final class TodayRefreshListener implements OnRefreshListener {

    public TodayRefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    private final HomeFragment fragment;

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        HomeFragment this$0 = fragment;
        int defaultType = HomeFragment.DEFAULT_TYPE;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(refreshLayout, "it");
        this$0.updateConnectState(ConnectionStateManager.Companion
            .getInstance().isConnected());
        AppLogger.log("启用刷新方法  下拉 ");

        ((SmartRefreshLayout) refreshLayout).finishRefresh(2000);

        ConnectionStateManager.Companion
                .getInstance().sendHomeQuery(this$0.selectedDate);
        AppLogger.log("初始化首页数据  下拉 ");
        // When the presenter is null, this path only creates it and attaches the fragment as its
        // view; loadHomeData is not called here on that pull.
        if (this$0.mPresenter != null) {
            AppLogger.log("初始化首页数据 setDate ");
            this$0.getMPresenter().loadHomeData(this$0.selectedDate);
        } else {
            this$0.mPresenter = new HomePresenterImpl();
            this$0.getMPresenter().attachView(this$0);
        }
    }
}
