package app.service.handlers;

import app.util.AppLogger;
import app.util.ScheduledTimer;

import com.tellatra.baoswatch.service.NotificationReceiverService;

import r.t.c.Intrinsics;

/**
 * Timer task that only logs when the notification listener disconnect timer fires.
 */
public final class NotificationDisconnectRunnable implements ScheduledTimer.Task {
    public final NotificationReceiverService service;

    public NotificationDisconnectRunnable(NotificationReceiverService notificationReceiverService) {
        this.service = notificationReceiverService;
    }

    @Override // app.util.ScheduledTimer.Task
    public final void run() {
        NotificationReceiverService notificationReceiverService = this.service;
        int i = NotificationReceiverService.receiverId;
        Intrinsics.e(notificationReceiverService, "this$0");
        AppLogger.instance.warn(notificationReceiverService.tag, "onListenerDisconnected: 计时器执行");
    }
}
