/*
 * Receives media-session changes from MediaSessionManager and hands them to
 * NotificationReceiverService. It logs each controller's package name under the service's tag,
 * stores the whole list in the service's activeSessions field and then calls refreshSessions on
 * the service.
 */
package app.service.handlers;

import android.media.session.MediaController;
import android.media.session.MediaSessionManager;

import app.util.AppLogger;

import com.tellatra.baoswatch.service.NotificationReceiverService;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ActiveSessionsListener implements MediaSessionManager.OnActiveSessionsChangedListener {
    public final NotificationReceiverService service;

    public ActiveSessionsListener(NotificationReceiverService notificationReceiverService) {
        this.service = notificationReceiverService;
    }

    @Override
    public void onActiveSessionsChanged(List<MediaController> list) {
        // Throws if the platform passes a null list, so the loop below never sees null.
        Intrinsics.checkNotNull(list);
        // The session list is stored and refreshed once, also when it is empty (the last session
        // ended).
        for (MediaController mediaController : list) {
            String packageName = mediaController.getPackageName();
            AppLogger.debug(this.service.tag, Intrinsics.stringPlus("MyApplication onActiveSessionsChanged mediaController.getPackageName: ", packageName));
        }
        NotificationReceiverService notificationReceiverService = this.service;
        // The lock is this listener, not the service, so the store-then-refresh pair is serialized
        // only against other calls through this same listener instance.
        synchronized (this) {
            notificationReceiverService.activeSessions = list;
            notificationReceiverService.refreshSessions();
        }
    }
}
