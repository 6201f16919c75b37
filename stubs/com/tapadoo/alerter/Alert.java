// Stand-in for Alerter's Alert view (not served): a banner at the top of the activity with an
// optional icon, a text and an optional progress spinner. It hides itself after its duration, or
// when tapped if it is dismissable, then calls the hide listener.
package com.tapadoo.alerter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds the banner in code: a dark row holding a hidden icon, weighted text and a hidden spinner.
 * Unlike Alerter, it appears and disappears without slide animations.
 */
public class Alert extends FrameLayout {
    public static final long DISPLAY_TIME_IN_SECONDS = 3000;

    private final LinearLayout body;
    private final ImageView icon;
    private final TextView text;
    private final ProgressBar progress;
    private long duration = DISPLAY_TIME_IN_SECONDS;
    private boolean dismissable = true;
    private boolean hiding;
    private OnHideAlertListener onHideListener;
    private final Runnable autoHide = this::hide;

    public Alert(Context context) {
        super(context);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.HORIZONTAL);
        body.setGravity(Gravity.CENTER_VERTICAL);
        body.setPadding(pad, pad, pad, pad);
        body.setBackgroundColor(Color.DKGRAY);
        icon = new ImageView(context);
        icon.setVisibility(View.GONE);
        body.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setPadding(pad / 2, 0, pad / 2, 0);
        body.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        body.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        body.setOnClickListener(v -> {
            if (dismissable) {
                hide();
            }
        });
    }

    public void setAlertBackgroundColor(int color) {
        body.setBackgroundColor(color);
    }

    public void setText(CharSequence value) {
        text.setText(value);
    }

    public TextView getText() {
        return text;
    }

    public void setIcon(int iconId) {
        icon.setImageResource(iconId);
        icon.setVisibility(View.VISIBLE);
    }

    public void setEnableProgress(boolean enableProgress) {
        progress.setVisibility(enableProgress ? View.VISIBLE : View.GONE);
    }

    public void setDismissable(boolean value) {
        this.dismissable = value;
    }

    public boolean isDismissable() {
        return dismissable;
    }

    public void setDuration(long millis) {
        this.duration = millis;
    }

    public OnHideAlertListener getOnHideListener() {
        return onHideListener;
    }

    public void setOnHideListener(OnHideAlertListener listener) {
        this.onHideListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The auto-hide timer starts on attach here, whereas Alerter starts it only after the
        // enter animation ends.
        postDelayed(autoHide, duration);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(autoHide);
    }

    /** Removes the alert from its parent and tells the hide listener. */
    public void hide() {
        if (hiding) {
            return;
        }
        hiding = true;
        removeCallbacks(autoHide);
        // Removal runs on a later UI pass with no exit animation, and the hiding flag keeps the
        // listener to one call.
        post(() -> {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
                if (onHideListener != null) {
                    onHideListener.onHide();
                }
            }
        });
    }
}
