package app.pigment.listener;

import app.ble2.ConnectionStateManager;
import app.util.AppLogger;

import com.tellatra.baoswatch.function.main.tempPig.TempPigmentFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Pull-to-refresh handler: refreshes the connection state, requests home data for the selected
 * date and reloads the curve and ring from what is stored.
 */
public final class PigmentRefreshListener implements com.scwang.smart.refresh.layout.listener.OnRefreshListener {
    public final TempPigmentFragment fragment;

    public PigmentRefreshListener(TempPigmentFragment tempPigmentFragment) {
        this.fragment = tempPigmentFragment;
    }

    @Override
    public final void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout it) {
        // The connection indicator updates before the query is sent.
        this.fragment.updateConnectState(ConnectionStateManager.Companion.getInstance().isConnected());
        AppLogger.log("启用刷新方法  下拉 ");
        // Assumes the refresh source is a SmartRefreshLayout; any other type fails the cast.
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) it;
        // Ends the refresh animation after 2000 ms whatever the device returns.
        smartRefreshLayout.finishRefresh(2000);
        ConnectionStateManager.Companion.getInstance().sendHomeQuery(this.fragment.selectedDate);
        this.fragment.reloadTemps();
        AppLogger.log("初始化首页数据  下拉 ");
    }
}
