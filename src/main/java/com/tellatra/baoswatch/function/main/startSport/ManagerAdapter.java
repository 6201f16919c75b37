/*
 * Renders one sport-type grid cell for the sport management screen from a signed integer code: the
 * sign chooses the action badge and the absolute value chooses the icon and label.
 * ManagerSportActivity feeds two instances, one with positive codes and one with negated codes, so
 * both grids share this single mapping. Codes 1 to 16 each have an icon and a label resource, and
 * any other code only writes a log line.
 */
package com.tellatra.baoswatch.function.main.startSport;

import app.util.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.R;

import java.util.List;

/**
 * BaseQuickAdapter calls convert once per bound row with the holder and that row's Integer, so
 * this class only supplies the binding.
 */
public final class ManagerAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
  public ManagerAdapter(int layoutResId, List data) {
    super(layoutResId, data);
  }

  @Override
  public void convert(BaseViewHolder baseViewHolder, Integer item) {
    // Unboxing here means a null entry in the list throws a NullPointerException before anything
    // is bound.
    int i = item;

    // Positive values are enabled sports, negative values are available ones.
    baseViewHolder.setImageResource(R.id.iv_del, i > 0 ? R.mipmap.management_delete : R.mipmap.management_add);
    // Taking the absolute value lets -6 and 6 share one case. -6 gets the add badge because it is
    // not greater than zero, then the cycling icon and label. 6 gets the delete badge and the same
    // icon. Zero gets the add badge and falls through to the default branch.
    switch (Math.abs(i)){
      case 1:{
        baseViewHolder.setImageResource(R.id.iv_sport_icon, R.mipmap.management_walking);
        baseViewHolder.setText(R.id.tv_sport_type, R.string.sport_type_walk);
      }break;

      case 2:{
        baseViewHolder.setImageResource(R.id.iv_sport_icon, R.mipmap.management_running);
        baseViewHolder.setText(R.id.tv_sport_type, R.string.sport_type_run);
      }break;

      case 3:{
        baseViewHolder.setImageResource(R.id.iv_sport_icon, R.mipmap.management_runindoor);
        baseViewHolder.setText(R.id.tv_sport_type, R.string.sport_type_runindoor);
      }break;

      case 4:{
        baseViewHolder.setImageResource(R.id.iv_sport_icon, R.mipmap.management_hiking);
        baseViewHolder.setText(R.id.tv_sport_type, R.string.sport_type_hiking);
      }break;

      case 5:{
        // Code 5 reuses the running icon from code 2 and differs only in its label.
        baseViewHolder.setImageResource(R.id.iv_sport_icon, R.mipmap.management_running);
        baseViewHolder.setText(R.id.tv_sport_type, R.string.sport_type_cross_run);
      }break;

      case 6:{
        baseViewHolder.setImageResource(R.id.iv_sport_icon, R.mipmap.management_cycling);
        baseViewHolder.setText(R.id.tv_sport_type, R.string.sport_type_cycing);
      }break;

      case 7:{
        baseViewHolder.setImageResource(R.id.iv_sport_icon, R.mipmap.management_swimming);
        baseViewHolder.setText(R.id.tv_sport_type, R.string.sport_type_swim);
      }break;

      case 8:{
        baseViewHolder.setImageResource(R.id.iv_sport_icon, R.mipmap.management_badminton);
        baseViewHolder.setText(R.id.tv_sport_type, R.string.sport_type_badminton);
      }break;

      case 9:{
        baseViewHolder.setImageResource(R.id.iv_sport_icon, R.mipmap.management_baseball);
        baseViewHolder.setText(R.id.tv_sport_type, R.string.sport_type_baseball);
      }break;

      case 10:{
        baseViewHolder.setImageResource(R.id.iv_sport_icon, R.mipmap.management_basketball);
        baseViewHolder.setText(R.id.tv_sport_type, R.string.sport_type_basketball);
      }break;

      case 11:{
        baseViewHolder.setImageResource(R.id.iv_sport_icon, R.mipmap.management_football);
        baseViewHolder.setText(R.id.tv_sport_type, R.string.sport_type_football);
      }break;

      case 12:{
        baseViewHolder.setImageResource(R.id.iv_sport_icon, R.mipmap.management_skipping);
        baseViewHolder.setText(R.id.tv_sport_type, R.string.sport_type_skipping);
      }break;

      case 13:{
        baseViewHolder.setImageResource(R.id.iv_sport_icon, R.mipmap.management_tabletennis);
        baseViewHolder.setText(R.id.tv_sport_type, R.string.sport_type_tabletennis);
      }break;

      case 14:{
        baseViewHolder.setImageResource(R.id.iv_sport_icon, R.mipmap.management_volleyball);
        baseViewHolder.setText(R.id.tv_sport_type, R.string.sport_type_volleyball);
      }break;

      case 15:{
        baseViewHolder.setImageResource(R.id.iv_sport_icon, R.mipmap.management_yoga);
        baseViewHolder.setText(R.id.tv_sport_type, R.string.sport_type_yoga);
      }break;

      case 16:{
        baseViewHolder.setImageResource(R.id.iv_sport_icon, R.mipmap.management_tennis);
        baseViewHolder.setText(R.id.tv_sport_type, R.string.sport_type_tennis);
      }break;

      // No icon or text is set here, so a recycled holder keeps what it showed for its previous
      // item, and only the badge set above is refreshed.
      default:{
        AppLogger.log("未知运动");
      }
    }
  }
}
