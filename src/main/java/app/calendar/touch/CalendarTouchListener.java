/*
 * Per-cell touch listener that binds one calendar Day and its adapter position to a view and
 * forwards every touch event to CalendarAdapter.onDayTouch.
 */
package app.calendar.touch;

import android.view.MotionEvent;
import android.view.View;

import com.tellatra.baoswatch.view.CalendarView.CalendarAdapter;
import com.tellatra.baoswatch.view.CalendarView.Day;

public final class CalendarTouchListener implements View.OnTouchListener {
    public final CalendarAdapter adapter;
    public final Day day;
    public final int position;

    public CalendarTouchListener(CalendarAdapter adapter, Day day, int position) {
        this.adapter = adapter;
        this.day = day;
        this.position = position;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        adapter.onDayTouch(day, position, view, event);
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs after the adapter is told.
        return false;
    }
}
