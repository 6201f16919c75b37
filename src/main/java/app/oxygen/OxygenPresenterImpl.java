/*
 * Loads one day's blood-oxygen readings and finds the highest and lowest values. It sends that
 * range, then the full list, to the attached OxygenView if there is one.
 */
package app.oxygen;

import com.tellatra.baoswatch.bean.BOBean;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.Date;
import java.util.List;

public class OxygenPresenterImpl implements OxygenPresenter {

    public OxygenView view;

    @Override
    public void attachView(OxygenView rootView) {
        this.view = rootView;
    }

    @Override
    public void loadOxygen(Date date) {
        // OxygenQuery sets no ordering, so the list order, and which of several tied entries is
        // found first, is whatever the query returns.
        List<BOBean> data = RealmExtensionsKt.query(new BOBean(), new OxygenQuery(date));
        // first entry with the highest value
        BOBean maxValue = null;
        for (BOBean bean : data) {
            if (maxValue == null || maxValue.getBloodOxygen() < bean.getBloodOxygen()) {
                maxValue = bean;
            }
        }
        // first entry with the lowest value
        BOBean minValue = null;
        for (BOBean bean : data) {
            if (minValue == null || minValue.getBloodOxygen() > bean.getBloodOxygen()) {
                minValue = bean;
            }
        }
        // Both are null only when the day has no readings; the view then gets a 0 to 0 range and
        // an empty list.
        if (maxValue == null || minValue == null) {
            if (view != null) {
                view.showOxygenRange(0, 0);
            }
        } else {
            if (view != null) {
                view.showOxygenRange(maxValue.getBloodOxygen(), minValue.getBloodOxygen());
            }
        }
        if (view != null) {
            view.showOxygenList(data);
        }
    }

    @Override
    public void clear() {
        this.view = null;
    }
}
