/*
 * Holds one log record, with a numeric level, a tag and a message, as queued by Logger.
 */
package app.log;

import java.util.Calendar;

public class LogEntry {
    public int level;
    public String tag;
    public String message;

    public LogEntry(int priority, String tag, String message) {
        Calendar.getInstance().getTime();
        this.level = priority;
        this.tag = tag;
        this.message = message;
    }
}
