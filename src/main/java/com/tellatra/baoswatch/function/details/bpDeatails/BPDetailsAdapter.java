/*
 * Binds each BPBean to a list row, writing the reading's hour and minute to tv_bp_time and its
 * getSbp and getDbp values to tv_bp_data.
 */
package com.tellatra.baoswatch.function.details.bpDeatails;

import app.util.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.BPBean;

import java.util.Date;
import java.util.List;

public class BPDetailsAdapter extends BaseQuickAdapter<BPBean, BaseViewHolder> {

    public BPDetailsAdapter(int layoutResId, List<BPBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BPBean item) {
        Date date = item.getDate();
        helper.setText(R.id.tv_bp_time, DateUtils.formatHourMinute(date));
        // Joins the two values with a slash, so an item with 120 and 80 shows "120/80".
        helper.setText(R.id.tv_bp_data, item.getSbp() + "/" + item.getDbp());
    }
}
