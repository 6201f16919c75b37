/*
 * Carries one record to each listener's onRecordAdded; the record may be null, as after
 * HistoryManager's pruning pass.
 */
package history.cache;

import com.jieli.bluetooth_connect.bean.history.HistoryRecord;

public class RecordAddedEvent extends HistoryNotifier.ListenerEvent {
    public final HistoryRecord record;

    public RecordAddedEvent(HistoryNotifier notifier, HistoryRecord record) {
        this.record = record;
    }

    @Override
    public void notifyListener(HistoryListener listener) {
        listener.onRecordAdded(record);
    }
}
