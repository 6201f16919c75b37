/*
 * Click handler that opens DiagnosticsActivity from the owning fragment.
 */
package app.today;

import android.view.View;

import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.function.diagnostics.DiagnosticsActivity;
import com.tellatra.baoswatch.function.main.today.TodayFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DiagnosticsClickListener implements View.OnClickListener {
   public final TodayFragment this$0;

   public DiagnosticsClickListener(TodayFragment fragment) {
      this.this$0 = fragment;
   }

   @Override
   public final void onClick(View view) {
      // Assigning a TodayFragment to a BaseFragment variable compiles because TodayFragment is a
      // subtype; openActivity is declared on BaseFragment.
      BaseFragment fragment_this = this.this$0;
      Intrinsics.checkNotNullParameter(fragment_this, "this$0");
      fragment_this.openActivity(DiagnosticsActivity.class);
   }
}
