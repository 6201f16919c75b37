/*
 * Fills the InstallPig view from the shared DeviceInfo and the connection state. loadDeviceInfo
 * shows the battery first, then picks the status and button texts from the bind and connection
 * flags. It adds the version only while connected and the last sync time only while bound. Scan
 * start reloads the stored IS_WRIST flag into the view, and scan stop refreshes the whole panel.
 */
package app.install.pig;

import app.ble2.ConnectionStateManager;
import app.ble2.DeviceDataManager;
import app.util.DateUtils;
import app.helpers.CommonHelpers;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.DeviceInfo;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class InstallPigPresenterImpl implements InstallPigPresenter {

    public final InstallPigView view;
    /**
     * Only onScanStarted writes this, from the IS_WRIST preference; nothing here changes or
     * persists it.
     */
    public boolean wrist;

    public InstallPigPresenterImpl(InstallPigView mView) {
        Intrinsics.checkNotNullParameter(mView, "mView");
        this.view = mView;
    }

    @Override
    public void loadDeviceInfo() {
        loadBattery();
        DeviceDataManager.Companion dataManager = DeviceDataManager.Companion;
        DeviceInfo info = dataManager.getInstance().getDeviceInfo();
        boolean bind = info.isBind();
        String addressBle = info.getBleName();
        String ble_connect_version = "";
        // A missing name shows as an empty string.
        if (addressBle == null) addressBle = "";

        boolean connected = ConnectionStateManager.Companion.getInstance().isConnected();
        // Stays as the placeholder when the device is unbound or when no sync date exists.
        String syncTime = "- -";
        String deviceState;
        String resourceChecked;
        // Example: bound and connected gives the success state, the disconnect button text, the
        // device version if present and the formatted sync time. Unbound gives not-connected, the
        // connect button text, an empty version and "- -".
        if (bind) {
            if (connected) {
                deviceState = CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.device_state_success, "getContext().resources.getString(id)");
                String ver = info.getVersion();
                if (ver != null) ble_connect_version = ver;
            } else {
                deviceState = CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.device_state_not_conn, "getContext().resources.getString(id)");
            }


            resourceChecked = CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.settings_disconn, "getContext().resources.getString(id)");

            Date syncDate = dataManager.getInstance().getDeviceInfo().getSyncDate();
            if (syncDate != null) syncTime = DateUtils.formatWithPattern(syncDate, "yyyy/MM/dd HH:mm");
        } else {
            deviceState = CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.device_state_not_conn, "getContext().resources.getString(id)");
            resourceChecked = CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.settings_conn, "getContext().resources.getString(id)");
        }


        view.setSyncTime(syncTime);
        view.setBind(connected);

        view.setDeviceState(addressBle, deviceState);
        view.setConnectText(resourceChecked);
        view.setVersion(ble_connect_version);

    }

    @Override
    public void loadBattery() {
        Integer battery = DeviceDataManager.Companion.getInstance().getDeviceInfo().getBattery();
        // A null reading leaves the view's battery untouched.
        if (battery != null) {
            int intValue = battery.intValue();
            view.setBattery(battery);
        }
    }

    @Override
    public boolean isBind3() {
        // Read fresh from the shared DeviceInfo on every call.
        DeviceInfo info = DeviceDataManager.Companion.getInstance().getDeviceInfo();
        return info.isBind();
    }

    @Override
    public void onScanStarted() {
        wrist = PreferenceStore.instance.getBoolean("IS_WRIST", false);
        view.setConnected(wrist);
    }

    @Override
    public void onScanStopped() {
        loadDeviceInfo();
    }

    @Override
    public void release() {

    }
}
