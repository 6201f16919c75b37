/*
 * Handles the two bottom buttons of the CommonDialog held by a CustomDialActivity. Cancel only
 * closes the dialog, while OK first runs the activity's optional save callback and then closes it.
 */
package app.dial2;

import com.tellatra.baoswatch.function.dialNewDesign.CustomDialActivity;
import com.tellatra.baoswatch.view.CommonDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DialDialogListener implements CommonDialog.OnClickBottomListener {
    public final CustomDialActivity this$0;

    public DialDialogListener(CustomDialActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // com.tellatra.baoswatch.view.CommonDialog.OnClickBottomListener
    public void onCancelClick() {
        CommonDialog commonDialog = this.this$0.dialog;
        if (commonDialog != null) {
            commonDialog.dismiss();
        } else {
            // The dialog is read from the activity on each click. If it was never assigned, this
            // raises an uninitialized-property error rather than a NullPointerException.
            Intrinsics.throwUninitializedPropertyAccessException("dialog");
            throw null;
        }
    }

    @Override // com.tellatra.baoswatch.view.CommonDialog.OnClickBottomListener
    public void onOkClick() {
        // The save callback runs before dismiss. So it has already taken effect even if the
        // dismiss step then fails on an unset dialog.
        Function0<Unit> callback = this.this$0.getOnSave();
        if (callback != null) {
            callback.invoke();
        }
        CommonDialog commonDialog = this.this$0.dialog;
        if (commonDialog != null) {
            commonDialog.dismiss();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("dialog");
            throw null;
        }
    }
}
