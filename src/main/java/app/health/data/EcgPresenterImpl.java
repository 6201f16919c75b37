/*
 * Loads the ECG records stored in Realm for one day and the current device, newest first, and
 * hands them to the attached EcgView. Results are delivered only between attachView and clear.
 */
package app.health.data;

import app.ble2.DeviceDataManager;
import app.callback3.ResultPayload;
import app.helpers.CommonHelpers;
import app.util.AppLogger;
import app.util.DateUtils;

import com.tellatra.baoswatch.bean.ECGBean;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class EcgPresenterImpl implements EcgPresenter {

    /**
     * Null until attachView and again after clear; loadEcgData checks it, so a query that runs
     * without a view is only logged.
     */
    public EcgView view;

    @Override
    public void attachView(EcgView mRootView) {
        view = (EcgView)mRootView;

    }

    @Override
    public void clear() {
        view = null;
    }


    @Override
    public void loadEcgData(Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        // Records are matched on their stored day string by equality, so this pattern must be the
        // same one used when dateStr is written.
        String dateStr = DateUtils.formatWithPattern(date, "yyyy-MM-dd");
        String macAddress = CommonHelpers.getBleAddress(DeviceDataManager.Companion);
        List<ECGBean> list = RealmExtensionsKt.querySorted(new ECGBean(), "date", Sort.DESCENDING, new Function1() {

            @Override
            public Object invoke(Object obj) {
                RealmQuery query = (RealmQuery) obj;
                Intrinsics.checkNotNullParameter(query, "$this$querySorted");
                query.equalTo("dateStr", dateStr);
                query.equalTo("macAddress", macAddress);
                return Unit.INSTANCE;
            }
        });
        AppLogger.log(CommonHelpers.newBuilderWithString("getEcgData ").append(list.size()).append(' ').toString());

        EcgView ecgView = this.view;
        if (ecgView != null) {
            ecgView.showEcgData(list);

        }
    }
}
