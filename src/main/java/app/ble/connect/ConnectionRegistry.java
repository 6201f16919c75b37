/*
 * Process-wide holder of ConnectionListeners keyed by string, created lazily by ClassicConnection
 * under instanceLock. notifyFailure passes the status to every registered listener while holding
 * the registry's monitor, the same monitor ClassicConnection holds for its onConnected and onRetry
 * broadcasts.
 */
package app.ble.connect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectionRegistry {
	
	public static ConnectionRegistry instance;
    public static Object instanceLock = new Object();
	
	public ConcurrentHashMap<String, ConnectionListener> listeners;
	
	public ConnectionRegistry() {
		listeners = new ConcurrentHashMap<>();
	}
	
	public void notifyFailure(int status) {
        synchronized(this) {
            for(Map.Entry<String, ConnectionListener> entry 
                    : listeners.entrySet()) {
                entry.getValue().onFailed(status);
            }
        }
    }	
}
