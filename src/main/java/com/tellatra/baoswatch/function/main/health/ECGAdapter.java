/*
 * Binds one ECG record per list row: the row's waveform view is drawn from the record's sample
 * array, and a text field shows the record's time as hour and minute.
 */
package com.tellatra.baoswatch.function.main.health;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.ECGBean;
import com.tellatra.baoswatch.view.ecg.EcgShowView;
import app.util.DateUtils;

import java.util.List;

public final class ECGAdapter
  extends BaseQuickAdapter
{
  public ECGAdapter(int layoutResId, List data)
  {
    super(layoutResId, data);
  }
  
  @Override
  public void convert(BaseViewHolder holder, Object item)
  {
    // Each item is cast to ECGBean, so the adapter's list must hold only ECGBean objects; a null
    // item leaves the row's views as they are.
    ECGBean bean = (ECGBean)item;
    if (bean != null)
    {
      EcgShowView ecgView;
      if (holder == null) {
        ecgView = null;
      } else {
        ecgView = (EcgShowView)holder.getView(R.id.esv_main);
      }
      // The waveform is set only when the row layout contains the esv_main view.
      if (ecgView != null) {
        ecgView.setData(bean.getEcgDataArr(), 0);
      }
      if (holder != null) {
        holder.setText(R.id.tv_last_time, DateUtils.formatHourMinute(bean.getDate()));
      }
    }
  }
}
