/*
 * Binds each sport mode item to one cell of the mode popup grid: the icon depends on whether the
 * item is selected, and the label comes from the item's text.
 */
package com.tellatra.baoswatch.function.main.sport;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.SportModelItem;

import java.util.List;

/**
 * describe: 运动模式 适配器
 */
public final class SportModeSelectAdapter extends BaseQuickAdapter<SportModelItem, BaseViewHolder> {
    public SportModeSelectAdapter(int layoutResId, List data) {
        super(layoutResId,data);
    }

    /**
     * Selected items show getSelectRecuseId and others getRecuseId; a null holder skips binding
     * instead of throwing.
     */
    @Override
    public void convert(BaseViewHolder holder, SportModelItem sportModelItem) {
        SportModelItem t = sportModelItem;
        if(t.isSelect()) {
            if (holder != null) {
                holder.setImageResource(R.id.iv_sport_type,t.getSelectRecuseId());
            }
        }else {
            if (holder != null) {
                holder.setImageResource(R.id.iv_sport_type,t.getRecuseId());
            }
        }
        if (holder != null) {
            holder.setText(R.id.tv_sport_type,t.getModelTypeStr());
        }
    }
}
