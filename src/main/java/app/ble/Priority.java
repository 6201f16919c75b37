package app.ble;

/**
 * Priority of a queued BLE operation; Low ones are written without waiting for a response.
 */
public enum Priority {
    /**
     * Declared lowest first, so ordinal order is priority order; reordering changes the ordinals.
     */
    Low,
    Middle,
    High
}
