/*
 * Handles a tap on a sport mode item. It stores the item's modelType as the activity's
 * selectedModel, shows modelTypeStr in the tv_sport_mode toolbar text and closes the popup if it
 * is showing. It then posts UPDATE_SPORT_MODEL with the new selection on the default EventBus.
 */
package app.melvilin

import android.view.View
import app.bus.event.MessageEvent
import app.ble.StatusCodes
import app.util.AppLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.bean.SportModelItem
import com.tellatra.baoswatch.function.sportStatistics.SportStatisticsActivity
import com.tellatra.baoswatch.view.them.ToolbarTextView
import org.greenrobot.eventbus.EventBus

class SportModelClickListener(val activity: SportStatisticsActivity) :
    BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val sportModelItem = adapter.data[position] as SportModelItem
        activity.selectedModel = sportModelItem.modelType
        AppLogger.log("当前选中  position $position   sportModelItem $sportModelItem ")
        activity.findViewById<ToolbarTextView>(R.id.tv_sport_mode).text =
            sportModelItem.modelTypeStr
        if (activity.popupWindow.isShowing) {
            activity.popupWindow.dismiss()
        }

        // Posted after selectedModel is assigned, so the event payload and the activity field
        // agree.
        EventBus.getDefault().post(
            MessageEvent(
                StatusCodes.UPDATE_SPORT_MODEL,
                activity.selectedModel
            )
        )
    }
}
