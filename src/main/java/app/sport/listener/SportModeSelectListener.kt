/*
 * Handles a tap in the sport-mode list. It stores the item's modelType as the fragment's
 * selectedModel and shows its label in the tv_sport_mode toolbar text. It then reloads data for
 * the current selectedDate with that mode and closes the popup window if it is still showing.
 */
package app.sport.listener

import android.view.View
import app.util.AppLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.bean.SportModelItem
import com.tellatra.baoswatch.function.main.sport.SportFragment
import com.tellatra.baoswatch.view.them.ToolbarTextView

/**
 * 运动模式列表监听
 */
class SportModeSelectListener(val fragment: SportFragment) : BaseQuickAdapter.OnItemClickListener {


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val sportModelItem = adapter.data[position] as SportModelItem
        // Set first, because the reload below reads it back from the fragment.
        fragment.selectedModel = sportModelItem.modelType
        AppLogger.log("当前选中  position $position   sportModelItem $sportModelItem ")
        val toolbarTextView = fragment.view?.findViewById<View>(R.id.tv_sport_mode) as ToolbarTextView
        toolbarTextView.text = sportModelItem.getModelTypeStr()
        // The presenter sends the whole list for the new mode, so nothing of the old mode remains.
        fragment.presenter?.loadSportData(fragment.selectedDate, fragment.selectedModel)
        if (fragment.popupWindow.isShowing) {
            fragment.popupWindow.dismiss()
        }
    }

}
