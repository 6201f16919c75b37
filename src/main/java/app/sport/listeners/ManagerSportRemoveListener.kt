/*
 * Handles a tap in the unselected-types list. It removes the stored negated type and adds its
 * absolute value back to selectedTypes, so -3 returns as 3. Then it refreshes the selected
 * adapter.
 */
package app.sport.listeners

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.function.main.startSport.ManagerSportActivity
import kotlin.math.abs

/**
 * 移除监听
 */
class ManagerSportRemoveListener(
    private val activity: ManagerSportActivity,
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val itemType: Int = adapter.data[position] as Int
        adapter.remove(position)
        activity.unselectedTypes.remove(itemType)
        activity.selectedTypes.add(abs(itemType))
        activity.selectedAdapter?.notifyDataSetChanged()
    }
}
