/*
 * Maps the select bar's segment index to a page of the statistics pager.
 */
package app.melvilin;

import androidx.viewpager.widget.ViewPager;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.sportStatistics.SportStatisticsActivity;
import com.tellatra.baoswatch.view.SelectBar;

/** Week / month / year segment tapped: shows the matching statistics page. */
public final class SelectBarClickListener implements SelectBar.OnClickListener {
    public final SportStatisticsActivity activity;

    public SelectBarClickListener(SportStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int index) {
        ViewPager pager = activity.findViewById(R.id.nvp_detail);
        // The index must name an existing fragment; an out-of-range tap, or a layout without the
        // pager, is ignored.
        if (pager != null && index >= 0 && index < activity.fragments.size()) {
            pager.setCurrentItem(index);
        }
    }
}
