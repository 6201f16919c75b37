/*
 * Runs a Realm query sorted by ascending model and keeps the first record of each model in
 * insertion order. It hands the resulting list to the view only while one is attached.
 */
package app.melvilin;

import app.ble2.DeviceDataManager;

import com.tellatra.baoswatch.bean.SportBean;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * Reads the connected device's sport records (and records without a device address) and reports
 * the first record of every sport model, ordered by model.
 */
public final class SportStatisticsPresenter extends SportStatisticsPresenterBase {

    @Override
    public void loadSportModels() {
        // Final so the anonymous query block can capture it.
        final String macAddress = DeviceDataManager.Companion.getInstance().getDeviceInfo().getBleAddress();
        List<SportBean> records = RealmExtensionsKt.querySorted(new SportBean(), "model", Sort.ASCENDING,
                new Function1<RealmQuery<SportBean>, Object>() {
                    @Override
                    public Object invoke(RealmQuery<SportBean> query) {
                        // The group confines the OR to the two address tests, so a record matches
                        // on either the current device's address or an empty one.
                        return query.beginGroup()
                                .equalTo("macAddress", macAddress)
                                .or()
                                .equalTo("macAddress", "")
                                .endGroup();
                    }
                });
        // Insertion order keeps the ascending sort; for example, models 1, 1, 3 give entries for 1
        // and 3, each the first record read.
        Map<Integer, SportBean> byModel = new LinkedHashMap<>();
        for (SportBean bean : records) {
            if (!byModel.containsKey(bean.getModel())) {
                byModel.put(bean.getModel(), bean);
            }
        }
        // No view is attached after detachView, and then the result is dropped.
        if (view != null) {
            view.showSportModels(new ArrayList<>(byModel.values()));
        }
    }
}
