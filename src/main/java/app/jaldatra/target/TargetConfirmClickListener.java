/*
 * Opens a dialog for entering the target temperature compensation value. The dialog is held in an
 * ObjectRef shared with TargetValueDialogListener, which validates the input and dismisses the
 * dialog. The entry field's hint shows the activity's current target temperature.
 */
package app.jaldatra.target;

import android.view.View;
import android.widget.EditText;

import app.ble2.DeviceDataManager;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.jaldaTra.TargetTemperatureActivity;
import com.tellatra.baoswatch.view.CommonDialog;

import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * 打开目标温度输入框的点击事件
 */
public final class TargetConfirmClickListener implements View.OnClickListener {
    public final TargetTemperatureActivity activity;

    @Override
    public final void onClick(View view) {
        ObjectRef<CommonDialog> dialog = new ObjectRef<>();
        dialog.element = new CommonDialog(activity, false, false, true)
                .setTitle(activity.getString(R.string.target_temperature_compensation));

        // The device info's BLE name, or an empty string when it is null, is passed to setText
        // after the dialog is shown.
        String account = DeviceDataManager.Companion.getInstance().getDeviceInfo().getBleName();
        if (account == null) {
            account = "";
        }

        dialog.element.setOnClickBottomListener(new TargetValueDialogListener(dialog, activity));

        dialog.element.show();
        EditText etAccount = (EditText) dialog.element.findViewById(R.id.et_account);
        if (etAccount != null) {
            etAccount.setHint("" + activity.targetTemperature);
        }
        dialog.element.setText(account);
    }

    public TargetConfirmClickListener(TargetTemperatureActivity activity) {
        this.activity = activity;
    }
}
