/*
 * Empty base type that the GATT event classes extend.
 */
package app.ble.gatt;

public class GattEvent {
}
