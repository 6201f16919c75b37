/*
 * Shows the connection-success screen of the welcome flow. Tapping the success image hands control
 * to ConnectSuccessBackListener, which receives this fragment; the other lifecycle hooks do
 * nothing.
 */
package com.tellatra.baoswatch.function.welcome.connect;

import android.widget.ImageView;

import app.welcome.connect.ConnectSuccessBackListener;
import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;

/**
 * 连接成功
 */
public final class ConnectSuccessFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_connect_success;
    }

    /**
     * Needs getView() to be non-null, or the click wiring throws NullPointerException.
     */
    @Override
    public void initView() {
        ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_connect_success))).setOnClickListener(new ConnectSuccessBackListener(this));
    }

    @Override
    public void initData() {
    }

    @Override
    public void release() {
    }

    @Override
    public void initListener() {
    }

    public static final int position = 0;

}
