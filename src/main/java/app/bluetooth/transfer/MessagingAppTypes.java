/*
 * Maps Android app package names to small integer type codes in one shared static table, filled
 * once by an instance initializer when the class loads. Several packages share a code, so variants
 * of one app resolve to the same number. Looking up a package that is not listed returns null from
 * get, so callers that unbox the result must check for null first.
 */
package app.bluetooth.transfer;

import java.util.HashMap;
import java.util.Map;

public class MessagingAppTypes {
    public static final Map<String, Integer> appTypes = new HashMap<String, Integer>() {
        {
            // Both com.android.incallui and com.android.dialer give 0, and the next line gives 1
            // to four packages.
            put("com.android.incallui", 0); put("com.android.dialer", 0);
            put("com.android.mms", 1); put("cn.nubia.mms", 1); put("com.samsung.android.messaging", 1); put("com.android.mms.service", 1);
            put("com.tencent.mobileqq", 2);
            put("com.tencent.mm", 3);
            put("com.facebook.katana", 4); put("com.facebook.lite", 4);
            put("com.facebook.orca", 5); put("com.facebook.mlite", 5);
            put("com.twitter.android", 6); put("com.twitter.android.lite", 6);
            put("com.whatsapp", 7); put("com.whatsapp.w4b", 7);
            put("com.instagram.android", 8);
            put("com.linkedin.android", 9);
            put("com.viber.voip", 17);
            put("jp.naver.line.android", 18);
            put("com.skype.raider", 19); put("com.skype.rover", 19); put("com.skype.insiders", 19); put("com.microsoft.office.lync15", 19);
            put("com.snapchat.android", 20);
            put("com.microsoft.office.outlook", 21);
            put("com.google.android.gm", 22); put("com.google.android.gm.lite", 22);
            put("com.vkontakte.android", 24);
            put("ru.yandex.mail", 25); put("ru.yandex.disk", 25);
            put("com.canyon.fit", 26);
            put("com.woyunsoft.yxd", 27);
            put("com.kakao.talk", 28);
        }
    };
}
