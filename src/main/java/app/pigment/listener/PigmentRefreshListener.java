package app.pigment.listener;

import app.ble2.BleDeviceManager;
import app.util.AppLogger;

import com.tellatra.baoswatch.function.main.tempPig.TempPigmentFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Pull-to-refresh handler: refreshes the connection state and requests home data for the selected
 * date.
 */
public final class PigmentRefreshListener implements c.z.a.b.d.e.f {
    public final TempPigmentFragment fragment;

    public PigmentRefreshListener(TempPigmentFragment tempPigmentFragment) {
        this.fragment = tempPigmentFragment;
    }

    @Override
    public final void a(c.z.a.b.d.b.f it) {
        // The connection indicator updates before the query is sent.
        this.fragment.updateConnectState(BleDeviceManager.Companion.getInstance().isConnected());
        AppLogger.Logger logger = AppLogger.companion;
        logger.log("启用刷新方法  下拉 ");
        // Assumes the refresh source is a SmartRefreshLayout; any other type fails the cast.
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) it;
        // Ends the refresh animation after 2000 ms whatever the device returns.
        smartRefreshLayout.l(2000);
        BleDeviceManager.Companion.getInstance().sendHomeQuery(this.fragment.selectedDate);
        logger.log("初始化首页数据  下拉 ");
    }
}
