/*
 * Marker event for service discovery; it carries no data.
 */
package app.ble.gatt;

public class GattServicesEvent extends GattEvent {
}
