/*
 * Constructed from a package size; declares no fields or other methods.
 */
package app.ble.gatt.model;

public class BufferSize {

    public BufferSize(int  packageSize) {
    }


}
