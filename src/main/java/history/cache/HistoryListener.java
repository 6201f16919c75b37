/*
 * Record-event callbacks that default to no-ops, so a subclass overrides only the events it
 * handles.
 */
package history.cache;

import com.jieli.bluetooth_connect.bean.history.HistoryRecord;

public abstract class HistoryListener {

    public void onRecordAdded(HistoryRecord record) {

    }

    public void onRecordUpdated(HistoryRecord record) {

    }

    public void onRecordChanged(HistoryRecord record) {

    }
}
