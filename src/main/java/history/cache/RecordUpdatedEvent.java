/*
 * Carries one record to each listener's onRecordUpdated when HistoryNotifier dispatches it to its
 * listeners.
 */
package history.cache;

import com.jieli.bluetooth_connect.bean.history.HistoryRecord;

public class RecordUpdatedEvent extends HistoryNotifier.ListenerEvent {
    public final HistoryRecord record;

    public RecordUpdatedEvent(HistoryNotifier notifier, HistoryRecord record) {
        this.record = record;
    }

    @Override
    public void notifyListener(HistoryListener listener) {
        listener.onRecordUpdated(record);
    }
}
