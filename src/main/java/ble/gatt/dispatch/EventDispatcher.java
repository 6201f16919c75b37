/*
 * Delivers GATT-side events to every registered GattEventListener, with the same main-thread
 * hand-off as the other dispatchers in this package. Callers build an Event subclass and pass it
 * to dispatch. dispatch runs a DispatchTask at once on the main thread or posts it there. The task
 * snapshots the listener list and calls the event's dispatch for each non-null entry.
 */
package ble.gatt.dispatch;

import android.os.Handler;
import android.os.Looper;

import ble.listener.gatt.GattEventListener;

import com.jieli.bluetooth_connect.bean.history.HistoryRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class EventDispatcher {
    public final List<GattEventListener> listeners = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The anonymous Event captures neither type nor historyRecord, and its dispatch only checks
     * the listener for null.
     */
    public void notifyRecord(int type, HistoryRecord historyRecord) {
        dispatch(new Event() {
            @Override
            public void dispatch(GattEventListener listener) {
                Objects.requireNonNull(listener);
            }
        });
    }



    public final void dispatch(Event event) {
        DispatchTask dispatchTask = new DispatchTask(event);
        // Listeners are always notified on the main thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            handler.post(dispatchTask);
        } else {
            dispatchTask.run();
        }
    }

    public class DispatchTask implements Runnable {
        public final Event event;

        @Override
        public void run() {
            if (!listeners.isEmpty() && this.event != null){
                // The copy is taken when the task runs, so list changes made by a listener during
                // delivery do not disturb this loop.
                ArrayList<GattEventListener> listenerList = new ArrayList<>(listeners);
                listenerList.forEach(listener -> {
                    // Null entries are skipped here, unlike in the other two dispatch tasks.
                    if (listener != null){
                        event.dispatch(listener);
                    }
                });
            }
        }

        public DispatchTask(Event event){
            this.event = event;
        }
    }

    public abstract static class Event {
        public abstract void dispatch(GattEventListener listener);
    }
}
