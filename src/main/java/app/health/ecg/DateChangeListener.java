/*
 * Date picker listener that stores the picked date on the health fragment and then reloads the
 * fragment's data.
 */
package app.health.ecg;

import com.tellatra.baoswatch.function.main.health.HealthFragment;
import com.tellatra.baoswatch.view.DateView.DateSelectView;

import java.util.Date;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class DateChangeListener implements DateSelectView.onDateChageListener {
    public final HealthFragment fragment;

   public  DateChangeListener(HealthFragment frg){
this.fragment = frg;
   }

    @Override
    public void OnChage(Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        HealthFragment healthFragment = fragment;
        Objects.requireNonNull(healthFragment);
        Intrinsics.checkNotNullParameter(date, "<set-?>");
        // The date is stored before the reload is triggered. A null date or fragment stops at the
        // checks above and leaves selectedDate unchanged.
        healthFragment.selectedDate = date;
        fragment.loadData();
    }
}
