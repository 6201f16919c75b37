/*
 * An RxJava Action that, when run, logs and posts a DIAL_SEND_END MessageEvent carrying false on
 * the default EventBus. Subscribers to that event therefore see the send as ended with a false
 * result.
 */
package app.clockface;

import app.bus.event.MessageEvent;
import app.util.AppLogger;

import com.tellatra.baoswatch.function.main.clockface.ClockFaceFragment;

import io.reactivex.functions.Action;
import org.greenrobot.eventbus.EventBus;

public final class DialTimeoutAction implements Action {

    public static final DialTimeoutAction INSTANCE = new DialTimeoutAction();

    @Override
    public final void run() {
        int state = ClockFaceFragment.DEFAULT_STATE;
        AppLogger.debug("--- 超时  DIAL_SEND_END  false");
        EventBus.getDefault().post(new MessageEvent("DIAL_SEND_END", false));
    }


}
