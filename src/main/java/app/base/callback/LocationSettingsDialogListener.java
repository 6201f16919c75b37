/*
 * Bottom-button handler for a CommonDialog about location: OK opens the system location-source
 * settings screen and then closes the dialog, while Cancel only closes it.
 */
package app.base.callback;

import android.content.Intent;

import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.view.CommonDialog;

public final class LocationSettingsDialogListener implements CommonDialog.OnClickBottomListener {
    public final BaseActivity activity;
    public final CommonDialog dialog;

    public LocationSettingsDialogListener(BaseActivity baseActivity, CommonDialog commonDialog) {
        this.activity = baseActivity;
        this.dialog = commonDialog;
    }

    @Override
    public void onCancelClick() {
        this.dialog.dismiss();
    }

    @Override
    public void onOkClick() {
        this.activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        this.dialog.dismiss();
    }
}
