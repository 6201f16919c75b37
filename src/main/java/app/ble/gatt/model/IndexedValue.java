/*
 * Keeps the given value in a public field; the index is not stored.
 */
package app.ble.gatt.model;

public class IndexedValue {
    public int value;

    public IndexedValue(int index, int value) {
        this.value = value;
    }
}
