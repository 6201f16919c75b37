/*
 * Opens the diagnostics screen when a view on the home fragment is clicked, by passing the
 * activity class to the fragment's openActivity.
 */
package app.home.listener;

import android.view.View;

import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.function.diagnostics.DiagnosticsActivity;
import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DiagnosticsOpenListener implements View.OnClickListener {

    public DiagnosticsOpenListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    private final HomeFragment fragment;

    @Override
    public final void onClick(View it) {
        // The fragment is held as a BaseFragment because openActivity is called on that type; the
        // clicked view is not used.
        BaseFragment this$0 = fragment;
        int defaultType = HomeFragment.DEFAULT_TYPE;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.openActivity(DiagnosticsActivity.class);
    }
}
