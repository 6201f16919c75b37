/*
 * Shows the device-connection step of the welcome flow. It sets the progress image to its
 * third-stage picture and gives the device label the selected colour. It wires the skip and back
 * controls to listeners that receive this fragment. Whenever the fragment resumes while the shared
 * ConnectionStateManager reports a connection, it moves on through nextStep().
 */
package com.tellatra.baoswatch.function.welcome.connect;

import android.widget.ImageView;
import android.widget.TextView;

import app.welcome.connect.ConnectDeviceBackListener;
import app.welcome.connect.ConnectDeviceOpenListener;
import app.res.ResourceIds;
import app.ble2.ConnectionStateManager;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.view.them.ThemeTextView;

/**
 * 连接设备
 */
public final class ConnectDeviceFragment extends BaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        // This check runs on every resume, not only the first. Coming back to this screen after a
        // connection was made elsewhere therefore calls nextStep() at once.
        if (ConnectionStateManager.Companion.getInstance().isConnected()) {
            nextStep();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_connect_device;
    }

    /**
     * The view must already be inflated. If getView() is null, each cast yields null and the
     * following call throws NullPointerException.
     */
    @Override
    public void initView() {
        ((TextView) (getView() == null ? null : getView().findViewById(ResourceIds.bt_skipsaveuser))).
                setOnClickListener(new ConnectDeviceOpenListener(this));

        ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.btn_skin_conn))).
                setOnClickListener(new ConnectDeviceBackListener(this));
        ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_progress))).setImageResource(R.mipmap.progress_3_select);

        ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_goals))).setTextColor(getNormalTextColor());
        ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_personal))).setTextColor(getNormalTextColor());
        ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_device))).setTextColor(getSelectedTextColor());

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

    /**
     * Every welcome fragment shown here declares this same constant 0.
     */
    public static final int position = 0;

}
