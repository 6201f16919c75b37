/*
 * Holder for a call Bluetooth state: a numeric state, a name and raw address bytes. Plain getters
 * and setters sit over public fields.
 */
package c.u.a.health;

import java.util.Arrays;

public class NotificationInfo {

    public int callBTState;

    public String callBTName;

    public byte[] addressBytes;

    /**
     * Returns the stored array itself, so changes by the caller show up in this object.
     */
    public byte[] getAddressBytes() {
        return addressBytes;
    }

    public String getCallBTName() {
        return callBTName;
    }

    public int getCallBTState() {
        return callBTState;
    }

    /**
     * Keeps the caller's array reference without copying it.
     */
    public void setAddressBytes(byte[] addressBytes) {
        this.addressBytes = addressBytes;
    }

    public void setCallBTName(String callBTName) {
        this.callBTName = callBTName;
    }

    public void setCallBTState(int callBTState) {
        this.callBTState = callBTState;
    }

    @Override
    public String toString() {
        // A null name prints as 'null', and a null address array prints as null.
        final StringBuilder sb = new StringBuilder("ReturnCallBTState{");
        sb.append("callBTState=").append(callBTState);
        sb.append(", callBTName='").append(callBTName).append('\'');
        sb.append(", addressBytes=").append(Arrays.toString(addressBytes));
        sb.append('}');
        return sb.toString();
    }
}
