/*
 * Switches the fragment's range selector to the half-hour entry. It shows iv_half_hour, hides the
 * other four indicators, loads half-hour temperatures ending at the current time, and then stores
 * range type 0 on the fragment.
 */
package app.pigment.listener;

import android.view.View;
import android.widget.ImageView;

import app.res.ResourceIds;

import com.tellatra.baoswatch.function.main.tempPig.TempPigmentFragment;

import java.util.Date;

public final class PigmentHalfHourClickListener implements View.OnClickListener {
    public final TempPigmentFragment fragment;

    public PigmentHalfHourClickListener(TempPigmentFragment tempPigmentFragment) {
        this.fragment = tempPigmentFragment;
    }

    @Override
    public final void onClick(View it) {
        // Each indicator is fetched from the fragment's current view on every click, so nothing
        // stale is kept between clicks.
        ImageView iv_half_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_half_hour);
        ImageView iv_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_hour);
        ImageView iv_two_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_two_hour);
        ImageView iv_five_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_five_hour);
        ImageView iv_twelve_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_twelve_hour);
        // 0 is View.VISIBLE and 8 is View.GONE, so exactly one indicator is visible afterwards.
        iv_half_hour.setVisibility(0);
        iv_hour.setVisibility(8);
        iv_two_hour.setVisibility(8);
        iv_five_hour.setVisibility(8);
        iv_twelve_hour.setVisibility(8);
        // The half-hour view is anchored to new Date(), so it ignores the fragment's selectedDate,
        // unlike the two-, five- and twelve-hour handlers.
        this.fragment.loadHalfHourTemps(new Date());
        // The range type is set after the load, so the load runs while rangeType still holds the
        // old value.
        this.fragment.rangeType = 0;
    }
}
