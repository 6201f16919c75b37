/*
 * Display settings screen. initView picks which theme section to show by the app's package name.
 * It restores the night switch, the selection marks and two labels from the PreferenceStore keys
 * IS_NIGHT and TODAY_TYPE, and only then attaches the click and switch listeners, each bound to
 * this activity. updateGraphIcons highlights one of three layout icons by index 0, 1 or 2, the
 * same order as titles and the TODAY_TYPE labels. setWindowAlpha changes the whole window's
 * transparency. The popup window and the icon fields are public, so code outside this class can
 * set and use them.
 */
package com.tellatra.baoswatch.function.display;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.res.ResourceIds;
import app.display.settings.LightModeClickListener;
import app.display.settings.LightThemeSelectListener;
import app.display.settings.NightModeClickListener;
import app.display.settings.NightModeSwitchListener;
import app.display.settings.NightThemeSelectListener;
import app.display.settings.ShowTypePopupListener;
import app.util.DeviceUtils;
import app.util.PreferenceStore;
import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.suke.widget.SwitchButton;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * class: DisplaySetActivity 显示设置
 */
public final  class DisplaySetActivity extends BaseActivity {
    /**
     * Labels in index order 0 row, 1 display_cic, 2 display_card, matching the TODAY_TYPE cases in
     * initView and updateGraphIcons. They are read at construction through the application's
     * resources, not this activity's.
     */
    public final List<String> titles = CollectionsKt.listOf(new String[]{CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.row, "getContext().resources.getString(id)"), CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.display_cic, "getContext().resources.getString(id)"), CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.display_card, "getContext().resources.getString(id)")});
    public static final int DEFAULT_TYPE = 0;

    /**
     * -1 and -2 are the layout constants MATCH_PARENT and WRAP_CONTENT, giving full width and a
     * height that fits the content.
     */
    public PopupWindow popupWindow = new PopupWindow(-1, -2);
    /**
     * The three icon fields start null, and updateGraphIcons skips any that are still null.
     */
    public ImageView rowsIcon;
    public ImageView circlesIcon;
    public ImageView squaresIcon;
    /**
     * Read once in the constructor with default 3, which matches none of the indices 0 to 2;
     * initView reads the preference again into a local of the same name.
     */
    public int todayType;

    public DisplaySetActivity() {
        todayType = PreferenceStore.instance.getInt("TODAY_TYPE", 3);
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_display_set;
    }

    @Override
    public void initListener() {
    }

    @Override
    @SuppressLint("WrongConstant")
    public void initView() {
        setTitleBar(getString(R.string.settings_display), true);
        // pigLollipop 使用单独的主题布局
        if (Intrinsics.areEqual("com.tellatra.pigLollipop", DeviceUtils.getAppPackageName(AppApplciation.Companion.getAppContext()))) {
            LinearLayout ll_them = (LinearLayout)this.findViewById(ResourceIds.ll_display_them2);
            ll_them.setVisibility(View.GONE);
            LinearLayout ll_display_them2 = (LinearLayout)this.findViewById(ResourceIds.ll_them_pig);
            ll_display_them2.setVisibility(View.VISIBLE);
            LinearLayout ll_new_display = (LinearLayout)this.findViewById(ResourceIds.ll_new_display);
            ll_new_display.setVisibility(8);
        } else {
            LinearLayout ll_display_them = (LinearLayout)this.findViewById(ResourceIds.ll_them_pig);
            ll_display_them.setVisibility(View.GONE);
            LinearLayout ll_display_them2 = (LinearLayout)this.findViewById(ResourceIds.ll_display_them2);
            ll_display_them2.setVisibility(8);
            LinearLayout ll_new_display = (LinearLayout)this.findViewById(ResourceIds.ll_new_display);
            ll_new_display.setVisibility(View.VISIBLE);
        }
        ((SwitchButton)this.findViewById(ResourceIds.sb_them)).setChecked(PreferenceStore.instance.getBoolean("IS_NIGHT", false));
        // Exactly one of the two selection marks is visible, following the stored night flag.
        if (PreferenceStore.instance.getBoolean("IS_NIGHT", false)) {
            ImageView iv_select_3 = (ImageView)(this.findViewById(ResourceIds.iv_select_3));
            iv_select_3.setVisibility(View.GONE);
            ImageView iv_select_4 = (ImageView)(this.findViewById(ResourceIds.iv_select_4));
            iv_select_4.setVisibility(View.VISIBLE);
        } else {
            ImageView iv_select_3 = (ImageView)(this.findViewById(ResourceIds.iv_select_3));
            iv_select_3.setVisibility(View.VISIBLE);
            ImageView iv_select_4 = (ImageView)(this.findViewById(ResourceIds.iv_select_4));
            iv_select_4.setVisibility(View.GONE);
        }
        LinearLayout ll_display_light = (LinearLayout)this.findViewById(ResourceIds.ll_display_light);
        ll_display_light.setOnClickListener(new LightModeClickListener(this));
        LinearLayout ll_display_night = (LinearLayout)this.findViewById(ResourceIds.ll_display_night);
        ll_display_night.setOnClickListener(new NightModeClickListener(this));
        RelativeLayout rl_unit_3 = (RelativeLayout)this.findViewById(ResourceIds.rl_unit_3);
        rl_unit_3.setOnClickListener(new LightThemeSelectListener(this));
        RelativeLayout rl_unit_4 = (RelativeLayout)this.findViewById(ResourceIds.rl_unit_4);
        rl_unit_4.setOnClickListener(new NightThemeSelectListener(this));
        if (PreferenceStore.instance.getBoolean("IS_NIGHT", false)) {
            ThemeTextView tv_them = (ThemeTextView)this.findViewById(ResourceIds.tv_them);
            tv_them.setText(R.string.display_night);
        } else {
            ThemeTextView tv_them = (ThemeTextView)this.findViewById(ResourceIds.tv_them);
            tv_them.setText(R.string.display_light);
        }

        // With the default 3 no case runs, so tv_line keeps the text the layout gives it; a stored
        // 1, for example, shows display_cic.
        int todayType = PreferenceStore.instance.getInt("TODAY_TYPE", 3);
        switch(todayType) {
            case 0:
                ThemeTextView tv_line = (ThemeTextView)this.findViewById(ResourceIds.tv_line);
                tv_line.setText(R.string.row);
                break;
            case 1:
                ThemeTextView tv_line_cic = (ThemeTextView)this.findViewById(ResourceIds.tv_line);
                tv_line_cic.setText(R.string.display_cic);
                break;
            case 2:
                ThemeTextView tv_line_card = (ThemeTextView)this.findViewById(ResourceIds.tv_line);
                tv_line_card.setText(R.string.display_card);
        }

        ((SwitchButton)this.findViewById(ResourceIds.sb_them)).setOnCheckedChangeListener(new NightModeSwitchListener(this));
        RelativeLayout ll_row = (RelativeLayout)this.findViewById(ResourceIds.ll_row);
        ll_row.setOnClickListener(new ShowTypePopupListener(this));
    }

    /**
     * Edits the window's attribute object and hands it back through setAttributes, which is what
     * applies the change; 0.5f makes the whole window half transparent and 1f makes it fully
     * opaque again.
     */
    public final void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes, "window.attributes");
        attributes.alpha = alpha;
        this.getWindow().setAttributes(attributes);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only checks that v is non-null, because the clicks on this screen go to the listeners
        // set in initView.
        Intrinsics.checkNotNullParameter(v, "v");
    }

    /**
     * Gives the icon at selectedIndex its selected image and the other two their gray image. For
     * example, 1 marks circles as selected and turns rows and squares gray.
     */
    public final void updateGraphIcons(int selectedIndex) {
        switch(selectedIndex) {
            case 0:
                if (this.rowsIcon != null) {
                    ImageView rows = this.rowsIcon;
                    rows.setImageResource(R.mipmap.graph_rows_selected);
                }

                if (this.circlesIcon != null) {
                    ImageView circles = this.circlesIcon;
                    circles.setImageResource(R.mipmap.graph_circles_gray);
                }

                if (this.squaresIcon != null) {
                    ImageView squares = this.squaresIcon;
                    squares.setImageResource(R.mipmap.graph_squares_gray);
                }
                break;
            case 1:
                if (this.rowsIcon != null) {
                    ImageView rows = this.rowsIcon;
                    rows.setImageResource(R.mipmap.graph_rows_gray);
                }

                if (this.circlesIcon != null) {
                    ImageView circles = this.circlesIcon;
                    circles.setImageResource(R.mipmap.graph_circles_selected);
                }

                if (this.squaresIcon != null) {
                    ImageView squares = this.squaresIcon;
                    squares.setImageResource(R.mipmap.graph_squares_gray);
                }
                break;
            case 2:
                if (this.rowsIcon != null) {
                    ImageView rows = this.rowsIcon;
                    rows.setImageResource(R.mipmap.graph_rows_gray);
                }

                if (this.circlesIcon != null) {
                    ImageView circles = this.circlesIcon;
                    circles.setImageResource(R.mipmap.graph_circles_gray);
                }

                if (this.squaresIcon != null) {
                    ImageView squares = this.squaresIcon;

                    squares.setImageResource(R.mipmap.graph_squares_selected);
                }
                break;
            // Indices outside 0 to 2 leave all three images as they were.
            default:
        }

    }
}
