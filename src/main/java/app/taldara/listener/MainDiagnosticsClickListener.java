/*
 * Click handler that asks the Talda Ra temperature fragment to open the diagnostics screen and
 * keeps no state of its own.
 */
package app.taldara.listener;

import android.view.View;

import com.tellatra.baoswatch.function.diagnostics.DiagnosticsActivity;
import com.tellatra.baoswatch.function.main.tempTaldaRa.TempTaldaRaFragment;

public final class MainDiagnosticsClickListener implements View.OnClickListener {
    public final TempTaldaRaFragment fragment;

    public MainDiagnosticsClickListener(TempTaldaRaFragment tempTaldaRaFragment) {
        this.fragment = tempTaldaRaFragment;
    }

    @Override
    public final void onClick(View it) {
        // The fragment starts the activity; this handler passes only the target class.
        this.fragment.openActivity(DiagnosticsActivity.class);
    }
}
