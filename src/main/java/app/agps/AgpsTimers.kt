/*
 * RxJava callbacks for an AGPS timer: each tick posts an AGPS_TIMEOUT message on the default
 * EventBus, an error is only logged, and completion does nothing.
 */
package app.agps

import app.bus.event.MessageEvent
import app.util.AppLogger
import com.tellatra.baoswatch.function.agps.AGPSActivity
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

/** The 10 s AGPS download timer fired: AGPSActivity drops a download still running. */
object AgpsTimerOnNext : Consumer<Long> {
    override fun accept(tick: Long) {
        // The tick value is ignored, so every emission posts the same message.
        EventBus.getDefault().post(MessageEvent(AGPSActivity.AGPS_TIMEOUT))
    }
}

object AgpsTimerOnError : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        AppLogger.log("AGPS timer error  $error")
    }
}

object AgpsTimerOnComplete : Action {
    override fun run() {
    }
}
