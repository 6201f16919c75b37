/*
 * Switches the fragment's range selector to the one-hour entry. It makes iv_hour the only visible
 * indicator, loads hourly temperatures up to the current time, and leaves range type 1 on the
 * fragment.
 */
package app.pigment.listener;

import android.view.View;
import android.widget.ImageView;

import app.res.ResourceIds;

import com.tellatra.baoswatch.function.main.tempPig.TempPigmentFragment;

import java.util.Date;

public final class PigmentHourClickListener implements View.OnClickListener {
    public final TempPigmentFragment fragment;

    public PigmentHourClickListener(TempPigmentFragment tempPigmentFragment) {
        this.fragment = tempPigmentFragment;
    }

    @Override
    public final void onClick(View it) {
        // The views are looked up fresh on each click from whatever view the fragment currently
        // has.
        ImageView iv_half_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_half_hour);
        ImageView iv_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_hour);
        ImageView iv_two_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_two_hour);
        ImageView iv_five_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_five_hour);
        ImageView iv_twelve_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_twelve_hour);
        // Only iv_hour gets 0 (View.VISIBLE); the rest get 8 (View.GONE).
        iv_half_hour.setVisibility(8);
        iv_hour.setVisibility(0);
        iv_two_hour.setVisibility(8);
        iv_five_hour.setVisibility(8);
        iv_twelve_hour.setVisibility(8);
        // Like the half-hour handler, this one uses the current time rather than selectedDate, so
        // a date chosen earlier has no effect on this range.
        this.fragment.loadHourTemps(new Date());
        // rangeType is written only after loadHourTemps returns.
        this.fragment.rangeType = 1;
    }
}
