/*
 * Listener pair told when a scan begins and when it ends.
 */
package app.base.callback;

public interface ScanCallbacks {
    void onScanStarted();

    void onScanStopped();
}
