package app.ble.gatt.task;

import app.decoder.stream.LockQueue;
import app.ble.lib.common.task.Task;
import app.ble.lib.device.gatt.base.operation.GattOperation;

import com.goodix.ble.libble.v2.impl.BleGattX;
import com.goodix.ble.libble.v2.impl.BleRemoteDevice;

/**
 * A task that operates on the gatt of a remote device while it holds the device's operation lock.
 *
 * -> cancel releases the operation lock.
 */
public abstract class GattTask extends Task implements GattOperation, LockQueue.Releasable {

    /**
     * Default timeout of 31000 ms, returned to the task runner from startTask.
     */
    public int timeoutMs = 31000;

    public BleRemoteDevice device;
    // Task will operate the gatt object.
    public BleGattX gatt;

    @Override
    public final int startTask() {

        BleRemoteDevice device = this.device;
        // Without a target device the task fails at once and returns 0 instead of a timeout.
        if (device == null) {
            fail("Target remote device is null.");
            return 0;
        }

        BleGattX gatt = device.c_4;
        this.gatt = gatt;

        // claimSlot always returns true, so startTask returns here and execution starts only
        // through onReleased.
        if (claimSlot()) {
            return timeoutMs;
        }
        this.execute2();

        return this.timeoutMs;
    }

    @Override
    public void cancel() {
        // Releasing the lock lets the next queued task run; device must be non-null here.
        device.i.release(this);
    }

    /**
     * Claims the device's operation lock, or queues this task while another task holds it.
     *
     * @return always true.
     */
    public boolean claimSlot() {

        LockQueue queue = device.i;

        boolean isBlocked = true;

        // claim gatt lock.
        synchronized (queue) {
            // Ownership is decided under the queue monitor so two tasks cannot both become owner.
            if (queue.owner == null) {
                queue.owner = this;
                isBlocked = false;
            } else {
                queue.queue.add(this);
            }
        }

        // onReleased is called outside the lock so the timer start and executor handoff do not
        // hold the monitor.
        if (!isBlocked) {
            // The lock was free, so run right away.
            onReleased(queue);

            queue.pending.onAcquired(this);
        }
        return true;
    }

    /**
     * Execute the task. Where the actual operation is done.
     */
    public abstract int execute2();

    @Override
    public void onReleased(LockQueue from) {
        // The timer starts only when the lock is held, so queued time does not count against the
        // timeout.
        startTimer();
        getExecutor().execute(this::execute2);
    }
}
