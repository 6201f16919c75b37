/*
 * Opens FeedBackActivity through HelpActivity.openActivity when clicked; the listener holds the
 * help activity only for that call and keeps no other state.
 */
package help.ui;

import android.view.View;

import com.tellatra.baoswatch.function.help.HelpActivity;
import com.tellatra.baoswatch.function.help.feedback.FeedBackActivity;

public final class HelpFeedbackClickListener implements View.OnClickListener {
  public final HelpActivity activity;

  public HelpFeedbackClickListener(HelpActivity activity) {
    this.activity = activity;
  }

  /** 点击进入意见反馈界面 */
  @Override
  public final void onClick(View v) {
    activity.openActivity(FeedBackActivity.class);
  }
}
