// Stand-in for Alerter's OnHideAlertListener (com.tapadoo.android:alerter is not served).
package com.tapadoo.alerter;

public interface OnHideAlertListener {
    void onHide();
}
