/*
 * Shows the ECG records of one selected day in a scrollable list, with pull-to-refresh, a day
 * selector and a calibration button. initPresenter creates the presenter and registers this
 * fragment as its view. initView then wires the widgets, and the adapter wraps ecgList. loadData
 * asks the presenter for the records of selectedDate. The presenter answers through showEcgData,
 * which stops the refresh indicator and replaces the adapter's rows. onDetach clears the
 * presenter.
 */
package com.tellatra.baoswatch.function.main.health;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import app.health.ecg.CalibrationClickListener;
import app.health.ecg.DateChangeListener;
import app.health.ecg.EcgItemClickListener;
import app.health.ecg.HealthRefreshListener;
import app.health.data.EcgPresenter;
import app.health.data.EcgPresenterImpl;
import app.health.data.EcgView;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.ECGBean;
import com.tellatra.baoswatch.view.DateView.DateSelectView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class HealthFragment
  extends BaseFragment
  implements EcgView
{
  public static final int INITIAL_PAGE = 0;
  public ECGAdapter ecgAdapter;
  /**
   * Starts empty and is handed to the adapter in initView; later results arrive through setNewData
   * instead of through this list.
   */
  public List<ECGBean> ecgList = (List)new ArrayList();
  public EcgPresenter mPresenter;
  /**
   * Defaults to the moment the fragment is created; loadData always queries by this value.
   */
  public Date selectedDate = new Date();
  
  public final ECGAdapter getEcgAdapter()
  {
    ECGAdapter adapter = this.ecgAdapter;
    return adapter;
  }
  
  public final EcgPresenter getMPresenter()
  {
    EcgPresenter presenter = this.mPresenter;
    return presenter;
  }
  
  @Override
  public void initPresenter()
  {
    EcgPresenterImpl presenterImpl = new EcgPresenterImpl();
    this.mPresenter = presenterImpl;
    // Attaching lets the presenter deliver results back through showEcgData.
    getMPresenter().attachView(this);
  }
  
  @Override
  public void initView()
  {
    Object target = getView();
    Object noView = null;
    if (target == null) {
      target = null;
    } else {
      target = (Button)((View)target).findViewById(ResourceIds.btn_calibration);
    }
    ((Button)target).setOnClickListener(new CalibrationClickListener(this));
    // The adapter is created here and attached to the RecyclerView a few steps later, so
    // getEcgAdapter returns null before initView has run.
    target = new ECGAdapter(R.layout.item_ecg_list, this.ecgList);
    this.ecgAdapter = ((ECGAdapter)target);
    getEcgAdapter().openLoadAnimation(4);
    getEcgAdapter().setOnItemClickListener(EcgItemClickListener.INSTANCE);
    target = getView();
    if (target == null) {
      target = null;
    } else {
      target = (RecyclerView)((View)target).findViewById(ResourceIds.rv_ecg);
    }
    ((RecyclerView)target).setLayoutManager(new LinearLayoutManager(getMContext()));
    target = getView();
    if (target == null) {
      target = null;
    } else {
      target = (RecyclerView)((View)target).findViewById(ResourceIds.rv_ecg);
    }
    ((RecyclerView)target).setAdapter(getEcgAdapter());
    target = getView();
    if (target == null) {
      target = null;
    } else {
      target = (SmartRefreshLayout)((View)target).findViewById(ResourceIds.srl_ecg);
    }
    ((SmartRefreshLayout)target).setPrimaryColorsId(R.color.colorPrimary);
    target = getView();
    if (target == null) {
      target = null;
    } else {
      target = (SmartRefreshLayout)((View)target).findViewById(ResourceIds.srl_ecg);
    }
    ((SmartRefreshLayout)target).setEnableLoadMore(false);
    target = getView();
    if (target == null) {
      target = null;
    } else {
      target = (SmartRefreshLayout)((View)target).findViewById(ResourceIds.srl_ecg);
    }
    ((SmartRefreshLayout)target).setOnRefreshListener(new HealthRefreshListener(this));
    target = getView();
    if (target == null) {
      target = null;
    } else {
      target = (SmartRefreshLayout)((View)target).findViewById(ResourceIds.srl_ecg);
    }
    ((SmartRefreshLayout)target).finishRefresh(50);
    Object root = getView();
    target = noView;
    if (root != null) {
      target = (DateSelectView)((View)root).findViewById(ResourceIds.dsv_day);
    }
    ((DateSelectView)target).setListener(new DateChangeListener(this));
    String title = getString(R.string.ecg);
    Locale locale = Locale.ROOT;
    // Locale.ROOT keeps the upper-casing independent of the device language, whose own casing
    // rules could change letters in the title.
    title = title.toUpperCase(locale);
    setTitleBar(title);
  }
  
  @Override
  public int getLayoutId()
  {
    return R.layout.fragment_health;
  }
  
  public void loadData()
  {
    // Before initPresenter has run there is no presenter, and the request is silently skipped
    // rather than queued.
    if (this.mPresenter != null) {
      getMPresenter().loadEcgData(this.selectedDate);
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflates the same layout that getLayoutId reports, without attaching it to the container.
    return inflater.inflate(R.layout.fragment_health, container, false);
  }
  
  @Override
  public void onDetach()
  {
    super.onDetach();
    // Clearing after super.onDetach lets the presenter drop its work for a fragment that is going
    // away.
    if (this.mPresenter != null) {
      getMPresenter().clear();
    }
  }
  
  @Override
  public void onFirstVisible() { loadData(); }
  
  @Override
  public void showEcgData(List<? extends ECGBean> ecgs)
  {
    View rootView = getView();
    if (rootView == null) {
      rootView = null;
    } else {
      rootView = (SmartRefreshLayout)rootView.findViewById(ResourceIds.srl_ecg);
    }
    // Stops the pull-to-refresh spinner only when the view still exists; a result that arrives
    // after the view is gone skips this step.
    if (rootView != null) {
      ((SmartRefreshLayout)rootView).finishRefresh();
    }
    // setNewData replaces all rows with the new records instead of appending them.
    getEcgAdapter().setNewData(ecgs);
  }
}
