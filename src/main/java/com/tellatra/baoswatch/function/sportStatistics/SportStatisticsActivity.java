/*
 * Shows sport statistics in a three-page pager for week, month and year, with a popup grid for
 * picking a sport mode. initView creates and attaches the presenter, builds the pages and wires
 * the toolbar. onClick opens the popup, shares a screenshot or closes the screen. Opening the
 * popup binds a fresh RecyclerView into recyclerView and asks the presenter to load models.
 * showSportModels fills whichever grid recyclerView holds when it is called. onDestroy detaches
 * the presenter.
 */
package com.tellatra.baoswatch.function.sportStatistics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.melvilin.SportModelClickListener;
import app.melvilin.SportStatisticsPresenter;
import app.melvilin.SportStatisticsPresenterBase;
import app.melvilin.SportStatisticsView;
import app.melvilin.SelectBarClickListener;
import app.util.ScreenshotUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.SportBean;
import com.tellatra.baoswatch.bean.SportModelItem;
import com.tellatra.baoswatch.function.main.sport.SportModeSelectAdapter;
import com.tellatra.baoswatch.function.sportStatistics.week.WeekStatisFragment;
import com.tellatra.baoswatch.view.SelectBar;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class SportStatisticsActivity extends BaseActivity implements SportStatisticsView, View.OnClickListener {

    /**
     * ViewPagerAdapter reads this list, so its order is the pager order.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public SportStatisticsPresenterBase mPresenter;
    /**
     * This is the number of the selected mode, with 0 meaning all. Each built item compares its
     * own number against it to decide whether it shows as selected.
     */
    public int selectedModel = 0;
    /**
     * This stays null until the popup is first opened, which is why showSportModels checks it
     * before use.
     */
    public RecyclerView recyclerView;
    /**
     * One window is reused for every opening, full width and as tall as its content; only its
     * content view is replaced each time.
     */
    public PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    @Override
    public void showSportModels(List<? extends SportBean> list) {

        // LinkedHashSet keeps insertion order, so the "all" item, added first, leads the grid, and
        // the modes follow in list order.
        Set<SportModelItem> set = new LinkedHashSet<>();
        set.add(new SportModelItem(selectedModel == 0, R.mipmap.sport_type_all, R.mipmap.sport_type_all_gray, getString(R.string.sport_type_all), 0));

        for (SportBean bean : list) {
            SportModelItem modelItem = null;
            // Models 1 to 7 each map to an icon, a gray icon and a label. Models 2 and 5 share the
            // running icon and label but keep their own numbers. Any other model leaves modelItem
            // null and is skipped, so the models 2, 9 and 6 yield all, running and cycling.
            if (bean.getModel() == 1) {
                modelItem = new SportModelItem(selectedModel == 1, R.mipmap.sport_type_walking, R.mipmap.sport_type_walking_gray, getString(R.string.sport_type_walk), 1);
            } else if (bean.getModel() == 2) {
                modelItem = new SportModelItem(selectedModel == 2, R.mipmap.sport_type_running, R.mipmap.sport_type_running_gray, getString(R.string.sport_type_run), 2);
            } else if (bean.getModel() == 3) {
                modelItem = new SportModelItem(selectedModel == 3, R.mipmap.sport_type_runindoor, R.mipmap.sport_type_runindoor_gray, getString(R.string.sport_type_runindoor), 3);
            } else if (bean.getModel() == 4) {
                modelItem = new SportModelItem(selectedModel == 4, R.mipmap.sport_type_hiking, R.mipmap.sport_type_hiking_gray, getString(R.string.sport_type_hiking), 4);
            } else if (bean.getModel() == 5) {
                modelItem = new SportModelItem(selectedModel == 5, R.mipmap.sport_type_running, R.mipmap.sport_type_running_gray, getString(R.string.sport_type_run), 5);
            } else if (bean.getModel() == 6) {
                modelItem = new SportModelItem(selectedModel == 6, R.mipmap.sport_type_cycling, R.mipmap.sport_type_cycling_gray, getString(R.string.sport_type_cycing), 6);
            } else if (bean.getModel() == 7) {
                modelItem = new SportModelItem(selectedModel == 7, R.mipmap.sport_type_swimming, R.mipmap.sport_type_swimming_gray, getString(R.string.sport_type_swim), 7);
            }
            if (null != modelItem) {
                set.add(modelItem);
            }
        }

        List<SportModelItem> items = CollectionsKt.toList(set);
        BaseQuickAdapter<SportModelItem, BaseViewHolder> adapter = new SportModeSelectAdapter(R.layout.item_sport_model, items);

        if (null != recyclerView) {
            // With four columns, eight items fill two rows.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        }
        if (null != recyclerView) {
            recyclerView.setAdapter(adapter);
        }

        // The listener is set even when recyclerView is null and the adapter is never shown.
        adapter.setOnItemClickListener(new SportModelClickListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sport_statistics;
    }

    @Override
    public void initView() {
        // The presenter is created and attached before the toolbar listeners are set, so the
        // popup's call to getPresenter finds it.
        mPresenter = new SportStatisticsPresenter();
        mPresenter.attachView(this);

        ((SelectBar) findViewById(R.id.sb_date)).setText(R.string.week, R.string.month, R.string.year);
        ((SelectBar) findViewById(R.id.sb_date)).setOnClickListener(new SelectBarClickListener(SportStatisticsActivity.this));


        getIntent().getIntExtra("TodayDataType", 0);

        // The list order sets the pager positions: 0 is week (statisType 1), 1 is month (2) and 2 is
        // year (3), set as statisType. This matches the order of the SelectBar texts.
        WeekStatisFragment weekFragment = new WeekStatisFragment();
        weekFragment.setStatisType(1);
        fragments.add(weekFragment);
        WeekStatisFragment monthFragment = new WeekStatisFragment();
        monthFragment.setStatisType(2);
        fragments.add(monthFragment);
        WeekStatisFragment yearFragment = new WeekStatisFragment();
        yearFragment.setStatisType(3);
        fragments.add(yearFragment);

        ViewPager vpDetail = findViewById(R.id.nvp_detail);
        vpDetail.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        // With only three pages, a limit of 3 keeps every page alive while swiping.
        vpDetail.setOffscreenPageLimit(3);

        // tv_sport_mode and iv_open have no case in onClick, so both reach the default branch and
        // open the popup.
        findViewById(R.id.tv_sport_mode).setOnClickListener(this);
        findViewById(R.id.iv_open).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_open))
                .setColorFilter(ContextCompat.getColor(AppApplciation.getAppContext(), R.color.toolbarIconColor));
        ((ImageView) findViewById(R.id.iv_share))
                .setColorFilter(ContextCompat.getColor(AppApplciation.getAppContext(), R.color.toolbarIconColor));
        ((ImageView) findViewById(R.id.iv_back))
                .setColorFilter(ContextCompat.getColor(AppApplciation.getAppContext(), R.color.toolbarIconColor));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Any id other than share and back opens the popup anchored below the toolbar.
        switch (v.getId()) {
            case R.id.iv_share:
                ScreenshotUtils.instance.shareView(this, this);
                break;

            case R.id.iv_back:
                finish();
                break;

            default:
                showPopupWindow((RelativeLayout) findViewById(R.id.rv_toolbar));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached only when initView created one.
        if (null != mPresenter) {
            getPresenter().detachView();
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * As a non-static inner class, this adapter reads the activity's fragments list directly, so
     * the page count and pages follow that list's size and order.
     */
    public final class ViewPagerAdapter extends FragmentPagerAdapter {

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
    }

    public final SportStatisticsPresenterBase getPresenter() {
        return this.mPresenter;
    }

    public final void showPopupWindow(View view) {
        // A new content view is inflated on every open, so the grid from an earlier opening is
        // dropped.
        final View contentView = LayoutInflater.from(this).inflate(R.layout.pop_sport_model, null);

        recyclerView = contentView.findViewById(R.id.rv_sport_model);
        // recyclerView is assigned before loading, so a showSportModels call for this load fills
        // the new grid.
        getPresenter().loadSportModels();


        popupWindow.setContentView(contentView);

        // Clipping is disabled, so the popup may extend past the screen edges; it is
        // outside-touchable and focusable while open.
        popupWindow.setOutsideTouchable(true);

        popupWindow.setFocusable(true);

        popupWindow.setClippingEnabled(false);

        //设置PopupWindow显示的位置
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view); //在某个指定控件位置弹出
        }
    }

}
