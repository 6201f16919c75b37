/*
 * Shows one day's blood-oxygen readings and that day's highest and lowest value, through the
 * OxygenView callbacks. The presenter is created in initData and asked to load the chosen day. A
 * date change from the selector stores the new day and asks the presenter again. The results come
 * back through showOxygenRange and showOxygenList, and onDestroy clears the presenter.
 */
package com.tellatra.osportplus.function.bloodoxygen;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.oxygen.OxygenPresenter;
import app.oxygen.OxygenPresenterImpl;
import app.oxygen.OxygenView;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.BOBean;
import com.tellatra.baoswatch.view.DateView.DateSelectView;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One day's blood-oxygen readings: the list of readings and the day's highest and lowest value.
 * The day comes in the extra "TodayDate" (ms) and can be changed with the date selector.
 */
public final class BloodOxygenActivity extends BaseActivity implements OxygenView {
    /**
     * Created in initData. The date listener set up in initView calls it, so a date change before
     * initData runs would find it null.
     */
    public OxygenPresenter presenter;
    public BloodOxygenAdapter adapter;
    public Date selectedDate = new Date();
    /**
     * A single list shared with the adapter. It is refilled in place, never replaced.
     */
    public final List<BOBean> boList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_blood_oxygen;
    }

    @Override
    public void initView() {
        // Without the extra, the day defaults to the current time.
        selectedDate = new Date(getIntent().getLongExtra("TodayDate", new Date().getTime()));
        setTitleBar(getString(R.string.str_main_sp02), true);
        DateSelectView dateSelectView = findViewById(R.id.dsv_day);
        dateSelectView.setDayTime(selectedDate);
        dateSelectView.setListener(new DateSelectView.onDateChageListener() {
            @Override
            public void OnChage(Date date) {
                selectedDate = date;
                presenter.loadOxygen(selectedDate);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv_bo);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BloodOxygenAdapter(R.layout.item_blood_oxygen, boList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        presenter = new OxygenPresenterImpl();
        presenter.attachView(this);
        // The first load uses the date taken from the intent in initView.
        presenter.loadOxygen(selectedDate);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The null check covers the case where the activity is destroyed before initData has
            // run.
            presenter.clear();
        }
    }

    @Override
    public void showOxygenRange(int max, int min) {
        ((ThemeTextView) findViewById(R.id.tv_bo_highest)).setText(max + "%");
        ((ThemeTextView) findViewById(R.id.tv_bo_lowest)).setText(min + "%");
    }

    @Override
    public void showOxygenList(List<? extends BOBean> list) {
        // The list is copied into boList instead of kept, because the parameter is List<? extends
        // BOBean> and the adapter holds a List<BOBean>.
        boList.clear();
        boList.addAll(list);
        if (adapter != null) {
            // Passes the shared list back to the adapter so it redraws. The check covers a result
            // that arrives before initView has created the adapter.
            adapter.setNewData(boList);
        }
    }
}
