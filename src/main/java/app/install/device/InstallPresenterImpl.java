/*
 * Fills the device settings view from the shared DeviceInfo, the connection state and preferences.
 * loadDeviceInfo shows the battery first, then reads the bind and connection flags. From them it
 * picks the status and button texts, the version and the last sync time, and pushes all of them to
 * the view. The scan callbacks tie it to device scanning: start reloads the stored wrist flag into
 * the view, and stop refreshes the whole panel. The wrist flag is cached here, persisted under
 * IS_WRIST and forwarded to the current device manager when one exists.
 */
package app.install.device;

import app.base.callback.DeviceManager;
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

public final class InstallPresenterImpl implements InstallPresenter {

    public final InstallView view;
    /**
     * Cached copy of the IS_WRIST preference; setWrist sets it and each scan start reloads it.
     */
    public boolean wrist;

    public InstallPresenterImpl(InstallView mView) {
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
        // A missing name shows as an empty string rather than null.
        if (addressBle == null) addressBle = "";

        boolean connected = ConnectionStateManager.Companion.getInstance().isConnected();
        // This placeholder is kept when the device is unbound or when no sync date is recorded.
        String syncTime = "- -";
        String deviceState;
        String resourceChecked;
        // Example: bound but disconnected gives the not-connected state, the disconnect button
        // text, an empty version and a formatted sync time if one exists. Unbound gives
        // not-connected, the connect button text, an empty version and "- -".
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
        boolean pointerSupport = PreferenceStore.instance.getBoolean("POINTER_SUPPORT_NOT", false);
        view.setPointerSupport(pointerSupport);

    }



    @Override
    public void loadBattery() {
        Integer battery = DeviceDataManager.Companion.getInstance().getDeviceInfo().getBattery();
        // With no battery reading, the view keeps whatever it last showed.
        if (battery != null) {
            int intValue = battery.intValue();
            view.setBattery(battery);
        }

    }

    @Override
    public boolean isBind2() {
        DeviceInfo info = DeviceDataManager.Companion.getInstance().getDeviceInfo();
        return info.isBind();

    }

    @Override
    public boolean isWrist() {
        return wrist;
    }

    @Override
    public void setWrist(boolean wrist2) {

        wrist = wrist2;

        PreferenceStore.instance.write("IS_WRIST", wrist2);

        // Without a current manager, the flag is only cached and stored.
        DeviceManager manager = ConnectionStateManager.Companion.getInstance().currentManager;
        if (manager != null) {
            manager.setConnectMode(false, wrist2);

        }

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
