/*
 * Carries one record to each listener's onRecordChanged, which HistoryManager's saveRecord
 * triggers after an update.
 */
package history.cache;

import com.jieli.bluetooth_connect.bean.history.HistoryRecord;

public class RecordChangedEvent extends HistoryNotifier.ListenerEvent {
    public final HistoryRecord record;

    public RecordChangedEvent(HistoryNotifier notifier, HistoryRecord record) {
        this.record = record;
    }

    @Override
    public void notifyListener(HistoryListener listener) {
        listener.onRecordChanged(record);
    }
}
