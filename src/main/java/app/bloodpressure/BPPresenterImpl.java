/*
 * Loads one day's blood-pressure readings and pushes them to the attached BPView. It first sends a
 * summary of the highest-systolic and the lowest-diastolic readings with their times, then sends
 * the full list. attachView and clear mark the span during which results reach a view.
 */
package app.bloodpressure;

import app.util.DateUtils;

import com.tellatra.baoswatch.bean.BPBean;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.Date;
import java.util.List;

public final class BPPresenterImpl implements BPPresenter {

    /**
     * Null before attachView and after clear; each push below checks it, so a load with no view
     * attached drops its results.
     */
    public BPView view;

    @Override
    public void attachView(BPView rootView) {
        this.view = rootView;
    }

    @Override
    public void loadBloodPressure(Date date) {
        // BloodPressureQuery sorts newest first, so the first entry kept on a tie below is the
        // most recent reading.
        List<BPBean> data = RealmExtensionsKt.query(new BPBean(), new BloodPressureQuery(date));
        // first entry with the highest systolic value
        BPBean maxSbp = null;
        for (BPBean bean : data) {
            // The strict comparison keeps the earlier entry on ties: systolic 120, 135, 135 picks
            // the first 135.
            if (maxSbp == null || maxSbp.getSbp() < bean.getSbp()) {
                maxSbp = bean;
            }
        }
        // first entry with the lowest diastolic value
        BPBean minDbp = null;
        for (BPBean bean : data) {
            if (minDbp == null || minDbp.getDbp() > bean.getDbp()) {
                minDbp = bean;
            }
        }
        // Both are null only when the day has no readings; the view then gets placeholder texts
        // and an empty list.
        if (maxSbp == null || minDbp == null) {
            if (view != null) {
                view.showSummary("00.0 \u2103", "-- : --", "00.0 \u2103", "-- : --");
            }
        } else {
            if (view != null) {
                // Each side shows the full systolic/diastolic pair of its chosen reading, e.g.
                // 135/88, not just the extreme value.
                String maxText = maxSbp.getSbp() + "/" + maxSbp.getDbp();
                view.showSummary(
                        maxText, DateUtils.formatWithPattern(maxSbp.getDate(), "HH:mm"),
                        minDbp.getSbp() + "/" + minDbp.getDbp(), DateUtils.formatWithPattern(minDbp.getDate(), "HH:mm")
                );
            }
        }
        if (view != null) {
            view.showBloodPressureList(data);
        }
    }

    @Override
    public void clear() {
        this.view = null;
    }
}
