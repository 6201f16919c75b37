/*
 * Shows one of two settings panels, chosen by the SETTINGS_TYPE intent extra. Type 0 reveals the
 * voice panel, whose switches are loaded from stored booleans and then wired to listeners. Any
 * other value reveals the goal panel: a three-tab strip for distance, time and calories, a picker
 * first filled with the distance options, and a label showing the stored voice distance. The
 * option lists are built once in the constructor, so they exist before initView reads them.
 */
package com.tellatra.baoswatch.function.main.startSport;

import android.view.View;

import app.res.ResourceIds;
import app.sport.listeners.CaloriesSwitchListener;
import app.sport.listeners.DistanceSwitchListener;
import app.sport.listeners.HeartSwitchListener;
import app.sport.listeners.MotionBackClickListener;
import app.sport.listeners.MotionTabSelectedListener;
import app.sport.listeners.PickerSelectListener;
import app.sport.listeners.TimeSwitchListener;
import app.sport.listeners.VoiceSwitchListener;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.view.PickerScrollView.PickerScrollView;
import com.tellatra.baoswatch.view.navigationtabstrip.NavigationTabStrip;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MotionSettingsActivity extends BaseActivity {
  public static final int DEFAULT_TYPE = 0;
  public final List<String> levelOptions = CollectionsKt.listOf(new String[]{"1", "2", "3", "4", "5"});
  public final List<String> distanceOptions;
  public final List<String> timeOptions;
  public final List<String> calorieOptions;

  @Override
  public void initListener() {

  }

  @Override
  public void initView() {
    String voice;

    voice = getString( R.string.motion_settings);
    setTitleBar(voice,true);
    // A missing extra counts as DEFAULT_TYPE, which is 0, so the voice panel is the default.
    if (getIntent().getIntExtra("SETTINGS_TYPE", DEFAULT_TYPE) ==0) {
      // Each switch is given its stored value before its listener is attached, so restoring the
      // saved state does not fire a change callback. Every stored flag defaults to true.
      findViewById(ResourceIds.view_voice).setVisibility(View.VISIBLE);
      ((SwitchButton) findViewById(ResourceIds.sb_voice)).setChecked(PreferenceStore.instance.getBoolean("IS_VOICE_OPEN", true));
      ((SwitchButton) findViewById(ResourceIds.sb_distance)).setChecked(PreferenceStore.instance.getBoolean("IS_SHOW_DISTANCE", true));
      ((SwitchButton) findViewById(ResourceIds.sb_time)).setChecked(PreferenceStore.instance.getBoolean("IS_SHOW_TIME", true));
      ((SwitchButton)findViewById(ResourceIds.sb_heart)).setChecked(PreferenceStore.instance.getBoolean("IS_SHOW_HEART", true));
      ((SwitchButton) findViewById(ResourceIds.sb_motion_setting_cal)).setChecked(PreferenceStore.instance.getBoolean("IS_SHOW_CALORIES", true));
      ((SwitchButton) findViewById(ResourceIds.sb_voice)).setOnCheckedChangeListener(new VoiceSwitchListener(this));
      ((SwitchButton) findViewById(ResourceIds.sb_distance)).setOnCheckedChangeListener(DistanceSwitchListener.INSTANCE);
      ((SwitchButton) findViewById(ResourceIds.sb_time)).setOnCheckedChangeListener(TimeSwitchListener.INSTANCE);
      ((SwitchButton)findViewById(ResourceIds.sb_heart)).setOnCheckedChangeListener(HeartSwitchListener.INSTANCE);
      ((SwitchButton)findViewById(ResourceIds.sb_motion_setting_cal)).setOnCheckedChangeListener(CaloriesSwitchListener.INSTANCE);

    } else {
      // Tab 0 is selected and the picker gets distanceOptions to match it. The tab and picker
      // listeners receive the activity.
      findViewById(ResourceIds.view_goal).setVisibility(View.VISIBLE);
      ((NavigationTabStrip)findViewById(ResourceIds.nts_sport_goal)).setTitles(new int[]{R.string.manage_distance, R.string.sport_chart_time, R.string.sport_detail_calories});
      ((NavigationTabStrip)this.findViewById(ResourceIds.nts_sport_goal)).setTabIndex(0, true);
      ((PickerScrollView)this.findViewById(ResourceIds.pv_test)).setData(distanceOptions);
      // read returns an Object that is cast to Float, so a stored VOICE_DISTANCE must be a float.
      // With nothing stored, the label shows "6.0".
      float voiceDistance = (Float) PreferenceStore.instance.read("VOICE_DISTANCE", (float)6.0);

      ((ThemeTextView)findViewById(ResourceIds.tv_text_main)).setText(String.valueOf(voiceDistance));
      ((ThemeTextView)findViewById(ResourceIds.id_save)).setOnClickListener(new MotionBackClickListener(this));
      ((NavigationTabStrip)findViewById(ResourceIds.nts_sport_goal)).setOnTabStripSelectedIndexListener(new MotionTabSelectedListener(this));
      ((PickerScrollView)findViewById(ResourceIds.pv_test)).setOnSelectListener(new PickerSelectListener(this));
    }
  }

  @Override
  public void initData() {

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_motion_settings;
  }

  @Override
  public void onClick(View v) {
  }

  /**
   * Runs at construction time, before the activity has a context of its own, which is why the
   * application context is used for the resource lookup.
   */
  public MotionSettingsActivity() {
    // The unit string is looked up but not used.
    AppApplciation.getAppContext().getResources().getString(R.string.kmdistanceunit);

    List<String> distances = new ArrayList<>();
    // Ten entries from "1.00" to "10.00"; the decimals are fixed text, not formatted numbers.
    for (int value = 1; value <= 10; value++) {
      distances.add(value + ".00");
    }
    this.distanceOptions = distances;

    List<String> times = new ArrayList<>();
    for (int value = 1; value <= 6; value++) {
      // value * 10 is written as the middle field, giving "00:10:00" up to "00:60:00" for value 6.
      times.add("00:" + (value * 10) + ":00");
    }
    this.timeOptions = times;

    List<String> calories = new ArrayList<>();
    for (int value = 1; value <= 10; value++) {
      // Ten entries stepping by 100, from "100" to "1000".
      calories.add(String.valueOf(value * 100));
    }
    this.calorieOptions = calories;
  }

}
