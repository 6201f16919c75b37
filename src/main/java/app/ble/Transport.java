package app.ble;

/**
 * The link a profile is reached over.
 */
public enum Transport {
    /**
     * The only link type, so there is no other transport to choose.
     */
    GATT
}
