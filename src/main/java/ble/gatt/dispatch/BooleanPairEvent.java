/*
 * Carries two booleans and, when dispatched, passes them in order to the listener's
 * onFlagsChanged; the dispatcher argument is not stored.
 */
package ble.gatt.dispatch;

import ble.listener.gatt.GattEventListener;

public class BooleanPairEvent extends EventDispatcher.Event{
    public final boolean status;
    public final boolean flag;

    public BooleanPairEvent(EventDispatcher dispatcher, boolean z, boolean z2){
        this.status = z;
        this.flag = z2;
    }

    @Override
    public void dispatch(GattEventListener listener){
        listener.onFlagsChanged(this.status, this.flag);
    }
}
