/*
 * Shows one day's body temperature readings as a list and as a line chart over the day, with the
 * highest, lowest and average values as text. The day comes from the TodayDate extra or the
 * DateSelectView, and each change calls the presenter's loadDay, which answers through showTemps
 * and showSummary. showTemps rebuilds the chart entries on every call. When the CURR_UNIT_TEMP
 * preference is 1, it converts those entries and the y-axis range to Fahrenheit. onDestroy calls
 * the presenter's clear once a presenter exists.
 */
package com.tellatra.baoswatch.function.details.tempDeatails;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import app.sport.temperature.MinuteSecondAxisFormatter;
import app.sport.temperature.TemperaturePresenter;
import app.sport.temperature.TemperaturePresenterImpl;
import app.sport.temperature.TemperatureView;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.TempBean;
import com.tellatra.baoswatch.view.DateView.DateSelectView;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class TempDetailsActivity extends BaseActivity implements TemperatureView {
    public TemperaturePresenter presenter;
    public TempAdapter adapter;
    public Date selectedDate = new Date();
    public List<TempBean> tempList = new ArrayList<>();
    /**
     * Chart points for the day shown, rebuilt by showTemps on each call, with x as the minute of
     * the day divided by 10.
     */
    public List<Entry>  entryList = new ArrayList<Entry>();


    public final TemperaturePresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_temp_details;
    }

    @Override
    public void initView() {
        // Falls back to the current time when the TodayDate extra is absent.
        selectedDate = new Date(getIntent().getLongExtra("TodayDate",new Date().getTime()));
        ((DateSelectView) findViewById(ResourceIds.dsv_day)).setDayTime(selectedDate);
        AppLogger.log(" currDate  " + selectedDate);
        String string = getString(R.string.body_temperature);
        setTitleBar(string, true);
        ((RecyclerView) findViewById(ResourceIds.rv_Temp)).setLayoutManager(new LinearLayoutManager(this));
        adapter = new TempAdapter(R.layout.item_temp, tempList);
        adapter.openLoadAnimation(4);
        ((RecyclerView) findViewById(ResourceIds.rv_Temp)).setAdapter(adapter);
        ((DateSelectView) findViewById(ResourceIds.dsv_day)).setListener(new DateSelectView.onDateChageListener() {
            @Override
            public void OnChage(Date date) {
                selectedDate = date;
                getPresenter().loadDay(selectedDate);
            }
        });

    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // Attached before the first loadDay so results can reach showTemps and showSummary.
        presenter = new TemperaturePresenterImpl();
        getPresenter().attachView(this);
        getPresenter().loadDay(selectedDate);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void showTemps(List<? extends TempBean> temps) {
        AppLogger.log("showtempdate " + temps);

        // The null check covers results that arrive before initView has created the adapter.
        if (adapter!=null)
            adapter.setNewData((List<TempBean>) temps);

        // Cleared so points from a previously shown day do not stay on the chart.
        entryList.clear();
        if (!temps.isEmpty()) {
            for (TempBean bean : temps){
                int minuteOfDay = DateUtils.getMinuteOfDay(bean.getDate());
                // Dividing by 10 maps the day's minutes 0 to 1440 onto 0 to 144, so 14:30, which
                // is minute 870, becomes x = 87.0; the x-axis maximum of 144 set below matches
                // this.
                entryList.add(new Entry((float)minuteOfDay / 10, bean.getTemp()));
            }
        }
        LineChart lcTemp = (LineChart) findViewById(ResourceIds.lc_temp);
        com.github.mikephil.charting.components.AxisBase leftAxis = lcTemp.getAxisLeft();
        // Ten y labels are asked for without forcing the count, so the chart may adjust how many
        // it draws.
        leftAxis.setLabelCount(10, false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.enableGridDashedLine(5.0f, 5.0f, 0.0f);

        float axisMaximum;
        //华氏度：换算每个点的温度
        if ( PreferenceStore.instance.getInt("CURR_UNIT_TEMP",0)==1) {
            // Entries are rebuilt in Celsius above on every call, so this loop converts each index
            // from 0 to size-1 exactly once; for example, 37.0 becomes 98.6.
            int siza = entryList.size();
            if (siza > 0) {
                int i = 0;
                do {

                    int  next = i + 1;
                    float celsius = entryList.get(i).getY();
                    entryList.get(i).setY(32 + 1.8f * celsius);

                    if (next >= siza) {
                        break;
                    }
                    i = next;
                } while (true);
            }

            // 95.9 and 104.0 are the Celsius bounds 35.5 and 40.0 converted, so both units frame
            // the same span of temperatures.
            leftAxis.setAxisMinimum((float) 95.9);
            axisMaximum = (float) 104.0;

        } else {
            leftAxis.setAxisMinimum((float) 35.5);
            axisMaximum = (float) 40.0;
        }
        leftAxis.setAxisMaximum(axisMaximum);


        com.github.mikephil.charting.data.LineDataSet lineDataSet = new com.github.mikephil.charting.data.LineDataSet(entryList, "");
        lineDataSet.setColor(Color.parseColor("#ff5500"));
        lineDataSet.setCircleColor(Color.parseColor("#ff5500"));
        lineDataSet.setLineWidth(1.0f);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setDrawValues(true);
        lineDataSet.setMode(com.github.mikephil.charting.data.LineDataSet.Mode.CUBIC_BEZIER);
        com.github.mikephil.charting.components.XAxis xAxis = lcTemp.getXAxis();
        xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
        lcTemp.getAxisRight().setEnabled(false);
        lcTemp.getLegend().setEnabled(false);

        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);

        // The x range runs from -0.5 up to the 144.0 set below, which covers every minute group of
        // the day.
        xAxis.setAxisMinimum(-0.5f);
        //不显示说明
        lcTemp.getDescription().setEnabled(false);


        com.github.mikephil.charting.data.LineData lineData = new com.github.mikephil.charting.data.LineData(lineDataSet);
        lineData.setDrawValues(false);
        lcTemp.setData(lineData);
        lcTemp.invalidate();
        lcTemp.animateX(500);

        xAxis.setAxisMaximum(144.0f);
        xAxis.setLabelCount(5);
        xAxis.setValueFormatter(new MinuteSecondAxisFormatter());



    }

    @Override
    public void showSummary(String maxTemp, String maxTime, String minTemp, String minTime, String avgTemp) {
        ((ThemeTextView) findViewById(ResourceIds.tv_temp_highest)).setText(maxTemp);
        ((ThemeTextView) findViewById(ResourceIds.tv_temp_highest_time)).setText(maxTime);
        ((ThemeTextView) findViewById(ResourceIds.tv_temp_lowest)).setText(minTemp);
        ((ThemeTextView) findViewById(ResourceIds.tv_temp_lowest_time)).setText(minTime);
        ((ThemeTextView) findViewById(ResourceIds.tv_temp_avg)).setText(avgTemp);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is only assigned in initData, so this check skips clear when that never ran.
        if (presenter != null) {
            this.getPresenter().clear();
        }
    }

}
