/*
 * Opens DiagnosticsActivity through HelpActivity.openActivity when clicked; the listener keeps the
 * help activity only to make that call.
 */
package help.ui;

import android.view.View;

import com.tellatra.baoswatch.function.diagnostics.DiagnosticsActivity;
import com.tellatra.baoswatch.function.help.HelpActivity;

public final class HelpDiagnosticsClickListener implements View.OnClickListener {
  public final HelpActivity activity;

  public HelpDiagnosticsClickListener(HelpActivity activity) {
    this.activity = activity;
  }

  /** 诊断功能 */
  @Override
  public final void onClick(View v) {
    activity.openActivity(DiagnosticsActivity.class);
  }
}
