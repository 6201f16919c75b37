/*
 * Shows the permission request screen. initView loads the launcher icon with rounded corners into
 * the icon view and passes the confirm button's clicks to PermissionEnterListener, so the empty
 * initData, initListener and onClick hooks add nothing.
 */
package com.tellatra.baoswatch.function.welcome;

import android.view.View;
import android.widget.ImageView;

import app.res.ResourceIds;
import app.listeners.PermissionEnterListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;

/**
 * 权限申请
 */
public final class PermissionActivity extends BaseActivity {
    public static final int ZERO = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_permission;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Glide's RoundedCorners takes its radius in pixels, so 50 gives the same pixel rounding
        // at every screen density.
        RoundedCorners bitmapTransform = new RoundedCorners(50);
        RequestOptions options = RequestOptions.bitmapTransform(bitmapTransform);
        Glide.with(this).load(R.mipmap.ic_launcher).apply(options).into((ImageView) findViewById(ResourceIds.app_icon_iv));
        ((ThemeTextView) findViewById(ResourceIds.bt_ok)).setOnClickListener(new PermissionEnterListener(this));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
