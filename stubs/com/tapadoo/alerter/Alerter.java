// Stand-in for Alerter (com.tapadoo.android:alerter is not served): builds an Alert for an
// activity and shows it on top of the activity's window, replacing any alert already shown there.
package com.tapadoo.alerter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Each Alerter owns one Alert, and its setters forward to it. show adds the Alert to the decor
 * view on the UI thread only if it has no parent, so a repeated show adds nothing.
 */
public final class Alerter {
    private final Activity activity;
    private Alert alert;

    private Alerter(Activity activity) {
        this.activity = activity;
        this.alert = new Alert(activity);
    }

    public static Alerter create(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity cannot be null!");
        }
        Alerter alerter = new Alerter(activity);
        clearCurrent(activity);
        return alerter;
    }

    /** Removes alerts already shown in the activity's window. */
    public static void clearCurrent(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            View child = decor.getChildAt(i);
            if (child instanceof Alert) {
                ((Alert) child).hide();
            }
        }
    }

    public Alert getAlert() {
        return alert;
    }

    public Alerter setBackgroundColorInt(int colorInt) {
        alert.setAlertBackgroundColor(colorInt);
        return this;
    }

    public Alerter setText(CharSequence text) {
        alert.setText(text);
        return this;
    }

    public Alert show() {
        activity.runOnUiThread(() -> {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            if (alert.getParent() == null) {
                decor.addView(alert, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        });
        return alert;
    }
}
