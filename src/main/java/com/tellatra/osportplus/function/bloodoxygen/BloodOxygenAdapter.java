/*
 * Fills each row of the blood-oxygen list. The reading's time is shown as hour and minute through
 * DateUtils, and its value is shown with a percent sign.
 */
package com.tellatra.osportplus.function.bloodoxygen;

import app.util.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.BOBean;

import java.util.List;

/** Row adapter: the time of each blood-oxygen reading and its value in percent. */
public class BloodOxygenAdapter extends BaseQuickAdapter<BOBean, BaseViewHolder> {

    public BloodOxygenAdapter(int layoutResId, List<BOBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BOBean item) {
        // The row views are found by id in the layout passed to the constructor, so that layout
        // must contain tv_bo_time and tv_bo_data.
        helper.setText(R.id.tv_bo_time, DateUtils.formatHourMinute(item.getDate()));
        helper.setText(R.id.tv_bo_data, item.getBloodOxygen() + "%");
    }
}
