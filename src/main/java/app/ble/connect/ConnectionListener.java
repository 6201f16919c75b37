/*
 * Callbacks for connection success, final failure with a status code, and the start of each retry.
 */
package app.ble.connect;

public interface ConnectionListener {
	void onConnected();
	void onFailed(int status);
	void onRetry();
}
