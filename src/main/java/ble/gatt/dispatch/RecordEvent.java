/*
 * Wraps an ErrorInfo for EventDispatcher; dispatch only throws NullPointerException for a null
 * listener and forwards nothing.
 */
package ble.gatt.dispatch;

import ble.listener.gatt.GattEventListener;
import ble.model.ErrorInfo;

import java.util.Objects;

public class RecordEvent extends EventDispatcher.Event{
    public final ErrorInfo errorInfo;

    @Override
    public void dispatch(GattEventListener listener){
        Objects.requireNonNull(listener);
    }

    public RecordEvent(EventDispatcher dispatcher, ErrorInfo errorInfo){
        this.errorInfo = errorInfo;
    }
}
