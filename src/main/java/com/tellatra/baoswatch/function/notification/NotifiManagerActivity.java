/*
 * Shows a fixed list of fifteen notification-forwarding switches: calls, SMS, a series of apps and
 * a catch-all row. initView sets up an empty adapter and initData fills it. Each row's on/off
 * state comes from istErisk, which reads the Realm row keyed by that source's package name. Each
 * row also gets an AppNotificationToggle built from its own number and this activity.
 * setNotificationOpen stores a new state for a package.
 */
package com.tellatra.baoswatch.function.notification;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import app.notification.NotificationItemClickListener;
import app.util.AppLogger;
import app.util.ScreenshotUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.NotificationBean;
import com.tellatra.baoswatch.bean.SettingItem;
import com.tellatra.baoswatch.function.main.settings.SettingsAdapter;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import unnamed.AppNotificationToggle;

public final class NotifiManagerActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;

    public SettingsAdapter settingsAdapter;

    @Override
    public void onClick(View v) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notifi_manager;
    }

    @Override
    public void initView() {
        // Starts empty and is filled in initData, which needs this method to have run first
        // because getSettingsAdapter throws while the adapter is unset.
        ArrayList<SettingItem> list = new ArrayList<>();
        settingsAdapter = new SettingsAdapter(R.layout.item_settings, list);
        getSettingsAdapter().openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        ((RecyclerView) findViewById(ResourceIds.rv_notifi)).setLayoutManager(new LinearLayoutManager(this));
        // Row clicks go to one shared listener; each row's switch behaviour comes from the
        // AppNotificationToggle given to it in initData.
        getSettingsAdapter().setOnItemClickListener(NotificationItemClickListener.INSTANCE);
        ((RecyclerView) findViewById(ResourceIds.rv_notifi)).setAdapter(getSettingsAdapter());

        setTitleBar(getString(R.string.settings_notifi), true);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        BaseQuickAdapter adapter = getSettingsAdapter();
        SettingItem[] items = new SettingItem[15];
        ScreenshotUtils.ViewUtils strings = ScreenshotUtils.instance;
        AppApplciation.Companion application = AppApplciation.Companion;

        String callTitle = strings.getString(R.string.notification_call);
        // The action string is the fallback key when no app handles the dial intent; otherwise the
        // resolved dialer's package name becomes the key, so the stored switch follows whichever
        // app answers dialing.
        String dialPackage = Intent.ACTION_DIAL;
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        ResolveInfo dialInfo = application.getAppContext().getPackageManager().resolveActivity(dialIntent, 0);
        if (dialInfo != null) {
            dialPackage = dialInfo.activityInfo.packageName;
        }
        items[0] = new SettingItem(R.mipmap.notifi_ble_calls, callTitle, true, istErisk(dialPackage),
                new AppNotificationToggle(6, this));

        String smsTitle = strings.getString(R.string.notification_sms);
        // The URI is used only to find which app handles sending to an SMS address; as with calls,
        // the action string is the key if no app resolves.
        Uri smsUri = Uri.parse("smsto:10086");
        String smsPackage = Intent.ACTION_SENDTO;
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
        ResolveInfo smsInfo = application.getAppContext().getPackageManager().resolveActivity(smsIntent, 0);
        if (smsInfo != null) {
            smsPackage = smsInfo.activityInfo.packageName;
        }
        items[1] = new SettingItem(R.mipmap.notifi_ble_sms, smsTitle, true, istErisk(smsPackage),
                new AppNotificationToggle(7, this));

        // The remaining rows use fixed package names as Realm keys, and the numbers passed to
        // AppNotificationToggle do not follow row order.
        items[2] = new SettingItem(R.mipmap.notifi_ble_qq, strings.getString(R.string.notification_qq), true,
                istErisk("com.tencent.mobileqq"), new AppNotificationToggle(8, this));
        items[3] = new SettingItem(R.mipmap.notifi_ble_wechat, strings.getString(R.string.notification_wechat), true,
                istErisk("com.tencent.mm"), new AppNotificationToggle(9, this));
        items[4] = new SettingItem(R.mipmap.notifi_ble_facebook, strings.getString(R.string.notification_facebook), true,
                istErisk("com.facebook.katana"), new AppNotificationToggle(10, this));
        items[5] = new SettingItem(R.mipmap.notifi_ble_messenger, strings.getString(R.string.notification_messenger), true,
                istErisk("com.facebook.orca"), new AppNotificationToggle(11, this));
        items[6] = new SettingItem(R.mipmap.notifi_ble_twitter, strings.getString(R.string.notification_twitter), true,
                istErisk("com.twitter.android"), new AppNotificationToggle(12, this));
        items[7] = new SettingItem(R.mipmap.notifi_ble_whatsapp, strings.getString(R.string.notification_whatsapp), true,
                istErisk("com.whatsapp"), new AppNotificationToggle(13, this));
        items[8] = new SettingItem(R.mipmap.notifi_ble_instagram, strings.getString(R.string.notification_instagram), true,
                istErisk("com.instagram.android"), new AppNotificationToggle(14, this));
        items[9] = new SettingItem(R.mipmap.notifi_ble_linkedin, strings.getString(R.string.notification_linked), true,
                istErisk("com.linkedin.android"), new AppNotificationToggle(0, this));
        items[10] = new SettingItem(R.mipmap.notifi_ble_line, strings.getString(R.string.notification_line), true,
                istErisk("jp.naver.line.android"), new AppNotificationToggle(1, this));
        items[11] = new SettingItem(R.mipmap.notifi_ble_viber, strings.getString(R.string.notification_viber), true,
                istErisk("com.viber.voip"), new AppNotificationToggle(2, this));
        items[12] = new SettingItem(R.mipmap.notifi_ble_skype, strings.getString(R.string.notification_skype), true,
                istErisk("com.skype.raider"), new AppNotificationToggle(3, this));
        items[13] = new SettingItem(R.mipmap.notifi_ble_outlook, strings.getString(R.string.notification_outlook), true,
                istErisk("com.microsoft.office.outlook"), new AppNotificationToggle(4, this));
        // The catch-all row is keyed by a fixed string rather than an installed package.
        items[14] = new SettingItem(R.mipmap.notifi_ble_other, strings.getString(R.string.notification_other), true,
                istErisk("APP_PACKAGE_OTHEER"), new AppNotificationToggle(5, this));
        // Arrays.asList gives a fixed-size list backed by the fifteen-slot array.
        adapter.setNewData(Arrays.asList(items));
    }

    public final SettingsAdapter getSettingsAdapter() {
        SettingsAdapter adapter = settingsAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsAdapter");
            throw null;
        }
        return adapter;
    }

    /**
     * Reads the first stored row for the package; with no row or a null flag it returns true, so a
     * source that was never set shows as switched on.
     */
    public final boolean istErisk(String pck) {
        NotificationBean notification = RealmExtensionsKt.queryFirst(new NotificationBean(),
                new NotifiPkgFirstQuery(pck));
        if (notification != null) {
            Boolean open = notification.isOpen();
            if (open != null) {
                return open;
            }
        }
        return true;
    }

    public final void setNotificationOpen(boolean open, String pck) {
        //设置推送规则
        NotificationBean item = RealmExtensionsKt.queryFirst(new NotificationBean(),
                new NotifiPkgQuery(1, pck));
        if (item != null) {
            RealmExtensionsKt.delete(item, new NotifiPkgQuery(0, pck));
            AppLogger.log("通知开关改变  " + open + "  " + pck + "    ");
        }
        // Runs whether or not a row existed, so the first toggle for a package creates its row.
        RealmExtensionsKt.save(new NotificationBean(pck, Boolean.valueOf(open)));
    }
}
