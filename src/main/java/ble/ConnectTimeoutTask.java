package ble;

import c.u.a.command.BleBluetooth;

/**
 * Armed when a connection attempt starts: if the link is still connecting when it runs, the
 * attempt is given up and reported as failed.
 */
public final class ConnectTimeoutTask implements Runnable {
    public final BleBluetooth bleBluetooth;

    public ConnectTimeoutTask(BleBluetooth bleBluetooth) {
        this.bleBluetooth = bleBluetooth;
    }

    @Override
    public void run() {
        // The task is cleared first, so setConnectionState does not try to remove a task that has
        // already run.
        bleBluetooth.connectTimeoutTask = null;
        // A link that has already connected or failed is left alone.
        if (bleBluetooth.connectionState == BleBluetooth.STATE_CONNECTING) {
            bleBluetooth.closeConnection();
            bleBluetooth.setConnectionState(BleBluetooth.STATE_FAILED);
        }
    }
}
