package app.sport.listeners;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.startSport.GpsSportActivity;
import com.hanks.htextview.evaporate.EvaporateTextView;

import app.res.ResourceIds;
import app.util.AppLogger;

// Speaks and animates each step of the 3-2-1-go count-down.
public final class CountDownConsumer implements q.a.n0.g {
    public final GpsSportActivity this$0;

    @Override
    public final void accept(Object o) {
        GpsSportActivity activity = this.this$0;
        Long tick = (Long) o;
        // Ticks 0 to 3 map to 3, 2, 1, 0; 0 means "go".
        long remaining = 3 - tick;
        AppLogger.instance.log("doOnNext: index = " + remaining);
        String indexText = String.valueOf(remaining);
        // At zero the localized "go" text is spoken and animated instead of the number.
        if (remaining == 0L) {
            String goText = activity.getString(R.string.gpssport_go);
            activity.speak(goText);
            // Animate the count-down text
            c.n.a.b.d animation = ((EvaporateTextView) activity.findViewById(ResourceIds.ttv_count_down)).a_4;
            // The animation change is posted to the view's thread rather than applied directly.
            animation.e.post(new c.n.a.b.c_2(animation, goText));
        }
        // Numbers outside 1 to 3, from later ticks, are neither spoken nor shown.
        if (1L <= remaining && remaining <= 3L) {
            activity.speak(indexText);
            c.n.a.b.d animation = ((EvaporateTextView) activity.findViewById(ResourceIds.ttv_count_down)).a_4;
            animation.e.post(new c.n.a.b.c_2(animation, indexText));
        }
    }

    public CountDownConsumer(GpsSportActivity activity) {
        this.this$0 = activity;
    }
}
