/*
 * Shows one day's blood pressure readings as a list and as an AccumulationView chart, and lets the
 * user move between days. The day comes from the intent's TodayDate extra or from the
 * DateSelectView. Each change calls the presenter's loadBloodPressure, which answers through
 * showBloodPressureList and showSummary. bpList is the one list handed to both BPDetailsAdapter
 * and AccumulationView, so it is refilled in place rather than replaced.
 */
package com.tellatra.baoswatch.function.details.bpDeatails;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import app.bloodpressure.BPPresenter;
import app.bloodpressure.BPPresenterImpl;
import app.bloodpressure.BPView;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.BPBean;
import com.tellatra.baoswatch.view.AccumulationView;
import com.tellatra.baoswatch.view.DateView.DateSelectView;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Screen listing one day's blood pressure readings; the presenter pushes results back through
 * showBloodPressureList and showSummary.
 */
public final class BPDetailsActivity extends BaseActivity implements BPView{
    public BPPresenter presenter;
    public BPDetailsAdapter adapter;
    public Date selectedDate = new Date();
    /**
     * Shared with the adapter built in initView, so showBloodPressureList clears and refills this
     * same instance.
     */
    public List<BPBean> bpList = new ArrayList<>();

    @Override
    public void initData() {
        // The view is attached before loadBloodPressure so the presenter has somewhere to deliver
        // results; the day loaded is whatever selectedDate holds at this point.
        presenter = new BPPresenterImpl();
        getPresenter().attachView(this);
        getPresenter().loadBloodPressure(selectedDate);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_b_p_details;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        // Falls back to the current time when the TodayDate extra is absent; that millisecond
        // value becomes the day both shown and loaded.
        selectedDate = new Date(getIntent().getLongExtra("TodayDate",new Date().getTime()));
        ((DateSelectView) findViewById(ResourceIds.dsv_day)).setDayTime(selectedDate);
        setTitleBar(getString(R.string.str_main_bp),true);
        ((RecyclerView) findViewById(ResourceIds.rv_BP)).setLayoutManager(new LinearLayoutManager(this));
        adapter = new BPDetailsAdapter(R.layout.item_blood_pressure,bpList);
        adapter.openLoadAnimation(4);
        ((RecyclerView) findViewById(ResourceIds.rv_BP)).setAdapter(adapter);

        ((DateSelectView) findViewById(ResourceIds.dsv_day)).setListener(new DateSelectView.onDateChageListener() {
            @Override
            public void OnChage(Date date) {
                // Storing the picked day before reloading keeps selectedDate in step with what the
                // DateSelectView shows.
                selectedDate = date;
                getPresenter().loadBloodPressure(selectedDate);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void showBloodPressureList(List<? extends BPBean> list) {
        // Clearing first stops readings of a previously shown day from piling up; the null check
        // below covers a result that arrives before initView has built the adapter.
        bpList.clear();
        bpList.addAll(list);
        if (adapter!=null)
            adapter.setNewData(bpList);
        ((AccumulationView) findViewById(ResourceIds.av_BP)).setBPData(bpList);
    }

    @Override
    public void showSummary(String maxBp, String maxTime, String minBp, String minTime) {
        ((ThemeTextView) findViewById(ResourceIds.tv_bp_lowest)).setText(minBp);
        ((ThemeTextView) findViewById(ResourceIds.tv_bp_lowest_time)).setText(minTime);
        ((ThemeTextView) findViewById(ResourceIds.tv_bp_highest)).setText(maxBp);
        ((ThemeTextView) findViewById(ResourceIds.tv_bp_highest_time)).setText(maxTime);
    }


    public final BPPresenter getPresenter() {
        return this.presenter;
    }


}
