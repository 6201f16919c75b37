/*
 * Serves dial data for the custom dial screen. queryAll reads the connected device's BLE address
 * and loads the ZdDialModel rows matched by a MacAddressOnlyQuery built from it. getDialType reads
 * the screen type of the first stored ZdDialInfo. The constructor registers this presenter with
 * the view.
 */
package app.dial;

import app.ble2.DeviceDataManager;
import app.ble2.MacAddressOnlyQuery;

import com.tellatra.baoswatch.bean.ZdDialInfo;
import com.tellatra.baoswatch.bean.ZdDialModel;
import com.tellatra.baoswatch.function.details.DialCustomActivity;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.List;

public final class DialCustomPresenter implements DialListView {

    public final DialListContract view;

    /**
     * The contract passed in must be a DialCustomActivity, because the cast below fails on any
     * other implementation.
     */
    public DialCustomPresenter(DialListContract mView) {

        this.view = mView;

        ((DialCustomActivity) view).setPresenter(this);
    }

    @Override
    public List<ZdDialModel> queryAll() {
        String address = DeviceDataManager.Companion.getInstance().getDeviceInfo().getBleAddress();
        List<ZdDialModel> categories = RealmExtensionsKt.query(new ZdDialModel(), new MacAddressOnlyQuery(address));
        return categories;
    }

    @Override
    public int getDialType() {
        ZdDialInfo zdDialInfo = RealmExtensionsKt.queryFirst(new ZdDialInfo());
        // With no stored record, a fresh ZdDialInfo gets its id from incrementaID() but is never
        // saved here, so the screen type returned is that new object's default.
        if (zdDialInfo == null) {
            zdDialInfo = new ZdDialInfo();
            zdDialInfo.setId(zdDialInfo.incrementaID());
        }
        return zdDialInfo.getScreenType();
    }

    @Override
    public void onScanStarted() {

    }

    @Override
    public void onScanStopped() {
    }
}
