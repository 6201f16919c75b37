/*
 * Receives LogEntry objects delivered by Logger's writer thread, and also supplies a name.
 */
package app.log.listener;

import app.log.LogEntry;

public interface LogListener {
    void onLogEntry(LogEntry entry);
    String getName();
}
