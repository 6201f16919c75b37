/*
 * Shows dial background images in a three-column grid. initView binds an adapter to a URL list
 * that starts empty and attaches an item-click listener that is given this activity. When the
 * connected device reports a platform code, it starts a coroutine on the IO dispatcher that
 * receives this activity and that code.
 */
package com.tellatra.baoswatch.function.dialBg;

import android.view.View;
import app.util.ServerConfig;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import app.ble2.ConnectionStateManager;
import app.dial.background.DialBgItemClickListener;
import app.dial.background.DialNetRequestCoroutine;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class DialBgActivity extends BaseActivity {

    public DialBgAdapter dialBgAdapter;
    public List<String> urlList;

    /**
     * Absolute address built by ServerConfig from the relative user API path.
     */
    public final String apiUrl = ServerConfig.url("api/v1/user/");

    @Override
    public void initView() {
        setTitleBar(getString(R.string.watchface_mydesign), true);
        // The adapter is built over this same list object, which starts empty.
        this.urlList = new ArrayList<>();
        this.dialBgAdapter = new DialBgAdapter(R.layout.item_dial_bg, this.urlList);
        this.dialBgAdapter.openLoadAnimation(1);
        ((RecyclerView) findViewById(ResourceIds.rv_dial_bg)).setLayoutManager(new GridLayoutManager(this, 3));
        this.dialBgAdapter.setOnItemClickListener(new DialBgItemClickListener(this));
        ((RecyclerView) findViewById(ResourceIds.rv_dial_bg)).setAdapter(this.dialBgAdapter);

        // A null platform code means no request is started and the grid stays empty; an exception
        // thrown while launching is swallowed with the same result.
        String platformCode = ConnectionStateManager.Companion.getInstance().getPlatformCode2();
        if (platformCode != null) {
            try {
                // 在后台协程中加载表盘背景
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        (scope, continuation) -> new DialNetRequestCoroutine(this, platformCode).run(continuation));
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
