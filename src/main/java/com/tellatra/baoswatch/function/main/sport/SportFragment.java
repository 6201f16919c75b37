/*
 * Shows a sport screen with a list of recorded sports for a chosen month and mode, totals for that
 * selection, a horizontal strip of the last 20 months and a popup grid of sport modes. initData
 * creates the presenter and asks it for the device's sports. The presenter answers through
 * showBleSports, which builds the mode set, and through showSportList and showSportSummary.
 * onFirstVisible, onVisible and a sticky "UPDATE_TYPE_SPORT" bus event each reload data for
 * selectedDate and selectedModel. The popup takes its items from modelItems, so it has no grid
 * until showBleSports has run; rows, months and modes get their click listeners built with this
 * fragment.
 */
package com.tellatra.baoswatch.function.main.sport;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import app.ble2.ConnectionStateManager;
import app.bus.event.MessageEvent;
import app.sport.listener.SportDateClickListener;
import app.sport.listener.SportDetailOpenListener;
import app.sport.listener.SportModeSelectListener;
import app.sport.listener.SportPopupDismissListener;
import app.home.presenter.SportPresenter;
import app.home.presenter.SportPresenterImpl;
import app.home.presenter.SportView;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.ScreenshotUtils;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.SportBean;
import com.tellatra.baoswatch.bean.SportModelItem;
import com.tellatra.baoswatch.bean.SportMonthBean;
import com.tellatra.baoswatch.function.sportStatistics.SportStatisticsActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.tellatra.baoswatch.view.them.ToolbarTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe:运动
 */
public final class SportFragment extends BaseFragment implements SportView, View.OnClickListener {

    /**
     * Backing list given to SportAdapter in initView; showSportList empties it before handing the
     * adapter the new results.
     */
    public List<SportBean> sportList = new ArrayList<>();

    /**
     * Modes found in the latest device sports, rebuilt by showBleSports; null until then, and
     * while null showPopupWindow sets no grid adapter. The LinkedHashSet keeps the order in which
     * items were added, with the "all" item first.
     */
    public Set<SportModelItem> modelItems;

    /**
     * Created in initView, so it is null before that; showSportList checks for this.
     */
    public SportAdapter sportAdapter;

    /**
     * Mode code 0, which showBleSports labels as all sports, so by default nothing is filtered by
     * mode.
     */
    public static final int DEFAULT_SELECTED = 0;

    /**
     * Month whose data is loaded; starts at the current time, and its month and year fill
     * tv_date_str in initView.
     */
    public Date selectedDate = new Date();

    /**
     * One popup reused by every showPopupWindow call, full width with height wrapping its content.
     */
    public PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Mode code sent with selectedDate to loadSportData and compared in showBleSports to mark
     * which mode item is selected.
     */
    public int selectedModel = DEFAULT_SELECTED;

    /**
     * Null until initData runs; onVisible, onFirstVisible, onGetEvent and onDetach all check it
     * before use.
     */
    public SportPresenter presenter;

    public SportPresenter getPresenter() {
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sport;
    }

    /**
     * attachView comes before the first load so the presenter has a view to deliver showBleSports
     * to; until this runs, the visibility callbacks skip loading because presenter is null.
     */
    @Override
    public void initData() {
        setPresenter(new SportPresenterImpl());
        getPresenter().attachView(this);
        // 加载运动数据
        getPresenter().loadBleSportData();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        // Paired with unregisterEventBus in onDestroy.
        registerEventBus(this);

        // Every lookup reads getView() again; if it is null, the cast yields null and the
        // following call throws NullPointerException, so this must run once the view exists.
        View root = getView();
        ((ToolbarTextView) (root == null ? null : root.findViewById(ResourceIds.tv_sport_mode))).setOnClickListener(this);
        root = getView();
        ((ImageView) (root == null ? null : root.findViewById(ResourceIds.iv_open))).setOnClickListener(this);
        root = getView();
        ((ImageView) (root == null ? null : root.findViewById(ResourceIds.iv_statistics))).setOnClickListener(this);
        root = getView();
        ((ThemeTextView) (root == null ? null : root.findViewById(ResourceIds.tv_sport_times))).setText(getString(R.string.sport_total) +"(" +  getString(R.string.sport_unit_times) + ")");
        root = getView();
        ((ImageView) (root == null ? null : root.findViewById(ResourceIds.iv_statistics))).setColorFilter(ContextCompat.getColor(AppApplciation.getAppContext(), R.color.toolbarIconColor));
        root = getView();
        ((ImageView) (root == null ? null : root.findViewById(ResourceIds.iv_open))).setColorFilter(ContextCompat.getColor(AppApplciation.getAppContext(), R.color.toolbarIconColor));
        root = getView();
        ((RecyclerView) (root == null ? null : root.findViewById(ResourceIds.rv_sport))).setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built on sportList itself, so its rows come from that list until
        // showSportList hands it new data.
        this.sportAdapter = new SportAdapter(R.layout.item_sport,sportList);
        this.sportAdapter.setOnItemClickListener(new SportDetailOpenListener(this));
        root = getView();
        ((RecyclerView) (root == null ? null : root.findViewById(ResourceIds.rv_sport))).setAdapter(sportAdapter);

        // 最近20个月, 倒序展示
        List<SportMonthBean> list = new ArrayList<>();
        Date date = new Date();
        // Builds 20 months newest first: i = 1 is the current month, flagged true, and each pass
        // steps one month back, so starting at month 12 of year Y the list runs down to month 5 of
        // year Y-1.
        for (int i = 1; i <= 20; i++) {
            if(i == 1) {
                list.add(new SportMonthBean(date,true));
            }else {
                list.add(new SportMonthBean(date,false));
            }
            // A fresh Calendar per pass starts from the previous date; adding -1 month keeps the
            // day of month where it exists and clamps it otherwise, e.g. the 31st becomes the 30th
            // in a 30-day month.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MONTH,-1);
            date = calendar.getTime();
        }
        // The reversed view puts the oldest month first and the current month last, at index 19;
        // asReversedMutable is a view over list, so changes to one show in the other.
        List<SportMonthBean> reversedList = CollectionsKt.asReversedMutable(list);
        DateSelectAdapter selectAdapter = new DateSelectAdapter(R.layout.item_layout_date, reversedList);
        // Twelve short month names indexed 0 to 11; the same array is also handed to
        // SportDateClickListener.
        final String[] monthTitleArray = new String[]{  ScreenshotUtils.instance.getString(R.string.shortjanuary), ScreenshotUtils.instance.getString(R.string.shortfebruary),  ScreenshotUtils.instance.getString(R.string.shortmarch),  ScreenshotUtils.instance.getString(R.string.shortapril),  ScreenshotUtils.instance.getString(R.string.longmay),  ScreenshotUtils.instance.getString(R.string.shortjune),  ScreenshotUtils.instance.getString(R.string.shortjuly),  ScreenshotUtils.instance.getString(R.string.shortaugust),  ScreenshotUtils.instance.getString(R.string.shortseptember),  ScreenshotUtils.instance.getString(R.string.shortoctober),  ScreenshotUtils.instance.getString(R.string.shortnovember),  ScreenshotUtils.instance.getString(R.string.shortdecember)};
        // DateUtils.getMonth is treated as 1-based here: month 1 reads index 0 and month 12 reads
        // index 11.
        root = getView();
        ((ThemeTextView) (root == null ? null : root.findViewById(ResourceIds.tv_date_str))).setText(monthTitleArray[DateUtils.getMonth(selectedDate)- 1]+ " " +DateUtils.getYear(selectedDate));
        selectAdapter.setOnItemClickListener(new SportDateClickListener(this,reversedList,selectAdapter,monthTitleArray));
        root = getView();
        ((RecyclerView) (root == null ? null : root.findViewById(ResourceIds.dsv_sport_date))).setAdapter(selectAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Requests the last entry, the current month, at the start edge; the scroll is applied
        // when this manager first lays out the strip.
        manager.scrollToPositionWithOffset(reversedList.size() - 1, 0);
        root = getView();
        ((RecyclerView) (root == null ? null : root.findViewById(ResourceIds.dsv_sport_date))).setLayoutManager(manager);
        root = getView();
        // Fetches the divider of position 19, the current month, to hide it; if getViewByPosition
        // returns null, for example before that row is bound, the divider is left visible.
        View view= selectAdapter.getViewByPosition((RecyclerView) (root == null ? null : root.findViewById(ResourceIds.dsv_sport_date)),19,R.id.view_line);
        if(view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public  void setPresenter(SportPresenter sportPresenter){
        this.presenter = sportPresenter;
    }

    @Override
    public void onVisible() {
        // 加载运动数据
        if (presenter != null) {
            // Reloads on each return to view only while the connection manager reports connected;
            // otherwise the data already shown stays.
            if(ConnectionStateManager.Companion.getInstance().isConnected()) {
                getPresenter().loadSportData(selectedDate,selectedModel);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any click other than the statistics icon, including a null view, opens the mode popup
        // anchored below rv_toolbar; only iv_statistics opens the statistics screen.
        if(v == null || v.getId() != R.id.iv_statistics) {
            View root = getView();
            showPopupWindow(root == null ? null : root.findViewById(ResourceIds.rv_toolbar));
        }else {
            openActivity(SportStatisticsActivity.class);
        }
    }

    /**
     * Being sticky, the last posted MessageEvent is also delivered at registration; POSTING runs
     * this on the poster's thread, so loadSportData is called on that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public final void onGetEvent(MessageEvent event) {
        // Only the sport-update type reloads with the current date and mode; every other message
        // type is ignored.
        if (Intrinsics.areEqual(event.messageType, "UPDATE_TYPE_SPORT")) {
            if (presenter != null) {
                getPresenter().loadSportData(this.selectedDate,this.selectedModel);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }

    /**
     * Rebuilds the popup content on every call from modelItems. When modelItems is null, the
     * RecyclerView gets no adapter and the popup has no mode items. A popup that is already
     * showing keeps its position and just takes the new content view.
     */
    public void showPopupWindow(View v){
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.pop_sport_model, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_sport_model);
        if (modelItems != null) {
            // toList turns the set into a list in its insertion order, laid out four modes per
            // row.
            SportModeSelectAdapter sportModeSelectAdapter = new SportModeSelectAdapter(R.layout.item_sport_model, kotlin.collections.CollectionsKt.toList(modelItems));
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            recyclerView.setAdapter(sportModeSelectAdapter);
            sportModeSelectAdapter.setOnItemClickListener(new SportModeSelectListener(this));
        }
        popupWindow.setContentView(view);

        // Outside-touchable and focusable let a tap elsewhere or the back key dismiss it; turning
        // clipping off allows it to extend past the screen edge.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setClippingEnabled(false);
        //如果没有显示则显示
        if (!popupWindow.isShowing()) {
            //显示在视图下方
            popupWindow.showAsDropDown(v);
        }
        // Set after showing, on every call, replacing whichever dismiss listener was set before.
        popupWindow.setOnDismissListener(SportPopupDismissListener.INSTANCE);
    }

    /**
     * Maps each device sport's model code to one mode item carrying its icons, label and code.
     * Codes with no branch, such as 0, 24 to 26 or above 31, add nothing. The "all" item is added
     * before the loop, so it always comes first. isSelect is true only for items whose code equals
     * selectedModel. Whether repeated codes collapse to one item depends on SportModelItem's
     * equality, since the set relies on it.
     */
    @Override
    public void showBleSports(List<? extends SportBean> sports) {
        boolean isSelect = false;
        int modelIndex = selectedModel;
        Set<SportModelItem> modelSet = new LinkedHashSet<>();
        isSelect = modelIndex == 0;
        String allStr = getString(R.string.sport_type_all);
        // With selectedModel 2, for example, this item is unselected and the item made from a
        // model-2 sport is the selected one.
        modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_all,R.mipmap.sport_type_all_gray,allStr,0));
        for (SportBean sport : sports) {
            int model = sport.getModel();
            if(model == 1) {
                isSelect = modelIndex == 1;
                String walkingStr = getString(R.string.sport_type_walk);
                modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_walking,R.mipmap.sport_type_walking_gray,walkingStr,1));
            } else if(model == 2) {
                isSelect = modelIndex == 2;
                String runningStr = getString(R.string.sport_type_run);
                modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_running,R.mipmap.sport_type_running_gray,runningStr,2));
            } else if(model == 3) {
                isSelect = modelIndex == 3;
                String indoorRunningStr = getString(R.string.sport_type_runindoor);
                modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_runindoor,R.mipmap.sport_type_runindoor_gray,indoorRunningStr,3));
            } else if(model == 4) {
                isSelect = modelIndex == 4;
                String hikingStr = getString(R.string.sport_type_hiking);
                modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_hiking,R.mipmap.sport_type_hiking_gray,hikingStr,4));
            } else if(model == 5) {
                isSelect = modelIndex == 5;
                String outdoorRunningStr = getString(R.string.sport_type_run);
                modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_running,R.mipmap.sport_type_running_gray,outdoorRunningStr,5));
            } else if(model == 6) {
                isSelect = modelIndex == 6;
                String cycingStr = getString(R.string.sport_type_cycing);
                modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_cycling,R.mipmap.sport_type_cycling_gray,cycingStr,6));
            } else if(model == 7) {
                isSelect = modelIndex == 7;
                String swimStr = getString(R.string.sport_type_swim);
                modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_swimming,R.mipmap.sport_type_swimming_gray,swimStr,7));
            } else if(model == 8) {
                isSelect = modelIndex == 8;
                String badminService = getString(R.string.sport_type_badminton);
                modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_badminton,R.mipmap.sport_type_badminton2,badminService,8));
            } else if(model == 9) {
                isSelect = modelIndex == 9;
                String baseballStr = getString(R.string.sport_type_baseball);
                modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_baseball,R.mipmap.sport_type_baseball2,baseballStr,9));
            } else if(model == 10) {
                isSelect = modelIndex == 10;
                String basketballStr = getString(R.string.sport_type_basketball);
                modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_basketball,R.mipmap.sport_type_basketball2,basketballStr,10));
            } else if(model == 11) {
                isSelect = modelIndex == 11;
                String footballStr = getString(R.string.sport_type_football);
                modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_football,R.mipmap.sport_type_football2,footballStr,11));
            } else if(model == 12) {
                isSelect = modelIndex == 12;
                String jumpRopeStr = getString(R.string.sport_type_skipping);
                modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_skipping,R.mipmap.sport_type_skipping2,jumpRopeStr,12));
            } else if(model == 13) {
                isSelect = modelIndex == 13;
                String pingpongStr = getString(R.string.sport_type_tabletennis);
                modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_tabletennis,R.mipmap.sport_type_tabletennis2,pingpongStr,13));
            } else if(model == 14) {
                isSelect = modelIndex == 14;
                String volleyballStr = getString(R.string.sport_type_volleyball);
                modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_volleyball,R.mipmap.sport_type_volleyball2,volleyballStr,14));
            } else if(model == 15) {
                isSelect = modelIndex == 15;
                String yogaStr = getString(R.string.sport_type_yoga);
                modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_yoga,R.mipmap.sport_type_yoga2,yogaStr,15));
            } else if(model == 16) {
                isSelect = modelIndex == 16;
                String tennisStr = getString(R.string.sport_type_tennis);
                modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_tennis,R.mipmap.sport_type_tennis2,tennisStr,16));
            } else if(model != 17) {
                if(model == 18) {
                    isSelect = selectedModel == 18;
                    String ellipticalStr = getString(R.string.sport_type_swim);
                    modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_elliptical,R.mipmap.sport_type_elliptical_unselete,ellipticalStr,18));
                } else if(model == 19) {
                    isSelect = selectedModel == 19;
                    String stairClimberStr = getString(R.string.sport_type_stairClimber);
                    modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_stair_climber,R.mipmap.sport_type_stair_climber_unselete,stairClimberStr,19));
                } else if(model == 20) {
                    isSelect = selectedModel == 20;
                    String workoutStr = getString(R.string.sport_type_workout);
                    modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_workout,R.mipmap.sport_type_workout_unselete,workoutStr,20));
                } else if(model == 21) {
                    isSelect = selectedModel == 21;
                    String golfStr = getString(R.string.sport_type_golf);
                    modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_golf,R.mipmap.sport_type_golf_unselete,golfStr,21));
                } else if(model == 22) {
                    isSelect = selectedModel == 22;
                    String gymStr = getString(R.string.sport_type_gym);
                    modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_gym,R.mipmap.sport_type_gym_unselete,gymStr,22));
                } else if(model == 23) {
                    isSelect = selectedModel == 23;
                    String criketStr = getString(R.string.sport_type_cricket);
                    modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_cricket,R.mipmap.sport_type_cricket_unselect,criketStr,23));
                } else if(model == 27) {
                    isSelect = selectedModel == 27;
                    String spinningStr = getString(R.string.sport_type_spinning);
                    modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_spinning,R.mipmap.sport_type_spinning_unselect,spinningStr,27));
                } else if(model == 28) {
                    isSelect = selectedModel == 28;
                    String pilatesStr = getString(R.string.sport_type_pilates);
                    modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_pilates,R.mipmap.sport_type_pilates_unselect,pilatesStr,28));
                } else if(model == 29) {
                    isSelect = selectedModel == 29;
                    String aerobicStr = getString(R.string.sport_type_aerobic_exercises);
                    modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_aerobic_exercise,R.mipmap.sport_type_aerobic_exercise_unselect,aerobicStr,29));
                } else if(model == 30) {
                    isSelect = selectedModel == 30;
                    String exercisesStr = getString(R.string.sport_type_aerobic_exercises);
                    modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_boxing,R.mipmap.sport_type_boxing_unselecte,exercisesStr,30));
                } else if(model == 31) {
                    isSelect = selectedModel == 31;
                    String skatingStr = getString(R.string.sport_type_skating);
                    modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_skating,R.mipmap.sport_type_skating_unselect,skatingStr,31));
                }
            } else {
                isSelect =  selectedModel == 17;
                String rowerStr = getString(R.string.sport_type_rower);
                modelSet.add(new SportModelItem(isSelect,R.mipmap.sport_type_rower,R.mipmap.sport_type_rower_unselete,rowerStr,17));
            }
        }
        // Replaces the whole set, so the next popup offers exactly the modes built in this call.
        modelItems = modelSet;
    }

    /** 展示运动列表*/
    @Override
    public void showSportList(List<? extends SportBean> sports) {
        AppLogger.log("showSportList " + sports.size()+" ");
        // An empty result shows the no-sport image and hides the list; otherwise the list shows
        // and the image hides.
        this.sportList.clear();
        View root;
        if(sports.isEmpty()) {
            root = getView();
            ((ImageView) (root == null ? null : root.findViewById(ResourceIds.iv_notsport))).setVisibility(View.VISIBLE);
            root = getView();
            ((RecyclerView) (root == null ? null : root.findViewById(ResourceIds.rv_sport))).setVisibility(View.GONE);
        }else {
            root = getView();
            ((ImageView) (root == null ? null : root.findViewById(ResourceIds.iv_notsport))).setVisibility(View.GONE);
            root = getView();
            ((RecyclerView) (root == null ? null : root.findViewById(ResourceIds.rv_sport))).setVisibility(View.VISIBLE);
        }
        if(sportAdapter != null) {
            // The raw cast lets the wildcard list pass to setNewData, after which the adapter
            // shows sports.
            sportAdapter.setNewData((List) sports);
        }
    }

    /**
     * totalTime is written to tv_total_distance and totalDistance to tv_sport_total_distance;
     * count, days and kcal go to their own fields. totalTime and totalDistance go to fields named
     * the other way round, so check the layout before changing this mapping.
     */
    @Override
    public void showSportSummary(String totalTime, String totalDistance, String totalCount, String totalDays, String totalKcal) {
        View root = getView();
        ((ThemeTextView) (root == null ? null : root.findViewById(ResourceIds.tv_total_distance))).setText(totalTime);
        root = getView();
        ((ThemeTextView) (root == null ? null : root.findViewById(ResourceIds.tv_times))).setText(totalCount);
        root = getView();
        ((ThemeTextView) (root == null ? null : root.findViewById(ResourceIds.tv_sport_days))).setText(totalDays);
        root = getView();
        ((ThemeTextView) (root == null ? null : root.findViewById(ResourceIds.tv_total_calories))).setText(totalKcal);
        root = getView();
        ((ThemeTextView) (root == null ? null : root.findViewById(ResourceIds.tv_sport_total_distance))).setText(totalDistance);
    }

    /**
     * Calls the presenter's clear on detach; skipped when initData never ran and presenter is
     * null.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            getPresenter().clear();
        }
    }

    /**
     * Unlike onVisible, this first load does not check the connection state.
     */
    @Override
    public void onFirstVisible() {
        // 加载运动数据
        if (presenter != null) {
            getPresenter().loadSportData(this.selectedDate,this.selectedModel);
        }
    }
}
