/*
 * Builds the weight step of the welcome flow from three wheels: whole kilograms, tenths and a unit
 * wheel with one fixed entry. Unlike the stride step, it reads no unit preference, so it loads the
 * same lists in every case. setupWheelViews rebuilds the wheels and their listener objects, once
 * from initView and again on each UPDATE_UNIT_SET event while the view exists. The bus
 * registration made in initView is released in onDestroy, and integerPart and decimalPart hold the
 * current selection as text.
 */
package com.tellatra.baoswatch.function.welcome;

import android.widget.TextView;

import app.res.ResourceIds;
import app.ble2.DeviceDataManager;
import app.bus.event.MessageEvent;
import app.listeners.WeightBackListener;
import app.listeners.WeightSaveListener;
import app.listeners.WeightSecondarySelectListener;
import app.listeners.WeightSelectListener;
import app.listeners.WeightUnitPickerListener;
import app.util.AppLogger;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class WeightFragment extends BaseFragment {

  public UserInfo userInfo = DeviceDataManager.Companion.getInstance().getUserInfo();
  /**
   * Default 60 and .0 line up with the whole-number wheel's starting row 45 and the tenths wheel's
   * row 0.
   */
  public String integerPart = "60";
  public String decimalPart = ".0";
  public static final int DEFAULT_VALUE = 0;

  @Override public int getLayoutId() {
    return R.layout.fragment_weight;
  }

  @Override public void initListener() {
  }

  @Override public void initView() {
    registerEventBus(this);

    ((TextView)  (getView() == null ? null : getView().findViewById(ResourceIds.tv_previous_step))).setOnClickListener(new WeightBackListener(this));
    ((TextView)  (getView() == null ? null : getView().findViewById(ResourceIds.bt_skipsaveuser))).setOnClickListener(new WeightSaveListener(this));
    // Runs after the two buttons are wired; like every lookup here, it needs the view to exist,
    // because getView() results are dereferenced directly.
    setupWheelViews();
  }

  @Override public void initData() {
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Pairs with registerEventBus in initView, so events stop reaching this fragment once it is
    // destroyed.
    unregisterEventBus(this);
  }

  /**
   * Only logs; the wheels are not rebuilt on resume, unlike the stride step's onVisible.
   */
  @Override public void onResume() {
    super.onResume();
    AppLogger.log("onResume ");
  }

  /**
   * Empty, so becoming visible leaves the wheels and the fields as they are.
   */
  @Override public void onVisible() {
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onGetEvent(MessageEvent event) {
    if (Intrinsics.areEqual(event.messageType, "UPDATE_UNIT_SET")) {
      // The event may arrive with no view, and setupWheelViews dereferences every lookup, so it
      // returns early; a rebuild moves the wheels back to 60 and .0.
      if (getView() == null) {
        return;
      }
      this.setupWheelViews();
    }

  }

  public final void setupWheelViews() {
    AppLogger.log("-------------------------     weight");
    // New lists on each call, so a rebuild never appends to old entries.
    List kgList = new ArrayList();
    List decimalList = new ArrayList();
    // 186 entries from 15 to 200, so row i holds 15 + i; for example, row 45 holds 60.
    for (int i = 15; i <= 200; i++) {
      kgList.add(String.valueOf(i));
    }

    // One fixed unit label, so weight offers no second unit to switch to.
    List unitList = CollectionsKt.listOf("千克");
    for (int i = 0; i <= 9; i++) {
      decimalList.add("." + i);
    }

//******************************* 数字部分 **********************************

    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setTextXOffset(10);
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setLineSpacingMultiplier(2.0f);
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setDividerType(WheelView.DividerType.FILL);
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setTextColorCenter(getThemeColor());

    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setCurrentItem(45);
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setAdapter(new ArrayWheelAdapter((List) kgList));
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setOnItemSelectedListener(new WeightSelectListener(this, kgList));

//******************************* 小数点部分 **********************************

    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setTextXOffset(10);
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setLineSpacingMultiplier(2.0f);
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setDividerType(WheelView.DividerType.FILL);
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setTextColorCenter(getThemeColor());

    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setCurrentItem(0);
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setAdapter(new ArrayWheelAdapter((List) decimalList));
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setOnItemSelectedListener(new WeightSecondarySelectListener(this, decimalList));

//******************************* 单位部分 **********************************

    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_three))).setTextXOffset(10);
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_three))).setLineSpacingMultiplier(2.0f);
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_three))).setCyclic(false);
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_three))).setDividerType(WheelView.DividerType.FILL);
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_three))).setTextColorCenter(getThemeColor());

    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_three))).setAdapter(new ArrayWheelAdapter((List) unitList));
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_three))).setOnItemSelectedListener(new WeightUnitPickerListener(kgList, this));


  }


}
