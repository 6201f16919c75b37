package com.tellatra.baoswatch.base;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.base.callback.FinishActivityClickListener;
import app.ble.AppManager;
import app.ble.AppPaths;
import app.ble.ServiceConstants;
import app.bus.event.MessageEvent;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.view.CommonDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. onCreate sets the layout from getLayoutId() and then runs the three
 * hooks initView, initData and initListener in that order. It also keeps the activity on the
 * AppManager stack while it lives, and gives the screens their shared helpers: the toolbar title,
 * toasts and the status tip, EventBus registration, the picker colours, and the Bluetooth,
 * location, permission, battery-optimisation and notification-access checks.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These request codes must stay distinct, and subclasses must not reuse them, or a result
     * reaches the wrong handler.
     */
    public static final int REQUEST_BLUETOOTH = 1001;
    public static final int BATTERY_REQUEST_CODE = 1002;
    public static final int REQUEST_PERMISSIONS = 1003;

    /** Preference set once the user has confirmed the background-stability tip. */
    private static final String STABILITY_TIP_KEY = "STABILITY_TIP_CONFIRMED";
    /**
     * 1.5 seconds.
     */
    private static final long TIP_DISMISS_DELAY_MS = 1500L;

    /**
     * At most one tip shows at a time; showTip dismisses the current one before building the next.
     */
    private AlertDialog tipDialog;
    /**
     * This handler carries only the tip's delayed dismiss, so clearing all of its messages removes
     * nothing else.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy.
        AppManager.Companion.getInstance().activityStack.add(this);
        // The layout is set before initView, so that findViewById inside the hooks finds the
        // views.
        setContentView(getLayoutId());
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // A pending dismiss must not run after the screen is gone. A dialog still showing at this
        // point would leak its window.
        mainHandler.removeCallbacksAndMessages(null);
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        AppManager.Companion.getInstance().activityStack.remove(this);
        // super runs last, after this screen's own cleanup.
        super.onDestroy();
    }

    /**
     * Puts the title into the toolbar's title view and shows the back icon, which closes the
     * screen, when showBack is true. Layouts without these views are left alone.
     */
    public void setTitleBar(String title, boolean showBack) {
        View titleView = findViewById(R.id.toolbar_title);
        // instanceof is also false for null, so layouts without a title view pass through.
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setVisibility(showBack ? View.VISIBLE : View.GONE);
            back.setOnClickListener(new FinishActivityClickListener(this));
        }
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the status tip: a spinner while loading, otherwise the icon, next to the text. A new
     * tip replaces the one showing; with autoDismiss it closes itself after a short delay.
     */
    public void showTip(String text, boolean loading, int iconRes, boolean autoDismiss) {
        // A dialog on a finishing activity can fail to attach its window.
        if (isFinishing()) {
            return;
        }
        // This drops the previous tip's pending dismiss, which targets only the old dialog.
        mainHandler.removeCallbacksAndMessages(null);
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        // 16 dp in pixels; at density 2.0 this gives 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        // The spinner takes precedence over the icon; an iconRes of 0 shows text only.
        if (loading) {
            content.addView(new ProgressBar(this));
        } else if (iconRes != 0) {
            ImageView icon = new ImageView(this);
            icon.setImageResource(iconRes);
            content.addView(icon);
        }
        TextView message = new TextView(this);
        message.setText(text);
        message.setPadding(padding, 0, 0, 0);
        content.addView(message);
        // A loading tip ignores back presses and outside taps, so it stays until it is replaced or
        // dismissed.
        tipDialog = new AlertDialog.Builder(this).setView(content).setCancelable(!loading).create();
        tipDialog.show();
        if (autoDismiss) {
            // The delayed dismiss is bound to this dialog, so it never closes a tip shown after
            // it.
            final AlertDialog shown = tipDialog;
            mainHandler.postDelayed(() -> {
                // Nothing happens if the tip has already closed or the screen is finishing.
                if (shown.isShowing() && !isFinishing()) {
                    shown.dismiss();
                }
            }, TIP_DISMISS_DELAY_MS);
        }
    }

    public void openActivity(Class<?> target) {
        startActivity(new Intent(this, target));
    }

    /** Opens the screen and closes this one. */
    public void openActivityAndFinish(Class<?> target) {
        openActivity(target);
        // This screen is finished only after the new one has been started.
        finish();
    }

    public void registerEventBus(Object subscriber) {
        // EventBus throws when an object registers twice, so the check makes repeated calls
        // harmless.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregisterEventBus(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Colour of picker titles. */
    public int getThemeTextColor() {
        return ContextCompat.getColor(this, R.color.white_date_text_color);
    }

    /** Colour of picker buttons and of the selected wheel row. */
    public int getThemeColor() {
        return ContextCompat.getColor(this, R.color.toolbarIconColor);
    }

    /** Background colour of pickers. */
    public int getThemeBackgroundColor() {
        return ContextCompat.getColor(this, R.color.colorPrimary);
    }

    public boolean isBluetoothEnabled() {
        // This is null on devices without Bluetooth, which then count as Bluetooth off.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Asks the system to switch Bluetooth on; the answer comes back as REQUEST_BLUETOOTH. */
    public void enableBluetooth() {
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_BLUETOOTH);
    }

    /** Opens the system location settings so the user can switch location on. */
    public void requestLocationService() {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /** Requests, through requestAppPermissions, those of the given permissions not yet granted. */
    public void checkPermissions(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Nothing is requested when all permissions are granted, so an empty array is never
        // passed.
        if (!missing.isEmpty()) {
            requestAppPermissions(missing.toArray(new String[0]));
        }
    }

    public void requestAppPermissions(String[] permissions) {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
    }

    public boolean isIgnoringBatteryOptimizations() {
        // Before API 23 there is no battery optimisation to exempt from, so the app counts as
        // exempt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as not exempt.
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(getPackageName());
    }

    /**
     * Asks the system to exempt the app from battery optimisation; the answer comes back as
     * BATTERY_REQUEST_CODE.
     */
    public void requestIgnoreBatteryOptimizations() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        // The package URI points the system dialog at this app.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, BATTERY_REQUEST_CODE);
    }

    public boolean isStabilityTipConfirmed() {
        // This is false until setStabilityTipConfirmed has run once.
        return PreferenceStore.instance.getBoolean(STABILITY_TIP_KEY, false);
    }

    public void setStabilityTipConfirmed() {
        PreferenceStore.instance.write(STABILITY_TIP_KEY, true);
    }

    /** Explains why notification access is needed; OK opens the notification-access settings. */
    public void showNotificationDialog() {
        final CommonDialog dialog = new CommonDialog(this)
                .setTitle(getString(R.string.permission_notification))
                .setMessage(getString(R.string.permission_notification_description));
        dialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onOkClick() {
                // The dialog closes before the settings page opens.
                dialog.dismiss();
                requestNotificationPolicyAccess();
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Opens the settings page where the user grants this app's notification listener. */
    public void requestNotificationPolicyAccess() {
        // The setting lists the enabled listener components joined by colons. The contains check
        // matches the service name anywhere in that text.
        String enabled = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (enabled != null && enabled.contains(AppPaths.notificationReceiverService)) {
            return;
        }
        // The same action as Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS.
        startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }

    /** Asks the connected watch for its battery level; the answer arrives as UPDATE_TYPE_BATTERY. */
    public void updateBatteryStatus(Context context) {
        EventBus.getDefault().post(new MessageEvent(ServiceConstants.BLUETOOTH_MESSAGE, "QUERY_BATTERY"));
    }

    /**
     * After the app language changed: closes every open screen and starts the app again from its
     * launcher screen, so all screens are rebuilt with the new language.
     */
    public void onLanguageChanged() {
        // Fetched before closeAll. It is null when the package has no launcher screen, and then
        // the app is only closed.
        Intent restart = getPackageManager().getLaunchIntentForPackage(getPackageName());
        AppManager.Companion.getInstance().closeAll();
        if (restart != null) {
            // CLEAR_TASK together with NEW_TASK empties the old task, so no screen from before the
            // change stays underneath.
            restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(restart);
        }
    }

    /** Makes the view blink until its animation is cleared. */
    public void setFlickerAnimation(View view) {
        Animation animation = new AlphaAnimation(1.0f, 0.2f);
        // Each fade lasts 500 ms and REVERSE fades back, giving one blink per second between alpha
        // 1.0 and 0.2.
        animation.setDuration(500L);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }
}
