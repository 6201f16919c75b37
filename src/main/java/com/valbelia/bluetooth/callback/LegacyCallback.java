package com.valbelia.bluetooth.callback;

/** Listener handed to KCTBluetoothManager.setDilog for the SDK's legacy dialog switch; the SDK keeps no use of it. */
public interface LegacyCallback {
}
