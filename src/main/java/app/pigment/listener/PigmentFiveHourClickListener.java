/*
 * Switches the fragment's range selector to the entry marked by iv_five_hour. It shows that
 * indicator, reloads the data through loadSixHourTemps for the fragment's selectedDate, and then
 * records range type 3. The fragment is the only shared state: the handler reads selectedDate and
 * writes rangeType.
 */
package app.pigment.listener;

import android.view.View;
import android.widget.ImageView;

import app.res.ResourceIds;

import com.tellatra.baoswatch.function.main.tempPig.TempPigmentFragment;

public final class PigmentFiveHourClickListener implements View.OnClickListener {
    public final TempPigmentFragment fragment;

    public PigmentFiveHourClickListener(TempPigmentFragment tempPigmentFragment) {
        this.fragment = tempPigmentFragment;
    }

    @Override
    public final void onClick(View it) {
        // All five indicators are looked up in the fragment's current view on every click rather
        // than cached, so the handler follows whatever view the fragment holds at that moment.
        ImageView iv_half_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_half_hour);
        ImageView iv_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_hour);
        ImageView iv_two_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_two_hour);
        ImageView iv_five_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_five_hour);
        ImageView iv_twelve_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_twelve_hour);
        // Visibility 8 is View.GONE and 0 is View.VISIBLE, so iv_five_hour is the only indicator
        // left shown.
        iv_half_hour.setVisibility(8);
        iv_hour.setVisibility(8);
        iv_two_hour.setVisibility(8);
        iv_five_hour.setVisibility(0);
        iv_twelve_hour.setVisibility(8);
        // Unlike the half-hour and hour handlers, this one loads relative to selectedDate, not the
        // current time.
        this.fragment.loadSixHourTemps(this.fragment.selectedDate);
        // rangeType is only updated after the load call has returned.
        this.fragment.rangeType = 3;
    }
}
