/*
 * Forwards each date picked in a DateSelectView to the owning TodayFragment's setDate.
 */
package app.today;

import com.tellatra.baoswatch.function.main.today.TodayFragment;
import com.tellatra.baoswatch.view.DateView.DateSelectView;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class DateChangeListener implements DateSelectView.onDateChageListener {
   public final TodayFragment this$0;

   public DateChangeListener(TodayFragment fragment) {
      this.this$0 = fragment;
   }

   @Override
   public void OnChage(Date date) {
      // Throws before the fragment is touched if the callback supplies a null date.
      Intrinsics.checkNotNullParameter(date, "date");
      TodayFragment fragment_this = this.this$0;
      fragment_this.setDate(date);
   }
}
