/*
 * Click handler from DateSelectView that opens CalenderActivity for a result, passing the
 * fragment's currentDate as text under SELECT_DATE.
 */
package app.today;

import android.content.Intent;
import android.view.View;

import app.util.DateUtils;

import com.tellatra.baoswatch.function.calender.CalenderActivity;
import com.tellatra.baoswatch.function.main.today.TodayFragment;
import com.tellatra.baoswatch.view.DateView.DateSelectView;

import java.util.Calendar;
import java.util.Date;

public final class CalendarClickListener implements DateSelectView.ClickInterface {
   public final TodayFragment this$0;

   public CalendarClickListener(TodayFragment fragment) {
      this.this$0 = fragment;
   }

   @Override
   public void onClick(View view) {
      Intent findTargetDevice = new Intent(this.this$0.getActivity(), CalenderActivity.class);
      Date currentDate_this = this.this$0.currentDate;
      Calendar instance = Calendar.getInstance();
      instance.setTime(currentDate_this);
      // The dd-MM-yyyy pattern gives a two-digit day, a two-digit month and a four-digit year
      // joined by hyphens.
      findTargetDevice.putExtra("SELECT_DATE", DateUtils.formatWithPattern(instance.getTime(), "dd-MM-yyyy"));
      // Request code 1 is what the fragment receives in onActivityResult when CalenderActivity
      // returns a result.
      this.this$0.startActivityForResult(findTargetDevice, 1);
   }
}
