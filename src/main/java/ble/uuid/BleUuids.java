/*
 * Holds the default Bluetooth UUIDs, each a 16-bit id placed inside the standard Bluetooth base
 * UUID, from which BluetoothOption seeds its SPP and BLE map entries.
 */
package ble.uuid;

import java.util.UUID;

public class BleUuids {
  public static final UUID serviceUuid = UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb");
  public static final UUID writeCharacteristicUuid = UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb");
  public static final UUID notificationCharacteristicUuid = UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb");
  /**
   * 0x2902 is the standard Client Characteristic Configuration descriptor, which switches
   * notifications or indications on.
   */
  public static final UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
  public static final UUID handsfreeUuid = UUID.fromString("0000111e-0000-1000-8000-00805f9b34fb");
  public static final UUID audioSinkUuid = UUID.fromString("0000110b-0000-1000-8000-00805f9b34fb");
  public static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
}
