/*
 * Deletes a feedback entry when a child view in a row is clicked, editing the activity's itemList
 * in place and handing that list back to the adapter.
 */
package app.feedback;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.function.help.feedback.FeedBackActivity;

public final class FeedBackItemRemoveListener implements BaseQuickAdapter.OnItemChildClickListener {
  public final FeedBackActivity activity;

  public FeedBackItemRemoveListener(FeedBackActivity activity) {
    this.activity = activity;
  }

  /** 移除被点击的条目并刷新列表 */
  @Override
  public final void onItemChildClick(BaseQuickAdapter adapter,
                      View view,
                      int position
  ) {
    // An empty list is left alone; otherwise position indexes itemList directly, so adapter rows
    // must match list order.
    if (!activity.itemList.isEmpty()) {
      activity.itemList.remove(position);
      adapter.setNewData(activity.itemList);
    }
  }
}
