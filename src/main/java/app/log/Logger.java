/*
 * Logs each message to the Android log and, when the listener list is non-empty, also queues it as
 * a LogEntry. The inner LogWriter thread drains that queue while running is true, sleeping 1 ms
 * whenever it is empty. It hands each entry to every listener while holding the listeners lock.
 * The shared instance field is what get() returns and what the transports use.
 */
package app.log;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import app.log.listener.LogListener;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Logger {
    public static Logger instance = new Logger();

    public LogWriter writer;
    public boolean running;
    public ArrayList<LogListener> listeners;
    public ConcurrentLinkedQueue<LogEntry> pending;

    public Logger() {
        this.running = false;
        this.listeners = new ArrayList<>();
        this.pending = new ConcurrentLinkedQueue<>();
    }

    /**
     * While no listener is registered, entries are discarded, though the Android log call in each
     * level method has already run.
     */
    public void enqueue(int priority, String tag, String msg) {
        if (listeners.isEmpty()) {
            return;
        }
        pending.add(new LogEntry(priority, tag, msg));
    }

    public static Logger get() {
        return instance;
    }

    public void debug(@NonNull String tag, @NonNull String msg) {
        Log.d(tag, msg);
        // Levels queued here are verbose 1, debug 2 and error 5.
        enqueue(2, tag, msg);
    }

    public void verbose(@NonNull String tag, @NonNull String msg) {
        Log.v(tag, msg);
        enqueue(1, tag, msg);
    }

    public void error(@NonNull String tag, @NonNull String msg) {
        Log.e(tag, msg);
        enqueue(5, tag, msg);
    }

    public class LogWriter extends Thread {
        @Override
        public void run() {
            while (running) {
                if (pending.isEmpty()) {
                    SystemClock.sleep(1);
                } else {
                    while (running && !pending.isEmpty()) {
                        LogEntry entry = pending.poll();
                        if (entry == null) {
                            continue;
                        }

                        synchronized (listeners) {
                            for (LogListener listener : listeners) {
                                listener.onLogEntry(entry);
                            }
                        }
                    }
                }
            }
        }
    }
}
