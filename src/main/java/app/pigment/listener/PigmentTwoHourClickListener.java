/*
 * Switches the fragment's range selector to the two-hour entry. It shows only iv_two_hour, loads
 * data through loadRecentTemps for the fragment's selectedDate, and then stores range type 2 on
 * the fragment.
 */
package app.pigment.listener;

import android.view.View;
import android.widget.ImageView;

import app.res.ResourceIds;

import com.tellatra.baoswatch.function.main.tempPig.TempPigmentFragment;

public final class PigmentTwoHourClickListener implements View.OnClickListener {
    public final TempPigmentFragment fragment;

    public PigmentTwoHourClickListener(TempPigmentFragment tempPigmentFragment) {
        this.fragment = tempPigmentFragment;
    }

    @Override
    public final void onClick(View it) {
        // The five indicators are looked up again from the fragment's view on every click.
        ImageView iv_half_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_half_hour);
        ImageView iv_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_hour);
        ImageView iv_two_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_two_hour);
        ImageView iv_five_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_five_hour);
        ImageView iv_twelve_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_twelve_hour);
        // iv_two_hour gets 0 (View.VISIBLE) and the other four get 8 (View.GONE).
        iv_half_hour.setVisibility(8);
        iv_hour.setVisibility(8);
        iv_two_hour.setVisibility(0);
        iv_five_hour.setVisibility(8);
        iv_twelve_hour.setVisibility(8);
        // This load is keyed to selectedDate, so the two-hour range shows data around the chosen
        // day rather than the current time.
        this.fragment.loadRecentTemps(this.fragment.selectedDate);
        // rangeType is updated after the load, not before it.
        this.fragment.rangeType = 2;
    }
}
