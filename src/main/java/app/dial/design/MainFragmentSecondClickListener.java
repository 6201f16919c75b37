/*
 * A click handler that acts only while the fragment's scaleSelected flag is set. It then calls
 * CommonHelpers.postIntPair with 0, 2 and the default EventBus; taps before that flag is set are
 * ignored.
 */
package app.dial.design;

import android.view.View;

import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.function.dialDesign.MainFragment;

import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;

public final class MainFragmentSecondClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public MainFragmentSecondClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MainFragment this$0 = fragment;
        final int DEFAULT_POSITION = MainFragment.DEFAULT_POSITION;

        // Throws a null-parameter exception if the listener was built with a null fragment.
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (this$0.scaleSelected) {
            CommonHelpers.postIntPair(0, 2, EventBus.getDefault());
        }
    }
}
