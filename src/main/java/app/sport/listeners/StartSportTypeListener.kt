/*
 * Handles a tap in the start-sport type list by making the tapped type the fragment's
 * currentModel. Only matching sportTypes entries are flagged as selected. The type is saved under
 * SPORT_CURR_MODEL in PreferenceStore, then the list is redrawn and the total distance is updated
 * for that type.
 */
package app.sport.listeners

import android.view.View
import app.util.PreferenceStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.bean.SportTypeBean
import com.tellatra.baoswatch.function.main.startSport.StartSportFragment

/**
 * 开始运动界面列表运动类型选择
 */
class StartSportTypeListener(val fragment: StartSportFragment) :
    BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val sportTypeBean: SportTypeBean = adapter.data[position] as SportTypeBean
        fragment.currentModel=sportTypeBean.type
        fragment.sportTypes.forEach {
            it.isSelect = it.type == fragment.currentModel
        }
        val type = fragment.currentModel
        PreferenceStore.instance.write("SPORT_CURR_MODEL", type)
        adapter.notifyDataSetChanged()
        fragment.updateTotalDistance(fragment.currentModel)
    }
}
