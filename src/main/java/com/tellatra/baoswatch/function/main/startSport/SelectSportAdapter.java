/*
 * Binds one SportTypeBean per row of a sport type selector. The row's underline shows only while
 * the bean is selected, and the label comes from its type code. Only codes 1, 2, 4, 5 and 6 have
 * labels, the same five that ManagerSportActivity offers; any other code leaves the label text
 * unchanged.
 */
package com.tellatra.baoswatch.function.main.startSport;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.SportTypeBean;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.util.List;

public final class SelectSportAdapter extends BaseQuickAdapter<SportTypeBean, BaseViewHolder> {
  public SelectSportAdapter(int layoutResId, List data) {
    super(layoutResId, data);
  }

  @Override
  public void convert(BaseViewHolder baseViewHolder, SportTypeBean item) {
    SportTypeBean item2 = item;
    ThemeTextView tvType = (ThemeTextView) baseViewHolder.getView(R.id.tv_select_type);
    View line = baseViewHolder.getView(R.id.view_line);
    // GONE rather than INVISIBLE removes the line from layout while the row is unselected.
    line.setVisibility(item2.isSelect() ? View.VISIBLE : View.GONE);
    switch (item2.getType()) {
      case 1: {
        baseViewHolder.setText(R.id.tv_select_type, R.string.sport_type_walk);
        break;
      }
      case 2: {
        baseViewHolder.setText(R.id.tv_select_type, R.string.sport_type_run);
        break;
      }
      case 4: {
        baseViewHolder.setText(R.id.tv_select_type, R.string.sport_type_hiking);
        break;
      }
      case 5: {
        baseViewHolder.setText(R.id.tv_select_type, R.string.sport_type_cross_run);
        break;
      }
      case 6: {
        baseViewHolder.setText(R.id.tv_select_type, R.string.sport_type_cycing);
        break;
      }
    }
  }
}
