/*
 * Pairs a numeric error code and message with a Bluetooth device; the constructor leaves device
 * null until it is assigned.
 */
package ble.model;

import android.bluetooth.BluetoothDevice;

public class ErrorInfo {
  public int code;
  public String message;
  public BluetoothDevice device;

  public ErrorInfo(int code, String message) {
    this.code = code;
    this.message = message;
  }

  @Override public String toString() {
    return "ErrorInfo{" +
        "code=" + code +
        ", message='" + message + '\'' +
        ", device=" + device +
        '}';
  }
}
