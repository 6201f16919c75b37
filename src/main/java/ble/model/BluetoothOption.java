/*
 * Holds mutable settings for a Bluetooth link: a timeout, two flags, a scan filter string, an MTU,
 * and the SPP and BLE UUIDs. The constructor fills the UUID map from BleUuids under fixed string
 * keys. The getters read those keys back and fall back to the same BleUuids constants when a key
 * is missing or mapped to null.
 */
package ble.model;

import androidx.annotation.NonNull;

import ble.uuid.BleUuids;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BluetoothOption {
  // timeoutMs unit: ms
  public int timeoutMs = 2000;
  /**
   * Only useDeviceAuth gets the initializer, so reconnect starts at the boolean default false.
   */
  public boolean reconnect, useDeviceAuth = true;
  public String scanFilterData;
  public int mtu = 20;
  /**
   * The reference is final but its entries can still be replaced; keys must match the literal
   * strings used by the constructor and getters.
   */
  public final Map<String, UUID> bleUUIDMap = new HashMap<>();
  public UUID sppUUID;


  public BluetoothOption() {
    sppUUID = BleUuids.sppUuid;
    bleUUIDMap.put("ble_service_uuid", BleUuids.serviceUuid);
    bleUUIDMap.put("ble_write_characteristic_uuid", BleUuids.writeCharacteristicUuid);
    bleUUIDMap.put("ble_notification_characteristic_uuid", BleUuids.notificationCharacteristicUuid);
  }

  public UUID getNotificationCharacteristicUuid() {
    UUID uuid = bleUUIDMap.get("ble_notification_characteristic_uuid");
    return uuid == null ? BleUuids.notificationCharacteristicUuid : uuid;
  }

  public UUID getServiceUuid() {
    UUID uuid = bleUUIDMap.get("ble_service_uuid");
    return uuid == null ? BleUuids.serviceUuid : uuid;
  }

  /**
   * Entries such as priority, bleScanMode and isOnlyConnect print fixed literals, not fields.
   */
  @NonNull @Override public String toString() {
    return "BluetoothOption{" +
        "priority=" + 0 +
        ", reconnect=" + reconnect +
        ", timeoutMs=" + timeoutMs +
        ", scanFilterData='" + scanFilterData + '\'' +
        ", mtu=" + mtu +
        ", enterLowPowerMode=" + false +
        ", bleScanStrategy=" + 1 +
        ", bleScanMode=" + 0 +
        ", bleUUIDMap=" + bleUUIDMap +
        ", sppUUID=" + sppUUID +
        ", isUseBleBondWay=" + false +
        ", isAutoConnectBle=" + false +
        ", isUseDeviceAuth=" + useDeviceAuth +
        ", isNotAssociatedEDR=" + false +
        ", isOnlyConnect=" + false +
        '}';
  }
}
