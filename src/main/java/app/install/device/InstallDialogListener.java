/*
 * Handles the install screen's confirmation dialog. OK resets the connection state, refreshes the
 * device panel and clears stored device settings; cancel just closes.
 */
package app.install.device;

import app.ble2.ConnectionStateManager;
import app.util.AppLogger;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.main.install.InstallFragment;
import com.tellatra.baoswatch.view.CommonDialog;

public final class InstallDialogListener implements CommonDialog.OnClickBottomListener {
    public final CommonDialog dialog;
    public final InstallFragment fragment;

    public InstallDialogListener(CommonDialog v,InstallFragment frg ) {
        this.dialog = v;
        this.fragment = frg;
    }

    @Override
    public void onOkClick() {
        // The reset comes first because loadDeviceInfo reads isConnected from the same manager, so
        // the panel shows the state after the reset.
        ConnectionStateManager.Companion.getInstance().resetState();

        InstallPresenter presenter = fragment.presenter;
        // The fragment's presenter may be null. Then the panel is not refreshed, but the stored
        // values below are still cleared.
        if (presenter != null) {
            presenter.loadDeviceInfo();
        }

        // The dial sizes are zeroed and the three support flags are set to false, alongside the
        // connection reset.
        PreferenceStore.instance.write("dio_size_windth",0);
        PreferenceStore.instance.write("dio_size_high",0);
        PreferenceStore.instance.write("dio_size_side",0);
        PreferenceStore.instance.write("device_support_contact",(Boolean)false);
        PreferenceStore.instance.write("device_support_hr",(Boolean)false);
        PreferenceStore.instance.write("device_support_agps",(Boolean)false);

        AppLogger.log("输出3");

        dialog.dismiss();
    }

    @Override
    public void onCancelClick() {
        dialog.dismiss();
    }
}
