package app.sport.listeners;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.startSport.GpsSportActivity;
import com.hanks.htextview.evaporate.EvaporateTextView;

import app.res.ResourceIds;
import app.util.AppLogger;

// Speaks and animates each step of the 3-2-1-go count-down.
public final class CountDownConsumer implements io.reactivex.functions.Consumer {
    public final GpsSportActivity this$0;

    @Override
    public final void accept(Object o) {
        GpsSportActivity activity = this.this$0;
        Long tick = (Long) o;
        // Ticks 0 to 3 map to 3, 2, 1, 0; 0 means "go".
        long remaining = 3 - tick;
        AppLogger.log("doOnNext: index = " + remaining);
        String indexText = String.valueOf(remaining);
        // At zero the localized "go" text is spoken and animated instead of the number.
        if (remaining == 0L) {
            String goText = activity.getString(R.string.gpssport_go);
            activity.speak(goText);
            // Animate the count-down text
            // The animation change is posted to the view's thread rather than applied directly.
            ((EvaporateTextView) activity.findViewById(ResourceIds.ttv_count_down)).animateText(goText);
        }
        // Numbers outside 1 to 3, from later ticks, are neither spoken nor shown.
        if (1L <= remaining && remaining <= 3L) {
            activity.speak(indexText);
            ((EvaporateTextView) activity.findViewById(ResourceIds.ttv_count_down)).animateText(indexText);
        }
    }

    public CountDownConsumer(GpsSportActivity activity) {
        this.this$0 = activity;
    }
}
