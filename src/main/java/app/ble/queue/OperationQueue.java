/*
 * Sends queued operations one at a time through QueueCallback.writeCharacteristic, taking them
 * from urgent, normal and low queues chosen by credit counters that reset when a queue is served
 * and grow while it waits. A non-low operation stays current after it is sent and blocks further
 * sends while it is current; if nothing clears it, QueueTask fires 5 s later, reports it through
 * onTimeout, clears it and runs processQueue again. Low operations and those with a null payload
 * are cleared at once. When nothing is current but the queues are not empty, processQueue reposts
 * itself to the main looper.
 */
package app.ble.queue;

import android.content.Context;
import android.os.Handler;

import app.ble.Priority;
import app.log.Logger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class OperationQueue {
    public Logger logger = Logger.get();
    /**
     * Callers add to these directly; each processQueue pass takes at most one operation, from
     * whichever queue the credit rules pick.
     */
    public ConcurrentLinkedQueue<Operation> urgentQueue = new ConcurrentLinkedQueue<>();
    public ConcurrentLinkedQueue<Operation> normalQueue = new ConcurrentLinkedQueue<>();
    public ConcurrentLinkedQueue<Operation> lowQueue = new ConcurrentLinkedQueue<>();

    /**
     * Credits start at 10, 5 and 1 and reset to those values when their queue is served; while a
     * queue waits, urgent gains 5 per pick from another queue, normal and low gain 1.
     */
    public int urgentCredit = 10;
    public int normalCredit = 5;
    public int lowCredit = 1;

    /**
     * Non-null means a non-low write is awaiting its response; processQueue does nothing until it
     * is cleared, for example by QueueTask after 5 s.
     */
    public Operation currentOperation;
    public Timer timer;
    public QueueCallback callback;
    /**
     * Guards currentOperation, queue selection, credit updates and timer replacement.
     */
    public Object lock = new Object();
    /**
     * Used only to reach the main looper when processQueue runs again.
     */
    public Context context;

    public class QueueTask extends TimerTask {
        @Override
        public void run() {
            logger.debug("ble", "Cannot receive response. Timeout");
            // Reports the timed-out operation before clearing it, then starts the next one on the
            // timer's thread.
            callback.onTimeout(currentOperation);
            synchronized (lock) {
                currentOperation = null;
            }
            processQueue();
        }
    }

    /**
     * Cancels the pending timeout but keeps the reference; processQueue creates a new timer right
     * after calling this.
     */
    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public interface QueueCallback {
        void onTimeout(Operation operation);
        void writeCharacteristic(byte[] payload);
    }

    public interface Operation {
        String getName();
        Priority getPriority();
        byte[] getPayload();
    }

    public OperationQueue(Context context, QueueCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public final void processQueue() {
        logger.debug("ble", "this:" + this);
        synchronized (lock) {
            if (currentOperation != null) {
                logger.debug("ble", "Operation already running.");
                return;
            }
            Operation op = null;
            logger.debug("ble", "Process BLE queues.");
            // Urgent is served when its credit is at least both others. With urgent and normal
            // waiting and low empty, starting from 10 and 5: each urgent pick adds 1 to normal, so
            // after six urgent picks normal reaches 11, beats urgent's 10 and is served; urgent
            // then holds 15 and normal is back to 5, so the six-to-one pattern repeats.
            if (!urgentQueue.isEmpty() &&
                    urgentCredit >= normalCredit &&
                    urgentCredit >= lowCredit) {
                logger.debug("ble", "Process Urgent queue.");
                op = urgentQueue.poll();
                urgentCredit = 10;
                if (!normalQueue.isEmpty()) {
                    normalCredit += 1;
                }
                if (!lowQueue.isEmpty()) {
                    lowCredit += 1;
                }
            } else if (!normalQueue.isEmpty() &&
                    (lowQueue.isEmpty() ||
                            (normalCredit >= urgentCredit &&
                                    normalCredit >= lowCredit))) {
                // With the low queue empty, normal is served regardless of credits; otherwise its
                // credit must be at least both others.
                logger.debug("ble", "Process Normal queue.");
                op = normalQueue.poll();
                if (!urgentQueue.isEmpty()) {
                    urgentCredit += 5;
                }
                normalCredit = 5;
                if (!lowQueue.isEmpty()) {
                    lowCredit += 1;
                }
            } else if (!lowQueue.isEmpty()) {
                // Low is served whenever neither branch above took an operation.
                logger.debug("ble", "Process Low queue.");
                op = lowQueue.poll();
                if (!urgentQueue.isEmpty()) {
                    urgentCredit += 5;
                }
                if (!normalQueue.isEmpty()) {
                    normalCredit += 1;
                }
                lowCredit = 1;
            }
            currentOperation = op;
            if (currentOperation != null) {
                logger.debug("ble", "Process operation: " + op.getName());
                byte[] payload = currentOperation.getPayload();
                // A null payload drops the operation without sending or retrying it.
                if (payload != null) {
                    callback.writeCharacteristic(payload);
                    // 响应
                    if (currentOperation.getPriority() != Priority.Low) {
                        // Cancelling the old timer keeps an earlier timeout from firing against
                        // this operation.
                        cancelTimer();
                        timer = new Timer();
                        timer.schedule(new QueueTask(), 5000);
                    } else {
                        currentOperation = null;
                    }
                } else {
                    logger.debug("ble", "Payload NULL.");
                    currentOperation = null;
                }
            } else {
                logger.debug("ble", "No operations to write.");
            }
            // When nothing is awaiting a response but work remains, processing continues in a new
            // main-looper message 1 ms later rather than by recursion, so each send runs in its
            // own pass with the lock released in between.
            if (currentOperation == null && (!urgentQueue.isEmpty() ||
                    !normalQueue.isEmpty() ||
                    !lowQueue.isEmpty())) {
                logger.debug("ble", "Run queue again.");
                Handler handler = new Handler(context.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        processQueue();
                    }
                }, 1);
            }
        }
        logger.debug("ble", "exit processQueue");
    }
}
