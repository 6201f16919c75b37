/*
 * Loads reminder text rows for the current device through RemindQuery and hands them to the
 * attached view with duplicates removed. attachView and clear set and null the view field, which
 * is the only state.
 */
package app.remind2;

import app.ble2.DeviceDataManager;
import app.util.AppLogger;

import com.tellatra.baoswatch.bean.RemindTextBean;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.List;

public final class RemindTextPresenterImpl implements RemindTextPresenter {

    public RemindTextView view;

    @Override
    public void attachView(RemindTextView mRootView) {
        view = mRootView;
    }

    @Override
    public void clear() {
        view = null;
    }

    @Override
    public void loadRemindTexts() {

        RemindTextBean realmModel = new RemindTextBean();

        List<RemindTextBean> remindBleList = RealmExtensionsKt.query(realmModel, RemindQuery.INSTANCE);
        AppLogger.info("address " + DeviceDataManager.Companion.getInstance().getDeviceInfo().getBleAddress() + "   queryRemind  " + remindBleList.size());
        if (view != null) {
            // toSet drops entries that are equal under RemindTextBean's equals and keeps
            // first-seen order, so [a, b, a] becomes [a, b].
            view.showRemindTexts(kotlin.collections.CollectionsKt.toMutableList(kotlin.collections.CollectionsKt.toSet(remindBleList)));
        }
    }

}
