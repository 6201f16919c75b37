/*
 * Month picker click handler for the sport screen. It stores the clicked month's date as the
 * fragment's selectedDate, makes that entry the only selected one in the list, and refreshes the
 * adapter. It then writes the month name and year into the date label. Once a presenter exists, it
 * reloads sport data for that date and the fragment's selectedModel.
 */
package app.sport.listener;

import android.view.View;
import android.widget.TextView;

import app.res.ResourceIds;
import app.util.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.bean.SportMonthBean;
import com.tellatra.baoswatch.function.main.sport.DateSelectAdapter;
import com.tellatra.baoswatch.function.main.sport.SportFragment;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class SportDateClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final DateSelectAdapter $dateSelectAdapter;
    public final List<SportMonthBean> $dateList;
    public final String[] $monthArr;
    public final SportFragment this$0;

    public SportDateClickListener(SportFragment $receiver, List<SportMonthBean> $dateList, DateSelectAdapter $dateSelectAdapter, String[] $monthArr) {
        this.this$0 = $receiver;
        this.$dateList = $dateList;
        this.$dateSelectAdapter = $dateSelectAdapter;
        this.$monthArr = $monthArr;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter $noName_0, View $noName_1, int pos) {
        SportFragment fragment = this.this$0;
        List<SportMonthBean> dateList = this.$dateList;
        DateSelectAdapter dateSelectAdapter = this.$dateSelectAdapter;
        String[] monthArr = this.$monthArr;
        // pos must be a valid index into dateList, or get throws.
        Date date = dateList.get(pos).getDate();
        fragment.selectedDate = date;
        // mark only the clicked month as selected
        Iterator<SportMonthBean> iterator = dateList.iterator();
        // Every flag is cleared first so that exactly one entry is selected, whatever earlier
        // clicks left set.
        while (iterator.hasNext()) {
            iterator.next().setSelect(false);
        }
        dateList.get(pos).setSelect(true);
        dateSelectAdapter.notifyDataSetChanged();
        View root = fragment.getView();
        TextView dateView = (ThemeTextView) (root == null ? null : root.findViewById(ResourceIds.tv_date_str));
        // Subtracting 1 maps a 1-based month onto the array. Month 3 reads monthArr[2], which
        // gives that name, a space and the year.
        dateView.setText(monthArr[DateUtils.getMonth(fragment.selectedDate) - 1] + " " + DateUtils.getYear(fragment.selectedDate));
        // The presenter field is checked before getPresenter() is called, so the reload is skipped
        // while the presenter is unset.
        if (fragment.presenter != null) {
            fragment.getPresenter().loadSportData(fragment.selectedDate, fragment.selectedModel);
        }
    }
}
