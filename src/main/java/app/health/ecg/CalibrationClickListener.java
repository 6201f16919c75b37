/*
 * Click handler that opens the calibration screen from the health fragment.
 */
package app.health.ecg;

import android.view.View;

import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.function.ecg.CalibrationActivity;
import com.tellatra.baoswatch.function.main.health.HealthFragment;

import kotlin.jvm.internal.Intrinsics;

public final class CalibrationClickListener implements View.OnClickListener {
    public final HealthFragment fragment;

    @Override
    public final void onClick(View it) {
        BaseFragment baseFragment = fragment;
        int i = HealthFragment.INITIAL_PAGE;
        Intrinsics.checkNotNullParameter(baseFragment, "this$0");
        // The clicked view is ignored, and a null fragment fails the check above. Otherwise the
        // fragment starts CalibrationActivity through its openActivity helper.
        baseFragment.openActivity(CalibrationActivity.class);
    }

    public CalibrationClickListener(HealthFragment fragment) {

        this.fragment = fragment;
    }
}
