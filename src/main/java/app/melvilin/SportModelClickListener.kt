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
import v.a.a.c_2

class SportModelClickListener(val activity: SportStatisticsActivity) :
    BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // The adapter data must hold SportModelItem, or this cast throws ClassCastException.
        val sportModelItem = adapter.data[position] as SportModelItem
        activity.selectedModel = sportModelItem.modelType
        AppLogger.log("当前选中  position $position   sportModelItem $sportModelItem ")
        activity.findViewById<ToolbarTextView>(R.id.tv_sport_mode).text =
            sportModelItem.modelTypeStr
        if (activity.popupWindow.isShowing) {
            activity.popupWindow.dismiss()
        }

        // selectedModel is assigned above, so the UPDATE_SPORT_MODEL event carries the model type
        // just picked.
        c_2.b().g(
            MessageEvent(
                StatusCodes.UPDATE_SPORT_MODEL,
                activity.selectedModel
            )
        )
    }
}
