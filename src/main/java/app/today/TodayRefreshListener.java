/*
 * Pull-to-refresh handler for the today screen. It updates the connection state, ends the refresh
 * animation after a delay, and sends a home query for currentDate through ConnectionStateManager.
 * It then reloads home data through the presenter, or creates and attaches a presenter if none
 * exists.
 */
package app.today;

import app.ble2.ConnectionStateManager;
import app.home.presenter.HomePresenterImpl;
import app.util.AppLogger;

import com.tellatra.baoswatch.function.main.today.TodayFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import kotlin.jvm.internal.Intrinsics;

public final class TodayRefreshListener implements com.scwang.smart.refresh.layout.listener.OnRefreshListener {
   public final TodayFragment this$0;

   public TodayRefreshListener(TodayFragment fragment) {
      this.this$0 = fragment;
   }

   @Override
   public final void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
      TodayFragment fragment_this = this.this$0;
      Intrinsics.checkNotNullParameter(fragment_this, "this$0");
      Intrinsics.checkNotNullParameter(refreshLayout, "it");
      ConnectionStateManager.Companion manager = ConnectionStateManager.Companion;
      fragment_this.updateConnectState(manager.getInstance().isConnected());
      AppLogger.info("启用刷新方法  下拉 ");
      // The cast assumes a SmartRefreshLayout; any other RefreshLayout implementation throws
      // ClassCastException.
      SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) refreshLayout;
      // The argument is a delay in milliseconds, so the spinner closes 2000 ms later however long
      // the queries take.
      smartRefreshLayout.finishRefresh(2000);
      manager.getInstance().sendHomeQuery(fragment_this.currentDate);
      AppLogger.info("初始化首页数据  下拉 ");
      if (fragment_this.mPresenter != null) {
         AppLogger.info("初始化首页数据 setDate ");
         fragment_this.getMPresenter().loadHomeData(fragment_this.currentDate);
      } else {
         // On this branch the new presenter is only attached; loadHomeData is not called on this
         // pull.
         HomePresenterImpl presenter$delegate = new HomePresenterImpl();
          Intrinsics.checkNotNullParameter(presenter$delegate, "<set-?>");
         fragment_this.mPresenter = presenter$delegate;
         fragment_this.getMPresenter().attachView(fragment_this);
      }

   }
}
