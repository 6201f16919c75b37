package com.tellatra.baoswatch.function.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import app.ble.IntentTargets;
import app.bus.event.MessageEvent;
import app.util.AppLogger;
import app.util.DeviceUtils;

import com.tellatra.baoswatch.bean.NotificationBean;
import com.tellatra.baoswatch.bean.NotificationDate;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives incoming SMS broadcasts and posts a notification event for each message part while the
 * SMS row's switch is on.
 */
public final class SmsService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.log("短信接受  onReceive  " + intent + ")");
        StringBuilder content = new StringBuilder();
        // A null intent throws here, before any extras are read.
        Objects.requireNonNull(intent);
        Bundle bundle = intent.getExtras();
        // The format extra is passed on so each part is decoded in the encoding it was sent in.
        String format = intent.getStringExtra("format");
        if (bundle != null) {
            //接受到的短信正文内容
            Object[] messages = (Object[]) bundle.get("pdus");
            // A bundle without pdus throws instead of being skipped.
            Objects.requireNonNull(messages);
            for (Object message : messages) {
                SmsMessage msg = SmsMessage.createFromPdu((byte[]) message, format);
                String number = msg.getOriginatingAddress();
                // Bodies accumulate across the parts of one broadcast; the whole text is posted
                // once, after the last part.
                content.append(msg.getMessageBody());
                if (message != messages[messages.length - 1]) {
                    continue;
                }
                String sender = DeviceUtils.getContactName(context, number);
                AppLogger.log("SmsService  sender  " + sender);
                AppLogger.log("SmsService  content  " + content);
                NotificationBean item = RealmExtensionsKt.queryFirst(new NotificationBean(), SmsPkgQuery.INSTANCE);
                // Nothing is posted unless a stored row for the SMS key has its switch on.
                if (item == null) {
                    continue;
                }
                Boolean open = item.isOpen();
                if (open == null) {
                    continue;
                }
                if (!open) {
                    continue;
                }
                MessageEvent messageEvent = new MessageEvent(IntentTargets.notificationEvent,
                        new NotificationDate(IntentTargets.smsPackage, null, sender, content.toString()));
                EventBus.getDefault().post(messageEvent);
            }
        }
    }
}
