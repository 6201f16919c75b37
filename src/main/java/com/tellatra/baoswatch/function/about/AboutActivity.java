/*
 * Shows the app's version name prefixed with "V" and the day of its last install or update, both
 * read from the package manager for the app's own package. The title bar is set in initView; the
 * two texts are filled in initData.
 */
package com.tellatra.baoswatch.function.about;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * About page: shows the app version and the date this version was installed or last updated.
 */
public final class AboutActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        setTitleBar(getString(R.string.settings_about), true);
    }

    @Override
    public void initData() {
        try {
            // Flags 0 asks for no extra sections; versionName and lastUpdateTime are part of the
            // basic package info.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            ((TextView) findViewById(ResourceIds.tv_about_version)).setText("V" + info.versionName);
            // lastUpdateTime is milliseconds since the epoch, shown as year-month-day in the
            // device's time zone.
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(info.lastUpdateTime));
            ((TextView) findViewById(ResourceIds.tv_about_date)).setText(date);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
