package app.home.listener;

import android.content.Intent;
import android.view.View;

import app.bus.event.MessageEvent;
import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.function.details.DetailsActivity;
import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Opens the details screen for the date shown on the home screen.
 */
public final class TodayDetailOpenListener implements View.OnClickListener {

    public TodayDetailOpenListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    private final HomeFragment fragment;

    @Override
    public final void onClick(View it) {
        HomeFragment this$0 = fragment;
        int defaultType = HomeFragment.DEFAULT_TYPE;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intent intent = new Intent(this$0.getActivity(),
                DetailsActivity.class);
        // The selected date is posted as a sticky "TodayDate" event after the launch call, so the
        // details screen still gets it when it registers.
        CommonHelpers.putExtraAndLaunch(intent, "TodayDataType", 0, this$0, intent).
                postSticky(new MessageEvent("TodayDate"
                        , this$0.selectedDate));
    }
}
