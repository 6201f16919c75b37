/*
 * Collects the user's display name during the welcome flow. The save and skip buttons both route
 * to onClick, which reads the name field and rejects names over 20 characters with a toast.
 * Otherwise it stores the name on the shared UserInfo, saves it through DeviceDataManager with the
 * notify flag false, and moves to the next step.
 */
package com.tellatra.baoswatch.function.welcome;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.ResourceIds;
import app.ble2.DeviceDataManager;
import app.util.AppLogger;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.UserInfo;

/**
 * 更改用户名称
 */
public final class UserNameFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Taken from DeviceDataManager at construction and changed in place by onClick before it is
     * saved back.
     */
    public UserInfo userInfo;
    /**
     * Text read from the name field on the latest click.
     */
    public String userName;

    public UserNameFragment() {
        super();
        this.userInfo = DeviceDataManager.Companion.getInstance().getUserInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_username;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        AppLogger.log("usernameFragment  init ");
        // Both views are null-checked, so a layout missing either button leaves that button
        // without a handler.
        ImageView saveView = (ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_saveusername));
        if (saveView != null) {
            saveView.setOnClickListener(this);
        }
        TextView skipView = (TextView) (getView() == null ? null : getView().findViewById(ResourceIds.bt_skipsaveuser));
        if (skipView != null) {
            skipView.setOnClickListener(this);
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onVisible() {
    }

    public void onClick(View view) {
        // Boxed so that a null view gives a null id and reaches the final return.
        Integer valueOf = view == null ? null : view.getId();
        if (valueOf != null && valueOf == R.id.iv_saveusername) {
            EditText editText = (EditText) (getView() == null ? null : getView().findViewById(ResourceIds.et_username));
            // String.valueOf on a null Editable gives the text "null", so a missing field still
            // yields a four-character name that passes the check.
            userName = String.valueOf(editText != null ? editText.getText() : null);
            // The limit is inclusive: 20 characters are saved, while 21 show the toast and keep
            // the user on this step.
            if (userName.length() > 20) {
                showToast(getString(R.string.user_info_chage_message));
                return;
            } else {
                userInfo.setName(String.valueOf(userName));
                // Saving before nextStep means the stored record already holds the new name when
                // the next step runs.
                DeviceDataManager.Companion.getInstance().saveUserInfoWithNotify(userInfo,false );
                AppLogger.log("iv_saveusername  next");
                nextStep();
                return;
            }
        } else  if (valueOf != null && valueOf == R.id.bt_skipsaveuser) {
            // Skip runs the same length check and save as the save button, so whatever is typed is
            // still stored; it differs only by logging "bt_skipsaveuser  next", even when the
            // toast is shown.
            EditText editText = (EditText) (getView() == null ? null : getView().findViewById(ResourceIds.et_username));
            userName = String.valueOf(editText != null ? editText.getText() : null);
            if (userName.length() > 20) {
                showToast(getString(R.string.user_info_chage_message));
            } else {
                userInfo.setName(String.valueOf(userName));
                DeviceDataManager.Companion.getInstance().saveUserInfoWithNotify(userInfo,false );
                AppLogger.log("iv_saveusername  next");
                nextStep();
            }
            AppLogger.log("bt_skipsaveuser  next");
        } else return;
    }
}
