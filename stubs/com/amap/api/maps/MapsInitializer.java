// Stand-in for the AMap SDK's MapsInitializer: records the privacy-policy consent that the SDK
// requires before a map is created.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    private static boolean privacyShown;
    private static boolean privacyContained;
    private static boolean privacyAgreed;

    private MapsInitializer() {
    }

    public static synchronized void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContained = isContains;
        privacyShown = isShow;
    }

    public static synchronized void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    static synchronized boolean isPrivacyAccepted() {
        return privacyContained && privacyShown && privacyAgreed;
    }
}
