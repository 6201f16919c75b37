/*
 * ScheduledTimer task for NotificationReceiverService that, when it fires, only logs a warning
 * under the service's tag; it changes no state.
 */
package app.service.handlers;

import app.util.AppLogger;
import app.util.ScheduledTimer;

import com.tellatra.baoswatch.service.NotificationReceiverService;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationDisconnectRunnable implements ScheduledTimer.Task {
    public final NotificationReceiverService service;

    public NotificationDisconnectRunnable(NotificationReceiverService notificationReceiverService) {
        this.service = notificationReceiverService;
    }

    @Override // app.util.ScheduledTimer.Task
    public final void run() {
        NotificationReceiverService notificationReceiverService = this.service;
        // Throws if the service reference is null, before anything is logged.
        Intrinsics.checkNotNullParameter(notificationReceiverService, "this$0");
        AppLogger.warn(notificationReceiverService.tag, "onListenerDisconnected: 计时器执行");
    }
}
