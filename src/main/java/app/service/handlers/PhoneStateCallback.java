/*
 * Turns incoming calls into notification events on Android 12 and later. In onCallStateChanged,
 * the idle state posts PHONE_STATE_IDLE. The ringing state looks up the caller's contact name and
 * the dialer's NotificationBean, then posts a notification event only when that entry exists and
 * is switched on. The number comes from incomingNumber, which in this class only the nested
 * PhoneStateListener sets. It is therefore filled only if that listener saw the ringing state
 * before this callback reads it.
 */
package app.service.handlers;

import android.content.ContentResolver;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;

import androidx.annotation.RequiresApi;

import app.ble.IntentTargets;
import app.bus.event.MessageEvent;
import app.util.AppLogger;
import app.util.DeviceUtils;

import com.tellatra.baoswatch.bean.NotificationBean;
import com.tellatra.baoswatch.bean.NotificationDate;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import io.realm.RealmQuery;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

@RequiresApi(31)
public final class PhoneStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
    public Context context;
    public ContentResolver contentResolver;
    /**
     * Number of the ringing call as last reported to phoneStateListener; it stays null until that
     * listener sees a ringing state.
     */
    public String incomingNumber;
    public PhoneStateListener phoneStateListener;

    @Override // android.telephony.TelephonyCallback.CallStateListener
    public void onCallStateChanged(int i) {
        AppLogger.log("state = " + i);
        // 0 is TelephonyManager.CALL_STATE_IDLE and 1 is CALL_STATE_RINGING; off-hook (2) and any
        // other value return without posting.
        if (i != 0) {
            if (i == 1) {
                String contactName = DeviceUtils.getContactName(this.context, this.incomingNumber);
                // Looks up the dialer's notification setting
                NotificationBean notificationBean = RealmExtensionsKt.queryFirst(new NotificationBean(null, null, 3, null), new kotlin.jvm.functions.Function1() {
                    @Override
                    public Object invoke(Object o) {
                        RealmQuery query = (RealmQuery) o;
                        Intrinsics.checkNotNullParameter(query, "$this$queryFirst");
                        query.equalTo("pkg", IntentTargets.dialerPackage);
                        return kotlin.Unit.INSTANCE;
                    }
                });
                NotificationDate notificationDate = new NotificationDate(IntentTargets.dialerPackage, "", contactName, this.incomingNumber);
                MessageEvent messageEvent = new MessageEvent(IntentTargets.notificationEvent, notificationDate);
                // If the dialer has no stored setting or isOpen is null, the call is dropped
                // without a log; a false isOpen logs the blocked event.
                if (notificationBean != null) {
                    Boolean isOpen = notificationBean.isOpen();
                    if (isOpen != null) {
                        if (isOpen.booleanValue()) {
                            AppLogger.info("监听到电话号码 sender：" + contactName + " notificationDate：" + notificationDate);
                            EventBus.getDefault().post(messageEvent);
                            return;
                        }
                        AppLogger.info(Intrinsics.stringPlus("通知被阻止  ", messageEvent));
                        return;
                    }
                    return;
                }
            }
            return;
        }
        EventBus.getDefault().post(new MessageEvent("PHONE_STATE_IDLE"));
    }

    /**
     * Keeps the context, which the contact lookup needs, and its ContentResolver, then builds the
     * listener that captures the ringing number.
     */
    public PhoneStateCallback(Context context2) {
        Intrinsics.checkNotNullParameter(context2, "context");
        this.context = context2;
        this.contentResolver = context2.getContentResolver();
        this.phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int i, String str) {
                super.onCallStateChanged(i, str);
                // Ringing (1) stores the number for the callback above; off-hook (2) and idle (0)
                // only print, and other states do nothing.
                if (i != 0) {
                    if (i == 1) {
                        System.out.println(Intrinsics.stringPlus("响铃:来电号码", str));
                        PhoneStateCallback.this.incomingNumber = str;
                    } else if (i != 2) {
                    } else {
                        System.out.println("接听");
                    }
                } else {
                    System.out.println("挂断");
                }
            }
        };
    }
}
