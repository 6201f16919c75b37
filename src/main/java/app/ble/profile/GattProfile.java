/*
 * Settings for a GATT connection: the address plus service, characteristic and descriptor UUIDs,
 * with transport fixed to GATT and a requested MTU of 517, which passes ProfileConfig's floor of
 * 23 unchanged.
 */
package app.ble.profile;

import app.ble.Transport;

import java.util.UUID;

public class GattProfile extends ProfileConfig {
    // 128 bit UUIDs
    public UUID serviceUuid;
    public UUID characteristicUuid;
    public UUID descriptorUuid;
    public GattProfile(
            String address,
            UUID serviceUuid,
            UUID characteristicUuid,
            UUID descriptorUuid) {
        super(
                address,
                Transport.GATT,
                517
        );
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.descriptorUuid = descriptorUuid;
    }
}
