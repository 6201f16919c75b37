/*
 * Drives the screen for adjusting a watch's hands. initView marks the hour button as selected,
 * resets the stored direction flag, and may send a homing command to the watch. It also adapts the
 * screen when launched with pointer_type 1 and turns the first full stop of the title text into a
 * tappable help icon. It then wires each control to a listener object that receives this activity,
 * and the save listener also gets the launch type. The public fields hold the selected unit, the
 * connect-mode flag and one popup that showPopupWindow reuses on every call.
 */
package com.tellatra.baoswatch.function.pointer;

import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.RequiresApi;

import app.res.ResourceIds;
import app.ble2.WatchManager;
import app.ui.pointer.PointerAdjustClickListener;
import app.ui.pointer.PointerClockwiseClickListener;
import app.ui.pointer.PointerCounterclockwiseClickListener;
import app.ui.pointer.PointerHomingClickListener;
import app.ui.pointer.PointerHourClickListener;
import app.ui.pointer.PointerMinuteClickListener;
import app.ui.pointer.PointerPopupDismissListener;
import app.ui.pointer.PointerTypeClickableSpan;
import app.util.AppLogger;
import app.util.PreferenceStore;
import app.util.TimeUnit2;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.tellatra.baoswatch.view.them.ToolbarTextView;

import kotlin.jvm.internal.Intrinsics;

public final class PointerActivity extends BaseActivity {
    /**
     * Holds 0, the same value initView uses as the fallback when the pointer_type extra is absent.
     */
    public static final int defaultPointerType = 0;
    /**
     * Set to true only in initView, when the activity was launched with pointer_type 1.
     */
    public boolean connectMode;
    /**
     * Starts as Hour, matching the hour button that initView marks as selected.
     */
    public TimeUnit2 pointerType = TimeUnit2.Hour;
    /**
     * -1 and -2 are the platform's MATCH_PARENT width and WRAP_CONTENT height. The window is
     * created once per activity, and each showPopupWindow call only swaps its content.
     */
    public PopupWindow popupWindow = new PopupWindow(-1, -2);

    @Override // com.tellatra.baoswatch.base.BaseActivity
    public void initData() {
    }

    @Override // com.tellatra.baoswatch.base.BaseActivity
    @RequiresApi(23)

    public void initView() {
        ((Button) findViewById(ResourceIds.tv_hour_describe)).setSelected(true);
        ((Button) findViewById(ResourceIds.tv_minute_describe)).setSelected(false);

        // "whether_is_clockwise_not" is written as true every time the view is built, so any
        // direction stored on an earlier visit is discarded.
        PreferenceStore preferenceStore = PreferenceStore.instance;
        preferenceStore.write("whether_is_clockwise_not", true);
        // "pointer_homing" is written true in connect mode further down, so a later opening of
        // this screen sends the homing command before the screen is set up.
        if (preferenceStore.getBoolean("pointer_homing", false)) {
            WatchManager.Companion.getInstance().sendPointerHoming(true);
        }

        // Any value other than 1, including the default 0, leaves the normal layout. The value is
        // also handed to the save listener.
        int launchType = getIntent().getIntExtra("pointer_type", 0);
        // Connect mode hides the back button and swaps in the connect description. That text is
        // replaced again below if the title string contains a full stop.
        if (launchType == 1) {
            ((ThemeTextView) findViewById(ResourceIds.toolbar_back)).setVisibility(View.GONE);
            ThemeTextView describeView = (ThemeTextView) findViewById(ResourceIds.tv_pointer_describe);
            String connectDesc = AppApplciation.getAppContext().getResources().getString(R.string.clock_pointer_connect_desc);
            Intrinsics.checkNotNullExpressionValue(connectDesc, "getContext().resources.getString(id)");
            describeView.setText(connectDesc);

            preferenceStore.write("pointer_homing", true);
            connectMode = true;
        }

        // The first ASCII '.' is looked up first, and the full-width '。' only when no ASCII dot
        // exists. For "Align the hands.", dotIndex is 15 and dotEnd is 16, so the spans cover just
        // that one character. With neither character present, the description text is left
        // unchanged.
        String connectTitle = AppApplciation.getAppContext().getResources().getString(R.string.clock_pointer_connect_title);
        Intrinsics.checkNotNullExpressionValue(connectTitle, "getContext().resources.getString(id)");
        int dotIndex = kotlin.text.StringsKt.indexOf(connectTitle, ".", 0, false);
        if (dotIndex != -1 || (dotIndex = kotlin.text.StringsKt.indexOf(connectTitle, "。", 0, false)) != -1) {
            int dotEnd = dotIndex + 1;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(connectTitle);
            // Both spans cover the same character, so the dot is drawn as the FAQ image and a tap
            // on it reaches PointerTypeClickableSpan. The LinkMovementMethod set two lines below
            // is what lets the TextView deliver taps to the clickable span.
            spannableStringBuilder.setSpan(new PointerTypeClickableSpan(".", this), dotIndex, dotEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ImageSpan(BitmapFactory.decodeResource(getResources(), R.drawable.pointer_faq)), dotIndex, dotEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            ((ThemeTextView) findViewById(ResourceIds.tv_pointer_describe)).setText(spannableStringBuilder);
            ((ThemeTextView) findViewById(ResourceIds.tv_pointer_describe)).setMovementMethod(LinkMovementMethod.getInstance());
        }

        AppLogger.log(Intrinsics.stringPlus("输出type==", Integer.valueOf(launchType)));

        // The toolbar title comes from the application context's resources, not this activity's.
        ToolbarTextView titleView = (ToolbarTextView) findViewById(ResourceIds.toolbar_title);
        String toolbarTitle = AppApplciation.getAppContext().getResources().getString(R.string.watchface_pointer);
        Intrinsics.checkNotNullExpressionValue(toolbarTitle, "getContext().resources.getString(id)");
        titleView.setText(toolbarTitle);

        ((ThemeTextView) findViewById(ResourceIds.toolbar_back)).setOnClickListener(new PointerHomingClickListener(this));
        ((ImageView) findViewById(ResourceIds.iv_pointer_reduction)).setOnClickListener(new PointerCounterclockwiseClickListener(this));
        ((ImageView) findViewById(ResourceIds.iv_pointer_add)).setOnClickListener(new PointerClockwiseClickListener(this));
        ((Button) findViewById(ResourceIds.tv_minute_describe)).setOnClickListener(new PointerMinuteClickListener(this));
        ((Button) findViewById(ResourceIds.tv_hour_describe)).setOnClickListener(new PointerHourClickListener(this));
        ((ThemeTextView) findViewById(ResourceIds.tv_pointer_save)).setOnClickListener(new PointerAdjustClickListener(launchType, this));
    }

    @Override // com.tellatra.baoswatch.base.BaseActivity
    public int getLayoutId() {
        return R.layout.activity_pointer;
    }

    @Override // com.tellatra.baoswatch.base.BaseActivity
    public void initListener() {
    }

    @Override // android.view.View.OnClickListener, com.tellatra.baoswatch.base.BaseActivity

    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
    }

    /**
     * Inflates fresh content on every call and sets it on the shared popup. Being
     * outside-touchable and focusable lets a tap outside the popup or the back key dismiss it.
     */
    public final void showPopupWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_pointer, null);

        this.popupWindow.setContentView(popupView);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setClippingEnabled(false);

        // The showing check stops a second tap from anchoring the already visible popup again. The
        // content has still been replaced by then.
        if (!this.popupWindow.isShowing()) {
            this.popupWindow.showAsDropDown(view);
            AppLogger.log(Intrinsics.stringPlus("输出popupView", popupView));
        }

        this.popupWindow.setOnDismissListener(PointerPopupDismissListener.instance);
    }
}
