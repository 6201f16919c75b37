/*
 * Listens for telephony call-state changes and turns them into EventBus messages. On an incoming
 * call with a number, it looks up a contact name and builds a dialer notification event. It posts
 * that event only when the stored dialer NotificationBean is switched on. Idle and off-hook states
 * each post a plain event with no payload.
 */
package app.notification;

import android.content.ContentResolver;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.ble.IntentTargets;
import app.bus.event.MessageEvent;
import app.util.AppLogger;
import app.util.DeviceUtils;

import com.tellatra.baoswatch.bean.NotificationBean;
import com.tellatra.baoswatch.bean.NotificationDate;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.greenrobot.eventbus.EventBus;

public final class PhoneStateReceiver extends PhoneStateListener {

    public ContentResolver resolver;
    /**
     * Used on each ringing call to resolve the caller's number to a contact name.
     */
    public Context context;

    public PhoneStateReceiver(Context context) {
        this.context = context;
        resolver = context.getContentResolver();
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        // Ringing calls without a number are ignored; idle and off-hook transitions still post
        // "PHONE_STATE_IDLE".
        if (state == TelephonyManager.CALL_STATE_RINGING && (phoneNumber == null || phoneNumber.length() == 0))
            return;
        AppLogger.log("state = " + state);
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            if (phoneNumber.length() > 0) {
                // The resolved contact name becomes the sender field of the call notification.
                String sender = DeviceUtils.getContactName(context, phoneNumber);

                // The event is built before the setting lookup, so the same event is logged when
                // the notification is blocked.
                NotificationDate dialerDate = new NotificationDate(IntentTargets.dialerPackage, "", sender, phoneNumber);
                MessageEvent dialerEvent = new MessageEvent(IntentTargets.notificationEvent, dialerDate);

                // Fetches the first NotificationBean whose pkg equals the dialer package, using
                // the shared PackageQueryBuilder filter.
                NotificationBean notificationBean = (NotificationBean) RealmExtensionsKt.queryFirst(new NotificationBean(), PackageQueryBuilder.instance);
                // If there is no stored record or isOpen is null, nothing is posted or logged. An
                // explicit true posts the event, and false only logs that it was blocked.
                if (notificationBean != null && notificationBean.isOpen() != null) {
                    if (notificationBean.isOpen()) {
                        AppLogger.log("监听到电话号码 " + "sender：" + sender + " " + "notificationDate：" + dialerDate);
                        EventBus.getDefault().post(dialerEvent);
                    } else AppLogger.log("通知被阻止  " + dialerEvent);
                }

            }
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            // 电话拒接
            EventBus.getDefault().post(new MessageEvent("PHONE_STATE_IDLE"));
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            // 来电接通
            EventBus.getDefault().post(new MessageEvent("PHONE_STATE_IDLE"));
        }
    }
}
