/*
 * Validates the value typed into the target temperature dialog. OK accepts a number no higher than
 * 107 when the unit preference is 1, and no higher than 42 otherwise. It stores the number in the
 * activity's targetTemperature, refreshes the shown text and dismisses the dialog. Invalid input
 * shows a toast and keeps the dialog open, and Cancel only dismisses.
 */
package app.jaldatra.target;

import android.widget.EditText;

import app.util.PreferenceStore;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.jaldaTra.TargetTemperatureActivity;
import com.tellatra.baoswatch.view.CommonDialog;

import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * 对话框的监听
 */
public final class TargetValueDialogListener implements CommonDialog.OnClickBottomListener {
    public final ObjectRef<CommonDialog> dialog;
    public final TargetTemperatureActivity activity;

    @Override
    public void onOkClick() {
        EditText edAccount = dialog.element.getEdAccount();
        // A missing edit field gives the string "null", which fails parsing and shows the toast;
        // empty input does nothing and leaves the dialog open.
        String strEdit = String.valueOf(edAccount == null ? null : edAccount.getText());
        if (!strEdit.equals("")) {
            try {
                Float.parseFloat(strEdit);
            } catch (NumberFormatException e) {
                activity.showToast(activity.getString(R.string.correct_temperature_value));
                return;
            }

            // 华氏度上限 107，摄氏度上限 42
            if (PreferenceStore.instance.getInt("CURR_UNIT_TEMP", 0) == 1) {
                // Input is in the unit currently shown, so the limit depends on the unit setting.
                // Non-numeric input was rejected above; no lower bound is checked.
                if (Float.parseFloat(strEdit) > 107.0f) {
                    String string = activity.getString(R.string.correct_temperature_value);
                    activity.showToast(string);
                    return;
                }
            } else if (Float.parseFloat(strEdit) > 42.0f) {
                String string = activity.getString(R.string.correct_temperature_value);
                activity.showToast(string);
                return;
            }

            if (!strEdit.equals("")) {

                // The value stays in the unit shown on screen; TargetSaveClickListener converts it
                // to Celsius only when saving.
                activity.targetTemperature = Float.parseFloat(strEdit);
                activity.updateTemperatureText();
            }
            dialog.element.dismiss();
        }
    }

    public TargetValueDialogListener(ObjectRef<CommonDialog> dialog, TargetTemperatureActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onCancelClick() {
        dialog.element.dismiss();
    }
}
