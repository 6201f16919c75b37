/*
 * Click handler that finishes the activity it was built with, whichever view was clicked.
 */
package app.base.callback;

import android.app.Activity;
import android.view.View;

import com.tellatra.baoswatch.base.BaseActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class FinishActivityClickListener implements View.OnClickListener {
    public final BaseActivity activity;

    public FinishActivityClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity act = this.activity;
        // Kotlin-style null check: a null activity fails here with an exception naming "this$0",
        // before finish() is reached.
        Intrinsics.checkNotNullParameter(act, "this$0");
        act.finish();
    }
}
