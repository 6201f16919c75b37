/*
 * Handles a tap in the selected-types list by moving the tapped type into the unselected list. The
 * type is stored negated there (3 becomes -3), and ManagerSportRemoveListener turns it back with
 * abs. With one item left, nothing moves and a last_one_tip toast is shown instead.
 */
package app.sport.listeners

import android.view.View
import app.util.AppLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.function.main.startSport.ManagerSportActivity

/**
 * 添加监听
 */
class ManagerSportAddListener(
    private val activity: ManagerSportActivity,
) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val list = adapter.data
        if (list.size > 1) {
            if (position < 0) {
                AppLogger.log("position $position")
                return
            }
            val item: Int = adapter.data[position] as Int
            adapter.remove(position)
            activity.selectedTypes.remove(item)
            activity.unselectedTypes.add("-$item".toInt())
            activity.unselectedAdapter?.notifyDataSetChanged()
        } else {
            val message = activity.getString(R.string.last_one_tip)
            activity.showToast(message)
        }
    }
}
