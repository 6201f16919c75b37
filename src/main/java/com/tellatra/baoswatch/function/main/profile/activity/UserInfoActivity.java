/*
 * Shows and edits the stored user profile (name, gender, birthday, blood pressure, height, walking
 * and running stride, weight and avatar) and saves each change through
 * DeviceDataManager.saveUserInfoWithNotify. onResume redraws every field from the stored UserInfo.
 * onClick builds the value lists for a tapped row and passes them to showOptionPicker, which hands
 * them to a PickerOptionsListener together with an operation id. Height and both strides share
 * heightUnit, and weight uses weightUnit; each is 0 for metric and 1 for imperial and sets both
 * the display format and the preselected picker columns. The avatar path runs from
 * openPictureSelector to onActivityResult, joined by request code 188.
 */
package com.tellatra.baoswatch.function.main.profile.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ble2.DeviceDataManager;
import app.profile.listener.BirthdayPickerListener;
import app.profile.listener.PickerOptionsListener;
import app.profile.listener.ProfileClickListener;
import app.res.ResourceIds;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.DeviceUtils;
import app.util.PictureImageLoader;
import app.util.PreferenceStore;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.view.CommonDialog;
import com.tellatra.baoswatch.view.PickerView.builder.OptionsPickerBuilder;
import com.tellatra.baoswatch.view.PickerView.builder.TimePickerBuilder;
import com.tellatra.baoswatch.view.PickerView.view.OptionsPickerView;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * The same screen serves every app variant; comparing packageName decides which rows are visible
 * and which value ranges the height and weight pickers offer.
 */
public final class UserInfoActivity extends BaseActivity {
    public static final int DEFAULT_UNIT;
    /**
     * Profile object that the gender taps, the avatar result and NameEditListener change and save;
     * it is fetched once, when the activity is constructed.
     */
    public UserInfo userInfo = DeviceDataManager.Companion.getInstance().getUserInfo();
    /**
     * Starting gender selection copied from userInfo; initView treats null like any non-zero
     * value, and the two gender taps overwrite it with 0 or 1.
     */
    public Integer gender = userInfo.getGender();
    /**
     * Compared with "com.tellatra.pigLollipop" to switch layout and picker ranges for that variant.
     */
    public final String packageName = DeviceUtils.getAppPackageName(AppApplciation.getAppContext());
    /**
     * Read from the CURR_UNIT_WEIGHT preference in the constructor: 0 means kilograms and 1 means
     * pounds, and the value indexes the kg/lb label list and starts the picker's unit column.
     */
    public int weightUnit;
    /**
     * Read from CURR_UNIT_HEIGHT: 0 means centimetres and 1 means feet and inches; height and both
     * strides use it for display and for picker preselection.
     */
    public int heightUnit;

    static {
        DEFAULT_UNIT = 0;
    }

    public UserInfoActivity() {
        PreferenceStore.instance.getInt("CURR_UNIT", 0);
        weightUnit = PreferenceStore.instance.getInt("CURR_UNIT_WEIGHT", 0);
        heightUnit = PreferenceStore.instance.getInt("CURR_UNIT_HEIGHT", 0);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {
        ((CircleImageView) findViewById(ResourceIds.profile_image)).setOnClickListener(new ProfileClickListener(this));
        String title = AppApplciation.getAppContext().getResources().getString(R.string.settings_profile);
        setTitleBar(title, true);
        // Both branches pick one more row to hide so that they can share the final
        // setVisibility(GONE) call: the walking-stride row in the alternative variant, and the pig
        // gender row otherwise.
        int hiddenLayoutId;
        // In the alternative variant the pig name and gender rows replace the standard ones, and
        // the row icons and the running-stride row are hidden as well.
        if ("com.tellatra.pigLollipop".equals(packageName)) {
            ((LinearLayout) findViewById(ResourceIds.tv_name_pig)).setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(ResourceIds.ll_gender_pig)).setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(ResourceIds.ll_gender)).setVisibility(View.GONE);
            ((ThemeTextView) findViewById(ResourceIds.tv_name)).setVisibility(View.GONE);
            ((ImageView) findViewById(ResourceIds.iv_gender)).setVisibility(View.GONE);
            ((ImageView) findViewById(ResourceIds.iv_bir)).setVisibility(View.GONE);
            ((ImageView) findViewById(ResourceIds.iv_weight)).setVisibility(View.GONE);
            ((ImageView) findViewById(ResourceIds.iv_height)).setVisibility(View.GONE);
            ((ImageView) findViewById(ResourceIds.iv_user_walk_stride)).setVisibility(View.GONE);
            ((ImageView) findViewById(ResourceIds.iv_user_run_stride)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(ResourceIds.ll_user_run_stride)).setVisibility(View.GONE);
            hiddenLayoutId = ResourceIds.ll_user_walk_stride;
        } else {
            ((LinearLayout) findViewById(ResourceIds.tv_name_pig)).setVisibility(View.GONE);
            hiddenLayoutId = ResourceIds.ll_gender_pig;
        }
        ((LinearLayout) findViewById(hiddenLayoutId)).setVisibility(View.GONE);
        Integer currentGender = this.gender;
        // Gender 0 ticks the first option (iv_profile_select), and any other value, null included,
        // ticks the second; the two gender cases in onClick set the same icon pairs.
        if (currentGender == null || currentGender != 0) {
            ((ImageView) findViewById(ResourceIds.iv_profile_select)).setImageResource(R.mipmap.me_select_no_icon);
            ((ImageView) findViewById(ResourceIds.iv_select_2)).setImageResource(R.mipmap.me_select_icon);
        } else {
            ((ImageView) findViewById(ResourceIds.iv_profile_select)).setImageResource(R.mipmap.me_select_icon);
            ((ImageView) findViewById(ResourceIds.iv_select_2)).setImageResource(R.mipmap.me_select_no_icon);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188: request code used when opening the picture selector
        if (resultCode == RESULT_OK && requestCode == 188) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // CollectionsKt.first needs a non-empty list, so this expects at least one chosen
            // picture; the null check covers only a null first element.
            LocalMedia media = CollectionsKt.first(selectList);
            if (media != null) {
                // The new path is saved and then loaded straight into the avatar view by Glide, so
                // the picture changes without waiting for onResume.
                userInfo.setIconPath(media.getPath());
                DeviceDataManager.Companion.getInstance().saveUserInfoWithNotify(userInfo, false);
                Glide.with(this).load(userInfo.getIconPath()).into((CircleImageView) findViewById(ResourceIds.profile_image));
                AppLogger.info("图片选择界面路径   " + userInfo.getIconPath());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every case returns. Picker rows only open a picker and leave applying the chosen value
        // to the picker listener, while the two gender taps change and save userInfo at once.
        switch (v.getId()) {
            // First gender option: swaps the tick icons, sets gender 0 (shown by showGender as the
            // first entry, female) and saves immediately.
            case R.id.ll_profile_select: {
                AppLogger.debug("输出tv_profile_genderbay1");
                ((ImageView) findViewById(ResourceIds.iv_profile_select)).setImageResource(R.mipmap.me_select_icon);
                ((ImageView) findViewById(ResourceIds.iv_select_2)).setImageResource(R.mipmap.me_select_no_icon);
                gender = 0;
                userInfo.setGender(gender);
                DeviceDataManager.Companion.getInstance().saveUserInfoWithNotify(userInfo, false);
                return;
            }
            case R.id.rl_birthday: {
                // When no birthday is stored, selectedCalendar stays at the current time, so the
                // picker opens on today.
                Date selectedDate = userInfo.getBirthday();
                //当前日期
                Date endDate = new Date();
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(endDate);
                //最小时间
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(endDate);
                // Selectable birthdays run from 130 years before today up to today; opened in year
                // Y, years Y-130 to Y are offered.
                startCalendar.add(Calendar.YEAR, -130);

                Calendar selectedCalendar = Calendar.getInstance();
                if (selectedDate != null) {
                    selectedCalendar.setTime(selectedDate);
                }
                //时间选择器
                new TimePickerBuilder(this, new BirthdayPickerListener(this))
                        .setCancelText(getString(R.string.button_cancel))
                        .setSubmitText(getString(R.string.ok))
                        .setTitleSize(20)
                        .setTitleText(getString(R.string.profile_birthday))
                        .setOutSideCancelable(true)
                        .isCyclic(false)
                        .setTitleColor(getThemeTextColor())
                        .setSubmitColor(getThemeColor())
                        .setCancelColor(getThemeColor())
                        .setTitleBgColor(getThemeBackgroundColor())
                        .setBgColor(getThemeBackgroundColor())
                        .setDate(selectedCalendar)
                        .setIcon(R.mipmap.my_profile_birthday_selected)
                        .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                        .setRangDate(startCalendar, endCalendar)
                        .setLabel("", "", "", "", "", "")
                        .isCenterLabel(false)
                        .isDialog(false)
                        .build()
                        .show();
                return;
            }
            //血压
            case R.id.rl_bp: {
                List<Object> item = new ArrayList<>();
                // Values 60 to 170 inclusive give 111 entries, and the same list fills both the
                // first and second column.
                int i = 60;
                do {
                    item.add(i);
                } while (++i <= 170);

                int firstSelected;
                int secondSelected;
                String bloodPressure = userInfo.getBloodPressure();
                // With no stored value, both columns start at index 0, which is 60.
                if (bloodPressure == null) {
                    firstSelected = 0;
                    secondSelected = 0;
                } else {
                    // The stored text must be two integers separated by "/", and each minus 60 is
                    // its column index; "120/80" selects indices 60 and 20.
                    List arr = StringsKt.split(bloodPressure, new String[]{"/"}, false, 0);
                    firstSelected = Integer.parseInt((String) arr.get(0)) - 60;
                    secondSelected = Integer.parseInt((String) arr.get(1)) - 60;
                }

                String title = getString(R.string.str_main_bp);
                List unit = kotlin.collections.CollectionsKt.listOf(getString(R.string.unit_bp));
                // Passing no imperial lists makes showOptionPicker use the plain three-column
                // form, with a single-entry unit column held at index 0.
                showOptionPicker(title, "SELECT_OPTION_BP", item, item, unit,
                        firstSelected, secondSelected, 0, R.mipmap.my_profile_bp_selected, null, null);
                return;
            }
            case R.id.rl_gender: {
                // Index 0 is female and 1 is male, the same order that showGender uses to display
                // the stored value.
                List<String> item = CollectionsKt.listOf(new String[]{
                        AppApplciation.getAppContext().getResources().getString(R.string.profile_female),
                        AppApplciation.getAppContext().getResources().getString(R.string.profile_male)});
                Integer currentGender = userInfo.getGender();
                // A null gender preselects index 0, female.
                int firstSelected = currentGender != null ? currentGender : 0;
                String title = getString(R.string.profile_gender);
                // Only one column is filled; both sub-lists and the imperial lists are null, and
                // imgId is -1.
                showOptionPicker(title, "SELECT_OPTION_GENDER", item, null, null,
                        firstSelected, 0, 0, -1, null, null);
                return;
            }
            // Second gender option, the mirror of ll_profile_select: it ticks the other icon and
            // stores gender 1.
            case R.id.rl_genderbay2: {
                AppLogger.debug("输出tv_profile_genderbay");
                ((ImageView) findViewById(ResourceIds.iv_profile_select)).setImageResource(R.mipmap.me_select_no_icon);
                ((ImageView) findViewById(ResourceIds.iv_select_2)).setImageResource(R.mipmap.me_select_icon);
                gender = 1;
                userInfo.setGender(gender);
                DeviceDataManager.Companion.getInstance().saveUserInfoWithNotify(userInfo, false);
                return;
            }
            case R.id.rl_height: {
                //厘米
                List<String> item = new ArrayList<>();
                //英尺
                List<String> item3 = new ArrayList<>();
                //毫米
                List<String> item2 = new ArrayList<>();
                //英寸
                List<String> item4 = new ArrayList<>();
                // Whole centimetres span 40 to 150 in the alternative variant and 120 to 220
                // otherwise, so an entry's index is its value minus the first entry.
                if ("com.tellatra.pigLollipop".equals(packageName)) {
                    int i = 40;
                    do {
                        item.add(String.valueOf(i));
                    } while (++i <= 150);
                } else {
                    int i = 120;
                    do {
                        item.add(String.valueOf(i));
                    } while (++i <= 220);
                }

                // Tenths column ".0" to ".9", the fractional part of the centimetre value.
                int ij = 0;
                do {
                    item2.add("." + ij);
                } while (++ij <= 9);
                // The feet column runs to 7' from 1' in the alternative variant (40 cm is 1' 3")
                // and from 3' in the others, so there index 0 is 3 feet.
                int iii = "com.tellatra.pigLollipop".equals(packageName) ? 1 : 3;
                do {
                    item3.add(iii + "'");
                } while (++iii <= 7);
                int iiii = 0;
                do {
                    item4.add(iiii + "\"");
                } while (++iiii <= 11);

                float height = userInfo.getHeight();
                List<String> unit = CollectionsKt.listOf(new String[]{
                        AppApplciation.getAppContext().getResources().getString(R.string.sport_unit_cm),
                        AppApplciation.getAppContext().getResources().getString(R.string.ftin)});
                // Metric looks up the whole centimetres as text, so 170.5 cm in the 120..220 list
                // gives index 50. Imperial divides by 30.48 and truncates, so 170 cm is 5.58 ft,
                // "5'", which is index 2 in a list starting at 3'. A height outside the list makes
                // indexOf return -1.
                int firstSelected = heightUnit == 0 ? item.indexOf(String.valueOf((int) height))
                        : item3.indexOf((int) (height / 30.48F) + "'");
                int secondSelected;
                if (heightUnit == 0) {
                    // Tenths are taken by truncation: 170.5 gives 5.
                    secondSelected = (int) ((height - (int) height) * 10);
                } else {
                    // Inches are the remainder after whole feet divided by 2.54 and truncated: 170
                    // % 30.48 = 17.6, and 17.6 / 2.54 = 6.93, which selects "6\"" at index 6.
                    secondSelected = item4.indexOf((int) (height % 30.48F / 2.54F) + "\"");
                }
                AppLogger.info("英寸显示位置 " + secondSelected + " " + (int) (height % 30.48F / 2.54F) + " ");
                String title = String.valueOf(getString(R.string.profile_height));
                // thirdSelected = heightUnit opens the unit column on the current unit, and
                // passing item3 and item4 selects the combined metric and imperial layout in
                // showOptionPicker.
                showOptionPicker(title, "SELECT_OPTION_HEIGHT", item, item2, unit,
                        firstSelected, secondSelected, heightUnit, R.mipmap.my_profile_height_selected, item3, item4);
                return;
            }
            // Tapping either the title row or the name text opens the same name dialog.
            case R.id.rl_initialize_title_name:
            case R.id.tv_name:
                showNameDialog();
                return;
            case R.id.rl_user_run_stride: {
                /* 厘米 */
                List<String> item = new ArrayList<>();
                /* 英尺 */
                List<String> imperial2 = new ArrayList<>();
                /* 毫米 */
                List<String> imperial = new ArrayList<>();
                /* 英寸 */
                List<String> imperial3 = new ArrayList<>();
                // Stride centimetres span 30 to 150 in every variant, and feet 1' to 7', with the
                // same tenths and inches columns as height.
                int i = 30;
                do {
                    item.add(String.valueOf(i));
                } while (++i <= 150);
                int ij = 0;
                do {
                    imperial.add("." + ij);
                } while (++ij <= 9);
                int iii = 1;
                do {
                    imperial2.add(iii + "'");
                } while (++iii <= 7);
                int iiii = 0;
                do {
                    imperial3.add(iiii + "\"");
                } while (++iiii <= 11);

                float runningStride = userInfo.getRunningStride();
                List<String> unit = CollectionsKt.listOf(new String[]{
                        AppApplciation.getAppContext().getResources().getString(R.string.sport_unit_cm),
                        AppApplciation.getAppContext().getResources().getString(R.string.ftin)});
                // Indices are derived as for height; 75 cm gives metric index 45, and in imperial
                // 75 / 30.48 = 2.46 gives "2'" at index 1, while 75 % 30.48 = 14.04, divided by
                // 2.54 is 5.53, giving "5\"" at index 5.
                int firstSelected = heightUnit == 0 ? item.indexOf(String.valueOf((int) runningStride))
                        : imperial2.indexOf((int) (runningStride / 30.48F) + "'");
                int secondSelected;
                if (heightUnit == 0) {
                    secondSelected = (int) ((runningStride - (int) runningStride) * 10);
                } else {
                    secondSelected = imperial3.indexOf((int) (runningStride % 30.48F / 2.54F) + "\"");
                }
                AppLogger.info("英寸显示位置 " + secondSelected + " " + (int) (runningStride % 30.48F / 2.54F) + " ");
                String title = String.valueOf(getString(R.string.running_stride));
                // The running stride shares heightUnit with height, so its unit column starts
                // wherever height's does.
                showOptionPicker(title, "select_option_run_stride", item, imperial, unit,
                        firstSelected, secondSelected, heightUnit, R.mipmap.runningstride, imperial2, imperial3);
                return;
            }
            // Same lists and index rules as the running stride, applied to the walking stride with
            // its own title, icon and operation id.
            case R.id.rl_user_walk_stride: {
                /* 厘米 */
                List<String> item = new ArrayList<>();
                /* 英尺 */
                List<String> imperial2 = new ArrayList<>();
                /* 毫米 */
                List<String> imperial = new ArrayList<>();
                /* 英寸 */
                List<String> imperial3 = new ArrayList<>();
                int i = 30;
                do {
                    item.add(String.valueOf(i));
                } while (++i <= 150);
                int ij = 0;
                do {
                    imperial.add("." + ij);
                } while (++ij <= 9);
                int iii = 1;
                do {
                    imperial2.add(iii + "'");
                } while (++iii <= 7);
                int iiii = 0;
                do {
                    imperial3.add(iiii + "\"");
                } while (++iiii <= 11);

                float walkingStride = userInfo.getWalkingStride();
                List<String> unit = CollectionsKt.listOf(new String[]{
                        AppApplciation.getAppContext().getResources().getString(R.string.sport_unit_cm),
                        AppApplciation.getAppContext().getResources().getString(R.string.ftin)});
                int firstSelected = heightUnit == 0 ? item.indexOf(String.valueOf((int) walkingStride))
                        : imperial2.indexOf((int) (walkingStride / 30.48F) + "'");
                int secondSelected;
                if (heightUnit == 0) {
                    secondSelected = (int) ((walkingStride - (int) walkingStride) * 10);
                } else {
                    secondSelected = imperial3.indexOf((int) (walkingStride % 30.48F / 2.54F) + "\"");
                }
                AppLogger.info("英寸显示位置 " + secondSelected + " " + (int) (walkingStride % 30.48F / 2.54F) + " ");
                String title = String.valueOf(getString(R.string.welcome_stride_title));
                showOptionPicker(title, "select_option_walk_stride", item, imperial, unit,
                        firstSelected, secondSelected, heightUnit, R.mipmap.walkingstride, imperial2, imperial3);
                return;
            }
            case R.id.rl_weight: {
                List<String> item = new ArrayList<>();
                /* 磅 */
                List<String> itemPound = new ArrayList<>();
                /* 小数位 */
                List<String> itemDecimal = new ArrayList<>();
                // The tenths column is shared by the kilogram and pound modes.
                int ij = 0;
                do {
                    itemDecimal.add("." + ij);
                } while (++ij <= 9);

                // Kilograms span 2 to 30 in the alternative variant and 1 to 220 otherwise. Each
                // pound entry is its kilogram entry divided by 0.45359236 and truncated, so the
                // two lists pair by index, for example 70 kg with "154".
                if ("com.tellatra.pigLollipop".equals(packageName)) {
                    int i = 2;
                    do {
                        item.add(String.valueOf(i));
                        itemPound.add(String.valueOf((int) (i / 0.45359236F)));
                    } while (++i <= 30);
                } else {
                    int i = 1;
                    do {
                        item.add(String.valueOf(i));
                        itemPound.add(String.valueOf((int) (i / 0.45359236F)));
                    } while (++i <= 220);
                }

                float weight = userInfo.getWeight();
                int firstSelected;
                if (weightUnit == 0) {
                    // The index counts from the first kg entry, so 70 kg lands at index 69 when the
                    // list starts at 1.
                    firstSelected = (int) weight - Integer.parseInt(item.get(0));
                } else {
                    weight /= 0.45359236F;
                    // For 70 kg this gives 154.32 lb, and "154" is looked up among the truncated
                    // pound entries. A value with no exact match selects the nearest lower entry.
                    firstSelected = lastIndexAtMost(itemPound, (int) weight);
                }
                // Tenths come from the weight after any pound conversion, so 154.32 lb selects
                // ".3" at index 3 and 70.5 kg selects ".5".
                int secondSelected = itemDecimal.indexOf("." + (int) ((weight - (int) weight) * 10));
                List<String> unit = CollectionsKt.listOf(new String[]{
                        AppApplciation.getAppContext().getResources().getString(R.string.kg),
                        AppApplciation.getAppContext().getResources().getString(R.string.lb)});
                String title = getString(R.string.profile_weight);
                // itemDecimal is passed both as the metric second column and as the imperial
                // fourth column, so tenths are offered in both units; weightUnit chooses the
                // starting unit.
                showOptionPicker(title, "SELECT_OPTION_WEIGHT", item, itemDecimal, unit,
                        firstSelected, secondSelected, weightUnit, R.mipmap.my_profile_weight_selected,
                        itemPound, itemDecimal);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume redraws every field from the stored profile, so returning to the screen
        // shows the saved values in the current units.
        showName();
        showBloodPressure();
        showBirthday();
        showGender();
        showHeight();
        showStride();
        showWeight();

        //圆圈头像
        String iconPath = DeviceDataManager.Companion.getInstance().getUserInfo().getIconPath();
        // The avatar is loaded only when a path is stored; otherwise the view keeps its layout
        // image.
        if (iconPath != null) {
            RequestBuilder requestBuilder = Glide.with(this).asDrawable();
            requestBuilder.load(iconPath);
            requestBuilder.into((CircleImageView) findViewById(ResourceIds.profile_image));
        }
    }

    /**
     * 显示出生日期
     */
    public final void showBirthday() {
        // With no stored birthday nothing is written and the view keeps its text; otherwise the
        // date is shown as two-digit day, two-digit month and four-digit year, joined by dashes.
        Date birthDay = DeviceDataManager.Companion.getInstance().getUserInfo().getBirthday();
        if (birthDay != null) {
            TextView view = (ThemeTextView) findViewById(ResourceIds.tv_birthday);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(birthDay);
            view.setText(DateUtils.formatWithPattern(calendar.getTime(), "dd-MM-yyyy"));
        }
    }

    public final void showGender() {
        // Only 0 and 1 index the genders array; null leaves the view unchanged.
        Integer oGender = DeviceDataManager.Companion.getInstance().getUserInfo().getGender();
        if (oGender != null) {
            String[] genders = new String[]{
                    AppApplciation.getAppContext().getResources().getString(R.string.profile_female),
                    AppApplciation.getAppContext().getResources().getString(R.string.profile_male)};
            ((ThemeTextView) findViewById(ResourceIds.tv_gender)).setText(genders[oGender]);
        }
    }

    /**
     * 体重显示
     */
    @SuppressLint("SetTextI18n")
    public final void showWeight() {
        // Weight is stored in kilograms and converted here only for display.
        float weight = DeviceDataManager.Companion.getInstance().getUserInfo().getWeight();
        AppLogger.info("assignmentWeight  " + weightUnit);
        //LB
        if (weightUnit == 1) {
            // In pounds, 70 kg becomes about 154.32, which the formatter then rounds to one
            // decimal, "154.3".
            weight *= 2.2045856F;
            DecimalFormat df = new DecimalFormat("0.0");
            DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
            // Forcing '.' as the separator lets Float.parseFloat read the formatted text in
            // locales that use a comma; if parsing still fails, the unrounded value is kept.
            symbols.setDecimalSeparator('.');
            df.setDecimalFormatSymbols(symbols);
            //格式化数字，保留1位小数。
            try {
                String str = df.format(weight);
                weight = Float.parseFloat(str);
            } catch (Exception ex) {
                AppLogger.info("数字格式化异常 " + ex);
            }
        }
        ThemeTextView weightView = (ThemeTextView) findViewById(ResourceIds.tv_weight);
        // StringBuilder.append(float) prints the number followed by the label, for example "70.0
        // kg" or "154.3 lb"; weightUnit must be 0 or 1 to index the label list.
        StringBuilder weightBuffer = new StringBuilder().append(weight).append(' ');
        String[] unit = new String[]{
                AppApplciation.getAppContext().getResources().getString(R.string.kg),
                AppApplciation.getAppContext().getResources().getString(R.string.lb)};
        weightBuffer.append((String) CollectionsKt.listOf(unit).get(weightUnit));
        weightView.setText(weightBuffer.toString());
    }

    /**
     * 单位显示
     */
    public final String getHeightUnitLabel() {
        // A heightUnit of 0 gives the centimetre label and 1 gives the ftin label; height and both
        // strides use it.
        return (String) CollectionsKt.listOf(new String[]{
                AppApplciation.getAppContext().getResources().getString(R.string.sport_unit_cm),
                AppApplciation.getAppContext().getResources().getString(R.string.ftin)}).get(heightUnit);
    }

    /**
     * Scans from the start and stops at the first entry larger than target, returning the index of
     * the last entry whose integer value is at most target, so the list must be ascending. An
     * empty list or a first entry above target gives -1. With pound entries "152" and "154" at
     * consecutive indices, both target 154 and target 155 return the index of "154".
     */
    private static int lastIndexAtMost(List<String> values, int target) {
        int index = -1;
        for (int k = 0; k < values.size() && Integer.parseInt(values.get(k)) <= target; k++) {
            index = k;
        }
        return index;
    }

    /**
     * 打开图片选择器
     */
    public final void openPictureSelector() {
        // Builds a request for a single picture. selectionConfig fields are set in place between
        // builder calls, and the finished request is launched by forResult at the end.
        PictureSelector selector = new PictureSelector(this);
        PictureSelectionModel selectionModel = new PictureSelectionModel(selector, 1);
        PictureSelectionConfig config = selectionModel.selectionConfig;
        config.r = 1;
        config.s = 1;
        config.F = 4;
        // The shared PictureImageLoader is created once, under the class lock, and reused by later
        // calls.
        if (PictureImageLoader.instance == null) {
            synchronized (PictureImageLoader.class) {
                if (PictureImageLoader.instance == null) {
                    PictureImageLoader.instance = new PictureImageLoader(null);
                }
            }
        }
        selectionModel.imageEngine(PictureImageLoader.instance);
        PictureSelectionConfig config1 = selectionModel.selectionConfig;
        config1.q = 1;
        config1.i0 = true;
        config1.j0 = false;
        config1.k0 = false;
        config1.e0 = true;
        selectionModel.imageFormat(".png");
        PictureSelectionConfig config2 = selectionModel.selectionConfig;
        config2.b0 = true;
        config2.K0 = 0.5F;
        config2.V0 = "";
        config2.n0 = true;
        config2.c0 = false;
        selectionModel.c(200, 200);
        PictureSelectionConfig config3 = selectionModel.selectionConfig;
        config3.v0 = true;
        config3.f0 = false;
        config3.o0 = true;
        config3.p0 = true;
        config3.t0 = true;
        config3.u0_2 = true;
        selectionModel.f(false);
        PictureSelectionConfig config4 = selectionModel.selectionConfig;
        config4.y0 = true;
        config4.E = 100;
        config4.z0 = true;
        config4.w0 = true;
        config4.x0 = true;
        config4.B0 = true;
        // Request code 188 must match the value onActivityResult checks, or the chosen picture is
        // ignored.
        selectionModel.forResult(188);
    }

    /**
     * 设置用户名
     */
    public final void showNameDialog() {
        // The dialog is held in a Ref.ObjectRef so NameEditListener can reach this same dialog to
        // read its text and dismiss it.
        Ref.ObjectRef<CommonDialog> dialogRef = new Ref.ObjectRef<>();
        dialogRef.element = new CommonDialog(this, true, false, false).setTitle(getString(R.string.user_info_name));
        String name = DeviceDataManager.Companion.getInstance().getUserInfo().getName();
        // A null stored name becomes empty, so the text field starts blank.
        if (name == null) {
            name = "";
        }
        dialogRef.element.setOnClickBottomListener(new NameEditListener(dialogRef, this));
        dialogRef.element.show();
        // The hint and the current name are set only after show(), and the hint only when the
        // dialog has an et_text view.
        EditText et = (EditText) dialogRef.element.findViewById(R.id.et_text);
        if (et != null) {
            et.setHint(getString(R.string.welcome_username_hint));
        }
        dialogRef.element.setText(name);
    }

    /**
     * 血压
     */
    public final void showBloodPressure() {
        // The stored text, such as "120/80", is shown unchanged with the unit; a null value leaves
        // the view as it was.
        String bloodPressure = DeviceDataManager.Companion.getInstance().getUserInfo().getBloodPressure();
        if (bloodPressure != null) {
            ((ThemeTextView) findViewById(ResourceIds.tv_bp))
                    .setText(bloodPressure + " " + getResources().getString(R.string.unit_bp));
        }
    }

    /**
     * 显示高度
     */
    public final void showHeight() {
        // Metric shows the stored float as is, for example "170.5 cm"; imperial truncates to whole
        // feet and inches, so 170 cm reads "5'6\"" followed by the ftin label.
        float height = DeviceDataManager.Companion.getInstance().getUserInfo().getHeight();
        String heightContent = String.valueOf(height);

        if (heightUnit == 1) {
            heightContent = new StringBuilder()
                    .append((int) (height / 30.48F))
                    .append('\'')
                    .append((int) (height % 30.48F / 2.54F))
                    .append('"')
                    .toString();
        }
        ((ThemeTextView) findViewById(ResourceIds.tv_height)).setText(heightContent + " " + getHeightUnitLabel());
    }

    /**
     * 显示姓名
     */
    public final void showName() {
        // A null name updates neither view. An empty name shows the profile_unknown text, and both
        // the name row and the title name get the same value; NameEditListener calls this after
        // saving.
        CharSequence name = DeviceDataManager.Companion.getInstance().getUserInfo().getName();
        if (name != null) {
            if (name.length() == 0) {
                name = getString(R.string.profile_unknown);
            }
            ((ThemeTextView) findViewById(ResourceIds.tv_name)).setText(name);
            ((ThemeTextView) findViewById(ResourceIds.tv_initialize_title_name)).setText(name);
        }
    }

    /**
     * 显示步幅
     */
    public final void showStride() {
        // Strides are stored in centimetres and formatted the same way as height, under the same
        // heightUnit.
        UserInfo info = DeviceDataManager.Companion.getInstance().getUserInfo();
        /* 步幅 */
        float modeWalk = info.getWalkingStride();
        /* 跑步 */
        float modeRun = info.getRunningStride();
        String inWalk = String.valueOf(modeWalk);
        String inRun = String.valueOf(modeRun);
        /* 英寸 */
        if (heightUnit == 1) {
            inWalk = new StringBuilder()
                    .append((int) (modeWalk / 30.48F))
                    .append('\'')
                    .append((int) (modeWalk % 30.48F / 2.54F))
                    .append('"')
                    .toString();
            inRun = new StringBuilder()
                    .append((int) (modeRun / 30.48F))
                    .append('\'')
                    .append((int) (modeRun % 30.48F / 2.54F))
                    .append('"')
                    .toString();
        }
        ((ThemeTextView) findViewById(ResourceIds.tv_user_walk_stride)).setText(inWalk + " " + getHeightUnitLabel());
        ((ThemeTextView) findViewById(ResourceIds.tv_user_run_stride)).setText(inRun + " " + getHeightUnitLabel());
    }

    /**
     * Builds a themed options picker whose PickerOptionsListener receives opId, title and the
     * column lists, so the meaning of the chosen indices is decided by the listener. The three
     * starting indices are passed to the builder before any columns are set.
     */
    public final void showOptionPicker(String title, String opId, List<? extends Object> item,
            List<? extends Object> itemSubOne, List<? extends Object> itemSubTwo, int firstSelected,
            int secondSelected, int thirdSelected, int imgId, List<? extends Object> itemSubThree,
            List<? extends Object> itemSubFour) {
        //选项选择器
        OptionsPickerView pickerView = new OptionsPickerBuilder(this,
                new PickerOptionsListener(opId, title, item, this, itemSubOne, itemSubThree, itemSubFour))
                .setTitleColor(getThemeTextColor())
                .setSubmitColor(getThemeColor())
                .setCancelColor(getThemeColor())
                .setTitleText(title)
                .setIcon(imgId)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setSelectOptions(firstSelected, secondSelected, thirdSelected)
                .setSubmitText(getString(R.string.ok))
                .setCancelText(getString(R.string.button_cancel))
                .setTitleBgColor(getThemeBackgroundColor())
                .setBgColor(getThemeBackgroundColor())
                .build();
        // Without an imperial column set, the picker shows the plain columns
        if (itemSubThree == null) {
            // Plain form: up to three columns, where the second and third may be null, as for
            // gender.
            pickerView.setNPicker(item, itemSubOne, itemSubTwo);
        } else {
            // Combined form: passes the metric pair (item, itemSubOne), the imperial pair
            // (itemSubThree, itemSubFour), the unit list and the current unit index.
            pickerView.setNBy3Picker(item, itemSubThree, itemSubOne, itemSubFour, itemSubTwo, thirdSelected);
        }
        pickerView.show();
    }
}
