/*
 * Handles the two buttons of the location dialog: OK starts an RxPermissions request and then
 * dismisses, while Cancel only dismisses.
 */
package app.sport.listeners;

import com.tellatra.baoswatch.function.main.startSport.StartSportFragment;
import com.tellatra.baoswatch.view.CommonDialog;

import java.util.Arrays;

// Requests the location permission when the dialog is confirmed.
public final class PermissionDialogListener implements CommonDialog.OnClickBottomListener {
    public final StartSportFragment this$0;
    public final String[] $permissions;
    public final CommonDialog $this_apply;

    @Override
    public void onOkClick() {
        StartSportFragment fragment = this.this$0;
        String[] permissions = this.$permissions;
        // requestEach emits one result per requested permission to SportPermissionConsumer, and a
        // failure goes to PermissionErrorConsumer. The array is copied for the varargs call.
        new com.tbruyelle.rxpermissions2.RxPermissions(fragment).requestEach(Arrays.copyOf(permissions, permissions.length)).subscribe(new SportPermissionConsumer(fragment), PermissionErrorConsumer.INSTANCE);
        this.$this_apply.dismiss();
    }

    public PermissionDialogListener(StartSportFragment fragment, String[] permissions, CommonDialog dialog) {
        this.this$0 = fragment;
        this.$permissions = permissions;
        this.$this_apply = dialog;
    }

    @Override
    public void onCancelClick() {
        this.$this_apply.dismiss();
    }
}
