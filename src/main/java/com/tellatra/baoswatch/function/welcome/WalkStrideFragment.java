/*
 * Builds the stride-length step of the welcome flow from three wheels: whole numbers, a fractional
 * part and the unit. The preference CURR_UNIT_HEIGHT picks the mode: 0 or absent gives centimetres
 * with tenths, and any other value gives feet and inches. setupWheelViews rebuilds all three
 * wheels and their listener objects from scratch, and it runs from initView, from onVisible and on
 * each UPDATE_UNIT_SET event. The fragment subscribes to the event bus in initView and
 * unsubscribes in onDestroy.
 */
package com.tellatra.baoswatch.function.welcome;

import android.widget.ImageView;

import app.res.ResourceIds;
import app.ble2.DeviceDataManager;
import app.bus.event.MessageEvent;
import app.listeners.WalkStrideBackListener;
import app.listeners.WalkStrideNumberSelectListener;
import app.listeners.WalkStrideSaveListener;
import app.listeners.WalkStrideUnitPickerListener;
import app.listeners.WalkStrideUnitSelectListener;
import app.util.AppLogger;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class WalkStrideFragment extends BaseFragment {


  /**
   * Defaults 55 and .0 match the metric wheel's starting row and the fraction wheel's row 0, so
   * untouched wheels and these fields agree.
   */
  public String integerPart = "55";
  public String decimalPart = ".0";
  public UserInfo userInfo = DeviceDataManager.Companion.getInstance().getUserInfo();
  /**
   * Nothing in this class updates this value, so it stays 55.0 unless other code changes it.
   */
  public float strideLength = (float) 55.0;
  public static final int DEFAULT_VALUE = 0;

  @Override public int getLayoutId() {
    return R.layout.fragment_stride;
  }

  @Override public void initListener() {

  }

  @Override public void initData() {

  }

  @Override public void initView() {
    // Released in onDestroy; without that, the bus would keep delivering events to a destroyed
    // fragment.
    registerEventBus(this);
    ((ThemeTextView)  (getView() == null ? null : getView().findViewById(ResourceIds.tv_stride_title))).setText(AppApplciation.getAppContext().getResources().getString(R.string.welcome_stride_title));
    ((ImageView)  (getView() == null ? null : getView().findViewById(ResourceIds.iv_progress))).setImageResource(R.mipmap.progress_1_select);
    ((ThemeTextView)  (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_goals))).setTextColor(getNormalTextColor());
    ((ThemeTextView)  (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_personal))).setTextColor(getSelectedTextColor());
    ((ThemeTextView)  (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_device))).setTextColor(getNormalTextColor());

    setupWheelViews();


  }

  @Override public void onDestroy() {
    super.onDestroy();
    unregisterEventBus(this);
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onGetEvent(MessageEvent event) {
    if (Intrinsics.areEqual(event.messageType, "UPDATE_UNIT_SET")) {
      // Events can arrive after the view is gone, and setupWheelViews dereferences every getView()
      // lookup directly, so a null view must return early.
      if (getView() == null) {
        return;
      }
      this.setupWheelViews();
    }

  }


  @Override public void onVisible() {
    AppLogger.log("viewResume");
    // A rebuild puts each wheel back on its default row, while integerPart and decimalPart keep
    // their last values.
    this.setupWheelViews();
  }


  public final void setupWheelViews() {
    ((ImageView)  (getView() == null ? null : getView().findViewById(ResourceIds.iv_previous))).setOnClickListener(new WalkStrideBackListener(this));
    ((ImageView)  (getView() == null ? null : getView().findViewById(ResourceIds.iv_next))).setOnClickListener(new WalkStrideSaveListener(this));

    List metricList = new ArrayList();
    List imperialList = new ArrayList();
    List decimalList = new ArrayList();
    List inchList = new ArrayList();

    // Metric whole numbers 30 to 150, 121 entries; index 25 is "55".
    for (int i = 30; i <= 150; ++i) {
      metricList.add(String.valueOf(i));
    }

    // Ten fraction entries, .0 to .9, for tenths of a centimetre.
    for (int i = 0; i <= 9; ++i) {
      decimalList.add("." + i);
    }

    // Seven foot entries, 1' to 7'; the loop below adds twelve inch entries, 0" to 11".
    for (int i = 1; i <= 7; ++i) {
      imperialList.add(i + "\'");
    }

    for (int i = 0; i <= 11; ++i) {
      inchList.add(i + "\"");
    }

    // Row 0 is the centimetre label and row 1 the feet-and-inches label; the unit wheel's starting
    // row below depends on this order.
    List unitList = CollectionsKt.listOf(new String[]{AppApplciation.getAppContext().getResources().getString(R.string.sport_unit_cm), AppApplciation.getAppContext().getResources().getString(R.string.ftin)});

//******************************* 数字部分 **********************************

    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setTextXOffset(10);
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setLineSpacingMultiplier(2.0f);
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setDividerType(WheelView.DividerType.FILL);
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setTextColorCenter(getThemeColor());

    List list;
    // A missing preference reads as 0, so metric is the default; metric starts on row 25 and
    // imperial on row 0, which is 1'.
    if (PreferenceStore.instance.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
      ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setCurrentItem(25);
      list = metricList;
    } else {
      ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setCurrentItem(0);
      list = imperialList;
    }

    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setAdapter(new ArrayWheelAdapter(CollectionsKt.toList(list)));
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setOnItemSelectedListener(new WalkStrideNumberSelectListener(this, metricList, imperialList));

//******************************* 小数点部分 **********************************

    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setTextXOffset(10);
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setLineSpacingMultiplier(2.0f);
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setDividerType(WheelView.DividerType.FILL);
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setTextColorCenter(getThemeColor());

    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setCurrentItem(0);
    // Metric mode shows tenths and imperial mode shows whole inches; either way the wheel starts
    // on row 0, which is .0 or 0".
    List inchDecimalList = PreferenceStore.instance.getInt("CURR_UNIT_HEIGHT", 0) == 0 ? decimalList : inchList;
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setAdapter(new ArrayWheelAdapter(CollectionsKt.toList(inchDecimalList)));
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setOnItemSelectedListener(new WalkStrideUnitSelectListener(this, decimalList, inchList));


//******************************* 单位部分 **********************************

    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_three))).setTextXOffset(10);
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_three))).setLineSpacingMultiplier(2.0f);
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_three))).setCyclic(false);
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_three))).setDividerType(WheelView.DividerType.FILL);
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_three))).setTextColorCenter(getThemeColor());

    // Same preference test as above, so the unit wheel's row agrees with the lists loaded into the
    // first two wheels.
    if (PreferenceStore.instance.getInt("CURR_UNIT_HEIGHT",0) == 0) {
      ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_three))).setCurrentItem(0);
    } else {
      ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_three))).setCurrentItem(1);
    }

    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_three))).setAdapter(new ArrayWheelAdapter((List) unitList));
    ((WheelView)  (getView() == null ? null : getView().findViewById(ResourceIds.wv_three))).setOnItemSelectedListener(new WalkStrideUnitPickerListener(this, metricList, decimalList, imperialList, inchList));
  }

  /**
   * Stores the text as given, with no parsing or range check; strideLength is not recomputed.
   */
  public final void setIntegerPart(String integerPart) {
    this.integerPart = integerPart;
  }

  public final void setDecimalPart(String decimalPart) {
    this.decimalPart = decimalPart;
  }
}
