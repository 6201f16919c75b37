/*
 * Transfer target with a one-byte code that matches its declaration order.
 */
package device.protocol.target;

public enum Target {
    AGENT(0),
    PARTNER(1),
    BOTH(2);

    private final byte code;

    Target(int code_) {
        this.code = (byte) code_;
    }

    /**
     * TransferCallbackHub reports ordinal(), not this code.
     */
    public byte getCode() {
        return this.code;
    }
}
