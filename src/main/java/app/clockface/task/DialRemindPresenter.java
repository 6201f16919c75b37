/*
 * Presenter that loads the stored reminds for the current device and hands them to an attached
 * view. attachView stores the view and clear drops it, so loadReminds only queries and logs once
 * clear has run.
 */
package app.clockface.task;

import app.home.presenter.RemindListPresenter;
import app.home.presenter.RemindListView;
import app.ble2.DeviceDataManager;
import app.callback3.ResultPayload;
import app.util.AppLogger;
import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.bean.RemindBean;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DialRemindPresenter implements RemindListPresenter {
    public RemindListView view;

    @Override
    public void attachView(RemindListView payload) {
        RemindListView rootView = (RemindListView) payload;
        Intrinsics.checkNotNullParameter(rootView, "mRootView");
        this.view = rootView;
    }

    @Override
    public void clear() {
        this.view = null;
    }

    @Override
    public void loadReminds() {
        // The filter comes from DialRemindQuery: reminds whose bleMac equals the current device
        // address and whose remind flag is false.
        List queryFor = RealmExtensionsKt.query(new RemindBean(null, false, null,
                false, null, null, null, null, null,
                null, null, 2047, null), DialRemindQuery.INSTANCE);

        // Logs the device address and the number of matches before the view is updated.
        String message = CommonHelpers.newBuilderWithString("address ").append(DeviceDataManager.Companion.getInstance().getDeviceInfo().getBleAddress()).append("   queryRemind  ").append(queryFor.size()).toString();

        AppLogger.log(message);

        RemindListView view = this.view;
        if (view != null) {
            // Converting to a set drops duplicate entries while keeping first-seen order, and the
            // view then gets a mutable list.
            view.showReminds(kotlin.collections.CollectionsKt.toMutableList(kotlin.collections.CollectionsKt.toSet(queryFor)));
        }

    }
}
