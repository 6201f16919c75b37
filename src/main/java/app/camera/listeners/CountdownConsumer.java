/*
 * An RxJava consumer that writes a countdown digit into the activity's ttv_number text view, one
 * digit per emitted tick.
 */
package app.camera.listeners;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.res.ResourceIds;

import com.tellatra.baoswatch.function.camera.CameraActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import io.reactivex.functions.Consumer;

public final class CountdownConsumer implements Consumer {

    public final CameraActivity activity;

    public CountdownConsumer(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        AppCompatActivity activity = this.activity;
        Long tick = (Long) obj;
        TextView view = (ThemeTextView) activity.findViewById(ResourceIds.ttv_number);
        // Shows 4 minus the tick, so ticks 0, 1, 2, 3 show 4, 3, 2, 1. The emission is cast to
        // Long, and a value of any other type throws ClassCastException.
        view.setText(String.valueOf(4 - tick.longValue()));
    }
}
