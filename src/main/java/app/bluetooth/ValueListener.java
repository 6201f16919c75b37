/*
 * Callback that receives one value, either as an int or as a double.
 */
package app.bluetooth;

public interface ValueListener {
    void onIntReceived(int value);
    void onDoubleReceived(double value);
}
