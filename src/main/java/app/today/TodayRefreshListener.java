package app.today;

import app.ble2.BleDeviceManager;
import app.home.presenter.HomePresenterImpl;
import app.util.AppLogger;

import com.tellatra.baoswatch.function.main.today.TodayFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import r.t.c.Intrinsics;

/**
 * Pull-to-refresh handler: updates connection state, asks the device for data and reloads local
 * data.
 */
public final class TodayRefreshListener implements c.z.a.b.d.e.f {
   public final TodayFragment this$0;

   public TodayRefreshListener(TodayFragment fragment) {
      this.this$0 = fragment;
   }

   @Override
   public final void a(c.z.a.b.d.b.f refreshLayout) {
      TodayFragment fragment_this = this.this$0;
      int DEFAULT_TYPE = TodayFragment.DEFAULT_TYPE;
      Intrinsics.checkNotNullParameter(fragment_this, "this$0");
      Intrinsics.checkNotNullParameter(refreshLayout, "it");
      BleDeviceManager.Companion manager = BleDeviceManager.Companion;
      fragment_this.updateConnectState(manager.getInstance().isConnected());
      AppLogger.Companion.info("启用刷新方法  下拉 ");
      SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) refreshLayout;
      // Ends the refresh animation after 2000 ms whether or not the device answers.
      smartRefreshLayout.l(2000);
      manager.getInstance().sendHomeQuery(fragment_this.currentDate);
      AppLogger.Companion.info("初始化首页数据  下拉 ");
      // On the first pull the presenter is only created and attached; data loads on a later pull.
      if (fragment_this.presenter != null) {
         AppLogger.Companion.info("初始化首页数据 setDate ");
         fragment_this.getPresenter().loadBpData(fragment_this.currentDate);
      } else {
         HomePresenterImpl presenter$delegate = new HomePresenterImpl();
          Intrinsics.checkNotNullParameter(presenter$delegate, "<set-?>");
         fragment_this.presenter = presenter$delegate;
         fragment_this.getPresenter().deliver(fragment_this);
      }

   }
}
