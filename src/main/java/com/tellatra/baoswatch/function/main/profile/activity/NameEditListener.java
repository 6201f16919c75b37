/*
 * Handles the two buttons of the name dialog that UserInfoActivity.showNameDialog opens. OK checks
 * the typed name and either stores it or warns; Cancel only dismisses. Both buttons reach the same
 * dialog through the shared Ref.ObjectRef.
 */
package com.tellatra.baoswatch.function.main.profile.activity;

import android.widget.EditText;

import app.ble2.DeviceDataManager;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.view.CommonDialog;

import kotlin.jvm.internal.Ref;

public final class NameEditListener implements CommonDialog.OnClickBottomListener {
    public final Ref.ObjectRef<CommonDialog> dialogRef;
    public final UserInfoActivity activity;

    public NameEditListener(Ref.ObjectRef<CommonDialog> dialogRef, UserInfoActivity activity) {
        this.dialogRef = dialogRef;
        this.activity = activity;
    }

    @Override
    public void onOkClick() {
        EditText editText = dialogRef.element.getEditText();
        String name = String.valueOf(editText == null ? null : editText.getText());
        // A name longer than 20 characters only shows a toast and leaves the dialog open for
        // correction, while 20 or fewer is accepted.
        if (name.length() > 20) {
            UserInfoActivity activity = this.activity;
            String message = activity.getString(R.string.user_info_chage_message);
            activity.showToast(message);
        } else {
            // The name goes into the activity's own userInfo, which is saved and redrawn before
            // the dialog closes.
            this.activity.userInfo.setName(name);
            DeviceDataManager.Companion.getInstance().saveUserInfoWithNotify(this.activity.userInfo, false);
            this.activity.showName();
            dialogRef.element.dismiss();
        }
    }

    @Override
    public void onCancelClick() {
        dialogRef.element.dismiss();
    }
}
