/*
 * Click handler that shows the CommonDialog captured when it was built; a null dialog makes the
 * Kotlin parameter check throw NullPointerException on the tap instead of showing anything.
 */
package app.dial2;

import android.view.View;

import com.tellatra.baoswatch.function.dialNewDesign.CustomDialActivity;
import com.tellatra.baoswatch.view.CommonDialog;

import kotlin.jvm.internal.Intrinsics;

public final class DialShowClickListener implements View.OnClickListener {
    public final CommonDialog $dialog;

    public DialShowClickListener(CommonDialog commonDialog) {
        this.$dialog = commonDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CommonDialog commonDialog = this.$dialog;
        int defaultPageIndex = CustomDialActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(commonDialog, "$dialog");
        commonDialog.show();
    }
}
