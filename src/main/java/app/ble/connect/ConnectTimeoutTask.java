/*
 * Fires 6 s after a successful state check, resetting the owner's failedAttempts to 0 and
 * cancelling and clearing its reconnectTimer.
 */
package app.ble.connect;

import java.util.TimerTask;

public class ConnectTimeoutTask extends TimerTask {
    public final ClassicConnection owner;
    public ConnectTimeoutTask(ClassicConnection owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.failedAttempts = 0;
        owner.reconnectTimer.cancel();
        owner.reconnectTimer = null;
    }
}
