package com.tellatra.baoswatch.function.dialBg;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import app.ble2.BleDeviceManager;
import app.dial.background.DialBgItemClickListener;
import app.dial.background.DialNetRequestCoroutine;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import s.a.e0;
import s.a.n0;

public final class DialBgActivity extends BaseActivity {

    public DialBgAdapter dialBgAdapter;
    public List<String> dialBgList;

    public final String apiUrl = "http://ota.dial-server.example/api/v1/user/";

    @Override
    public void initView() {
        setPageTitle(getString(R.string.watchface_mydesign), true);
        this.dialBgList = new ArrayList<>();
        // The adapter shares this list, so the loader can fill it and then refresh the adapter to
        // show the results.
        this.dialBgAdapter = new DialBgAdapter(R.layout.item_dial_bg, this.dialBgList);
        this.dialBgAdapter.openLoadAnimation(1);
        ((RecyclerView) findViewById(ResourceIds.rv_dial_bg)).setLayoutManager(new GridLayoutManager(this, 3));
        this.dialBgAdapter.setOnItemClickListener(new DialBgItemClickListener(this));
        ((RecyclerView) findViewById(ResourceIds.rv_dial_bg)).setAdapter(this.dialBgAdapter);

        // Without a platform code nothing is loaded and the grid stays empty.
        String platformCode = BleDeviceManager.Companion.getInstance().getPlatformCode2();
        if (platformCode != null) {
            // Exceptions thrown while starting the background load are swallowed, so a failed
            // launch leaves the grid empty with no error shown.
            try {
                // 在后台协程中加载表盘背景
                q.a.s0.a.K(n0.a, e0.b, null, new DialNetRequestCoroutine(this, platformCode, null), 2, null);
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initListener() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dial_bg;
    }

    public static final int defaultValue = 0;
}
