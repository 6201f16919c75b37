/*
 * Closes the connect activity it was built with whenever the attached view is clicked, with no
 * other cleanup done here.
 */
package app.connect;

import android.app.Activity;
import android.view.View;

import com.tellatra.baoswatch.function.connect.ConnectActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FinishClickListener implements View.OnClickListener {
    public final ConnectActivity activity;

    public FinishClickListener(ConnectActivity connectActivity) {
        this.activity = connectActivity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        int i = ConnectActivity.classInitTrigger;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }
}
