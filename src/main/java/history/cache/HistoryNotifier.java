/*
 * Fans history events out to a list of listeners, and is itself a listener so HistoryManager can
 * call it directly. Each callback wraps its record in an event object. dispatch runs that event at
 * once on the main thread, and otherwise posts it to the looper of the thread that created the
 * notifier.
 */
package history.cache;

import android.os.Handler;
import android.os.Looper;

import com.jieli.bluetooth_connect.bean.history.HistoryRecord;

import java.util.ArrayList;
import java.util.List;

public class HistoryNotifier extends HistoryListener {
    public final List<HistoryListener> listeners = new ArrayList<>();
    /**
     * Bound to the creating thread's looper, which need not be the main looper.
     */
    public final Handler handler = new Handler(Looper.myLooper());

    @Override
    public void onRecordAdded(HistoryRecord record) {
        dispatch(new RecordAddedEvent(this, record));
    }

    @Override
    public void onRecordUpdated(HistoryRecord record) {
        dispatch(new RecordUpdatedEvent(this, record));
    }

    @Override
    public void onRecordChanged(HistoryRecord record) {
        dispatch(new RecordChangedEvent(this, record));
    }

    public final void dispatch(ListenerEvent event) {
        EventDispatcher dispatcher = new EventDispatcher(event);
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            handler.post(dispatcher);
        } else {
            dispatcher.run();
        }
    }

    public class EventDispatcher implements Runnable {
        public final ListenerEvent event;

        public EventDispatcher(ListenerEvent event) {
            this.event = event;
        }

        @Override
        public void run() {
            if (listeners.isEmpty() || null == event) return;
            // Iterates over a copy so a listener can add or remove listeners during its callback
            // without a ConcurrentModificationException.
            ArrayList<HistoryListener> list = new ArrayList<>(listeners);
            for (HistoryListener l : list) {
                event.notifyListener(l);
            }
        }
    }

    public abstract static class ListenerEvent {
        public abstract void notifyListener(HistoryListener listener);
    }
}
