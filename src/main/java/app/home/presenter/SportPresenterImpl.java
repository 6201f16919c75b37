/*
 * Reads SportBean rows from Realm, newest date first, and pushes them to an attached SportView.
 * loadBleSportData filters by the device's BLE address only. loadSportData filters by date and
 * type, then totals time, distance and calories and counts records and distinct days before
 * sending the summary and the list. The view field is the only state: attachView sets it and clear
 * nulls it. Each UI call is skipped while the view is null, but the query still runs.
 */
package app.home.presenter;

import app.ble2.DeviceDataManager;
import app.helpers.CommonHelpers;
import app.util.AppLogger;
import app.util.UnitUtils;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.SportBean;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import io.realm.Sort;

public final class SportPresenterImpl implements SportPresenter {

    public SportView view;

    @Override
    public void attachView(SportView mRootView) {
        view = mRootView;
    }

    @Override
    public void clear() {
        view = null;
    }

    @Override
    public void loadBleSportData() {
        String address = DeviceDataManager.Companion.getInstance().getDeviceInfo().getBleAddress();

        SportBean realmModel = new SportBean();
        // The empty SportBean tells the krealm extension which class to query; the list comes back
        // sorted by date, descending.
        List<SportBean> sportList = RealmExtensionsKt.querySorted(realmModel, "date",
                Sort.DESCENDING, new SportByAddressQuery(address));

        if (view != null) {
            view.showBleSports(sportList);
        }

    }

    @Override
    public void loadSportData(Date date, int type) {

        AppLogger.info("查询运动 date " + date + "  type  " + type);
        String address = CommonHelpers.getBleAddress(DeviceDataManager.Companion);
        SportBean objectClass = new SportBean();
        List<SportBean> sportList = RealmExtensionsKt.querySorted(objectClass, "date",
                Sort.DESCENDING, new SportByDateQuery(date, type, address));

        AppLogger.info("查询运动  " + sportList.size() + " ");


        long sportTime = 0;
        float distance = 0;
        float calories = 0;
        int dayCount;

        HashSet<Object> dateSet = new HashSet<>();

        for (SportBean sport : sportList) {

            AppLogger.info("查询运动 sport = " + sport + " ");

            sportTime += sport.getSportTime();
            distance += sport.getDistance();
            calories += sport.getCalories();

            // Days go into a set so that repeats count once: records on days 5, 5 and 6 give a
            // dayCount of 2.
            dateSet.add(sport.getDay());
        }

        dayCount = dateSet.size();

        String sumStr = AppApplciation.getAppContext().getResources().getString(R.string.sport_total);

        String distanceNum = sumStr + " " + UnitUtils.formatDistance(distance) + " "
                + UnitUtils.getDistanceUnit();


        if (view != null) {
            // Integer division drops the remainder, so a total sportTime of 150 becomes "2".
            String sTime = String.valueOf(sportTime / 60);
            String size = String.valueOf(sportList.size());
            String days = String.valueOf(dayCount);

            DecimalFormat df = CommonHelpers.newDecimalFormat("0.00", "formart", "0.00");
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            // Forcing '.' keeps the calorie text the same in locales whose default decimal
            // separator is a comma. With the 0.00 pattern, 12.5 prints as 12.50.
            symbols.setDecimalSeparator('.');
            df.setDecimalFormatSymbols(symbols);

            String calorieNum = df.format(Float.valueOf(calories));
            view.showSportSummary(sTime, distanceNum, size, days, calorieNum);

        }

        if (view != null) {
            view.showSportList(sportList);
        }

    }
}
