/*
 * Runnable that swaps a TodayDataItem's payload for a new StepBean and asks the fragment's adapter
 * to redraw just that row, found by its position in the fragment's items list.
 */
package app.today;

import androidx.recyclerview.widget.RecyclerView;

import app.home.presenter.TodayDataItem;
import app.util.AppLogger;

import com.tellatra.baoswatch.bean.StepBean;
import com.tellatra.baoswatch.function.main.today.TodayFragment;

import kotlin.jvm.internal.Intrinsics;

public final class TodayDataRefreshTask implements Runnable {
   public final TodayFragment this$0;
   public final TodayDataItem $todayData;
   public final StepBean $stepBean;

   public TodayDataRefreshTask(TodayFragment fragment, TodayDataItem todayData, StepBean stepBean) {
      this.this$0 = fragment;
      this.$todayData = todayData;
      this.$stepBean = stepBean;
   }

   @Override
   public final void run() {
      TodayFragment fragment_this = this.this$0;
      TodayDataItem todayData$delegate = this.$todayData;
      StepBean stepBean$delegate = this.$stepBean;
       Intrinsics.checkNotNullParameter(fragment_this, "this$0");
       Intrinsics.checkNotNullParameter(todayData$delegate, "$todayData");
      // TodayDataItem does not override equals, so indexOf finds this exact object. If the item
      // has left the list the result is -1, and that value is passed on unchanged.
      int position = fragment_this.items.indexOf(todayData$delegate);
      todayData$delegate.itemData = stepBean$delegate;
      AppLogger.info("设置数据 " + stepBean$delegate + "  刷新视图");
      AppLogger.info("坐标查询   " + position + " ");
      RecyclerView.Adapter adapter = fragment_this.adapter;
      // With no adapter yet, the data is still replaced but no redraw is requested.
      if (adapter != null) {
         adapter.notifyItemChanged(position);
      }

   }
}
