/*
 * Runs the profile-photo step of the welcome flow. It wires the next, previous, skip and photo
 * buttons to listener objects and marks the personal tab as the current step. On a successful
 * picker result it writes the chosen image path into the shared user info, saves that info through
 * the device data manager and shows the image in the photo button. userInfo is read once when the
 * fragment is built and is then changed in place.
 */
package com.tellatra.baoswatch.function.welcome;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import app.res.ResourceIds;
import app.ble2.DeviceDataManager;
import app.listeners.PhotoPickClickListener;
import app.listeners.UserPhotoBackListener;
import app.listeners.UserPhotoBackListener2;
import app.listeners.UserPhotoNavListener;
import com.bumptech.glide.Glide;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class UserPhotoFragment extends BaseFragment {

  public UserInfo userInfo = DeviceDataManager.Companion.getInstance().getUserInfo();
  public static final int DEFAULT_VALUE = 0;


  /**
   * Every lookup is cast and dereferenced at once, so this must run only after the fragment's view
   * exists; the progress image and tab colours match those set by the stride step.
   */
  @Override public void initView() {
    ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_next))).setOnClickListener(new UserPhotoBackListener2(this));

    ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_previous))).setOnClickListener(new UserPhotoNavListener(this));

    ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.tv_skip))).setOnClickListener(new UserPhotoBackListener(this));

    ((ImageView)  (getView() == null ? null : getView().findViewById(ResourceIds.iv_selectphoto))).setOnClickListener(new PhotoPickClickListener(this));
    ((ImageView)  (getView() == null ? null : getView().findViewById(ResourceIds.iv_progress))).setImageResource(R.mipmap.progress_1_select);
    ((ThemeTextView)  (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_goals))).setTextColor(getNormalTextColor());
    ((ThemeTextView)  (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_personal))).setTextColor(getSelectedTextColor());
    ((ThemeTextView)  (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_device))).setTextColor(getNormalTextColor());
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_userphoto;
  }

  @Override public void initListener() {

  }

  @Override public void initData() {

  }

  @Override public void onVisible() {
  }


  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results skip everything; among OK results only request code 188 is
    // handled, and any other code falls through the switch.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 188:
          // 图片选择
          List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
          // Kotlin's first throws NoSuchElementException on an empty list, so the null check below
          // only guards a null first element; when several items come back, only the first is
          // used.
          LocalMedia media = CollectionsKt.first(selectList);
          if (media !=null){
            userInfo.setIconPath(media.getPath());
            // The path is set on userInfo before saving, so the saved record and the preview
            // loaded next carry the same path.
            DeviceDataManager.Companion.getInstance().saveUserInfoWithNotify(userInfo, false);
            Glide.with(this).load(media.getPath()).
                into((ImageView)  (getView() == null ? null : getView().findViewById(ResourceIds.iv_selectphoto)));
          }
          
          break;
      }
    }
  }
}
