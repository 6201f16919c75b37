/*
 * Opens the details screen when the home fragment's trend view is clicked. It builds a
 * DetailsActivity intent, hands it to CommonHelpers.putExtraAndLaunch with "TodayDataType" set to
 * 0, and posts the fragment's selectedDate as a sticky "TodayDate" MessageEvent.
 */
package app.home.listener;

import android.content.Intent;
import android.view.View;

import app.bus.event.MessageEvent;
import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.function.details.DetailsActivity;
import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment;

import kotlin.jvm.internal.Intrinsics;

public final class TodayTrendOpenListener implements View.OnClickListener {

    public TodayTrendOpenListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    private final HomeFragment fragment;

    @Override
    public final void onClick(View v) {
        HomeFragment this$0 = fragment;
        int defaultType = HomeFragment.DEFAULT_TYPE;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        Intent intent = new Intent(this$0.getActivity(),
                DetailsActivity.class);
        // The extra value 0 and the event name match the other home listeners that open
        // DetailsActivity, so this view sends the same data as they do.
        CommonHelpers.putExtraAndLaunch(intent, "TodayDataType", 0, this$0, intent)
                .postSticky(new MessageEvent("TodayDate"
                        , this$0.selectedDate));
    }
}
