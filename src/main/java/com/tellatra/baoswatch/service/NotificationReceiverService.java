package com.tellatra.baoswatch.service;

import android.app.Notification;
import android.content.ComponentName;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.ble.IntentTargets;
import app.bus.event.MessageEvent;
import app.service.handlers.ActiveSessionsListener;
import app.service.handlers.NotificationDisconnectRunnable;
import app.util.AppLogger;
import app.util.ScheduledTimer;

import com.tellatra.baoswatch.bean.NotificationBean;
import com.tellatra.baoswatch.bean.NotificationDate;
import com.tellatra.baoswatch.function.notification.NotifiPkgFirstQuery;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;

/**
 * Receives the phone's notifications once the user grants notification access, and forwards to
 * the watch those of apps whose switch is on in the notification settings (NotificationBean):
 * each becomes a NotificationDate posted as IntentTargets.notificationEvent. Apps without a row of
 * their own follow the "other apps" row. Calls and SMS are left out here; the phone state and SMS
 * receivers forward those. It also follows the active media sessions (ActiveSessionsListener);
 * nothing in the app sends them the watch's music commands.
 */
public class NotificationReceiverService extends NotificationListenerService {
    private static final String OTHER_APPS_KEY = "APP_PACKAGE_OTHEER";
    private static final long REBIND_DELAY_MS = 3000L;

    public final String tag = "NotificationReceiver";
    /** The media sessions last reported by the system, newest first. */
    public List<MediaController> activeSessions = Collections.emptyList();
    /** The newest active media session. */
    public MediaController currentSession;

    private final ScheduledTimer rebindTimer = new ScheduledTimer();
    private ActiveSessionsListener sessionsListener;

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        AppLogger.info(tag, "onListenerConnected");
        rebindTimer.cancel();
        MediaSessionManager manager = (MediaSessionManager) getSystemService(MEDIA_SESSION_SERVICE);
        if (manager != null) {
            ComponentName component = new ComponentName(this, NotificationReceiverService.class);
            try {
                sessionsListener = new ActiveSessionsListener(this);
                manager.addOnActiveSessionsChangedListener(sessionsListener, component);
                synchronized (this) {
                    activeSessions = manager.getActiveSessions(component);
                    refreshSessions();
                }
            } catch (SecurityException e) {
                AppLogger.error("媒体会话监听失败", e);
            }
        }
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        AppLogger.warn(tag, "onListenerDisconnected");
        removeSessionsListener();
        // The system can drop the listener (for example after an update); ask to be bound again.
        rebindTimer.scheduleOnce(REBIND_DELAY_MS, new NotificationDisconnectRunnable(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requestRebind(new ComponentName(this, NotificationReceiverService.class));
        }
    }

    /** Keeps the newest active session as the current one. */
    public void refreshSessions() {
        List<MediaController> sessions = activeSessions;
        currentSession = sessions == null || sessions.isEmpty() ? null : sessions.get(0);
        AppLogger.debug(tag, "refreshSessions: " + (currentSession == null ? null : currentSession.getPackageName()));
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null || sbn.isOngoing() || getPackageName().equals(sbn.getPackageName())) {
            return;
        }
        String pkg = sbn.getPackageName();
        if (pkg.equals(IntentTargets.dialerPackage) || pkg.equals(IntentTargets.smsPackage)) {
            return;
        }
        if (!isForwardingOn(pkg)) {
            AppLogger.debug(tag, "通知被阻止 " + pkg);
            return;
        }
        Notification notification = sbn.getNotification();
        Bundle extras = notification == null ? null : notification.extras;
        if (extras == null) {
            return;
        }
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        if (title == null && text == null) {
            return;
        }
        NotificationDate data = new NotificationDate(pkg, sbn.getTag(),
                title == null ? "" : title.toString(), text == null ? "" : text.toString());
        AppLogger.info(tag, "转发通知 " + data);
        EventBus.getDefault().post(new MessageEvent(IntentTargets.notificationEvent, data));
    }

    /** The app's own switch, or the "other apps" switch when the app has no row. */
    private boolean isForwardingOn(String pkg) {
        NotificationBean bean = RealmExtensionsKt.queryFirst(new NotificationBean(), new NotifiPkgFirstQuery(pkg));
        if (bean == null) {
            bean = RealmExtensionsKt.queryFirst(new NotificationBean(), new NotifiPkgFirstQuery(OTHER_APPS_KEY));
        }
        return bean != null && Boolean.TRUE.equals(bean.isOpen());
    }

    private void removeSessionsListener() {
        MediaSessionManager manager = (MediaSessionManager) getSystemService(MEDIA_SESSION_SERVICE);
        if (manager != null && sessionsListener != null) {
            manager.removeOnActiveSessionsChangedListener(sessionsListener);
        }
        sessionsListener = null;
    }

    @Override
    public void onDestroy() {
        removeSessionsListener();
        rebindTimer.cancel();
        super.onDestroy();
    }
}
