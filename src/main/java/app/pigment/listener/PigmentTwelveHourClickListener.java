/*
 * Switches the fragment's range selector to the twelve-hour entry. It shows iv_twelve_hour, hides
 * the four other indicators, loads twelve-hour temperatures for the fragment's selectedDate, and
 * then records range type 4 on the fragment.
 */
package app.pigment.listener;

import android.view.View;
import android.widget.ImageView;

import app.res.ResourceIds;

import com.tellatra.baoswatch.function.main.tempPig.TempPigmentFragment;

public final class PigmentTwelveHourClickListener implements View.OnClickListener {
    public final TempPigmentFragment fragment;

    public PigmentTwelveHourClickListener(TempPigmentFragment tempPigmentFragment) {
        this.fragment = tempPigmentFragment;
    }

    @Override
    public final void onClick(View it) {
        // The lookups use the fragment's view as it is at click time; nothing is cached in the
        // listener.
        ImageView iv_half_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_half_hour);
        ImageView iv_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_hour);
        ImageView iv_two_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_two_hour);
        ImageView iv_five_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_five_hour);
        ImageView iv_twelve_hour = this.fragment.getView() == null ? null : (ImageView) this.fragment.getView().findViewById(ResourceIds.iv_twelve_hour);
        // With 8 as View.GONE and 0 as View.VISIBLE, iv_twelve_hour is the single indicator left
        // on screen.
        iv_half_hour.setVisibility(8);
        iv_hour.setVisibility(8);
        iv_two_hour.setVisibility(8);
        iv_five_hour.setVisibility(8);
        iv_twelve_hour.setVisibility(0);
        // This range follows the date the user selected, not the current time.
        this.fragment.loadTwelveHourTemps(this.fragment.selectedDate);
        // The range type changes only after loadTwelveHourTemps has been called.
        this.fragment.rangeType = 4;
    }
}
