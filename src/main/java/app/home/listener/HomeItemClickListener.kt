/*
 * Opens a detail screen for a tapped row on the home list, choosing by the row's view type. Type 3
 * treats the row as a sport record: it is stored in the application, posted as a sticky SPORT_DATE
 * event, and its id is passed to SportDetailsActivity. Every other type opens DetailsActivity with
 * its type number as the TodayDataType extra. It then posts the fragment's selectedDate as a
 * sticky TodayDate event.
 */
package app.home.listener

import android.content.Intent
import android.view.View

import app.util.AppLogger

import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.bean.SportBean
import com.tellatra.baoswatch.function.details.DetailsActivity
import com.tellatra.baoswatch.function.details.sportDetails.SportDetailsActivity
import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment

import app.bus.event.MessageEvent
import app.home.presenter.TodayDataItem

import org.greenrobot.eventbus.EventBus

class HomeItemClickListener(private val fragment: HomeFragment) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The view type alone decides the screen. For example, a row of type 9 opens
        // DetailsActivity with TodayDataType 9.
        val layoutType = adapter.getItemViewType(position)
        when (layoutType) {
            3 -> {
                AppLogger.log("多布局识别:   3")
                (adapter.data[position] as TodayDataItem).itemData
                    .let { it as SportBean }
                    .also { bean ->
                        AppApplciation.setSportBean(bean)
                        AppLogger.log("運動界面  sportBean  $bean")
                        // Sticky events stay on the bus, so a subscriber that registers after this
                        // post still receives the bean.
                        EventBus.getDefault().postSticky(MessageEvent("SPORT_DATE", bean))
                        val intent = Intent(fragment.activity, SportDetailsActivity::class.java)
                        // The bean reaches three places: the application object, the sticky event
                        // and the sport_date_id extra, which carries its id.
                        intent.putExtra("sport_date_id", bean.id)
                        fragment.startActivity(intent)
                    }
            }
            // Cases 5, 9 and 8 do the same as the else branch, differing only in what they log.
            5 -> {
                AppLogger.log("layout type is temp")
                val intent = Intent(fragment.activity, DetailsActivity::class.java)
                intent.putExtra("TodayDataType", 5)
                fragment.startActivity(intent)
                // The date is posted (sticky) after launch and is never put in the intent.
                EventBus.getDefault().postSticky(MessageEvent("TodayDate", fragment.selectedDate))
            }
            9 -> {
                AppLogger.log("layout type is bo")
                val intent = Intent(fragment.activity, DetailsActivity::class.java)
                intent.putExtra("TodayDataType", 9)
                fragment.startActivity(intent)
                EventBus.getDefault().postSticky(MessageEvent("TodayDate", fragment.selectedDate))
            }
            8 -> {
                AppLogger.log("layout type is bo")
                val intent = Intent(fragment.activity, DetailsActivity::class.java)
                intent.putExtra("TodayDataType", 8)
                fragment.startActivity(intent)
                EventBus.getDefault().postSticky(MessageEvent("TodayDate", fragment.selectedDate))
            }
            else -> {
                val intent = Intent(fragment.activity, DetailsActivity::class.java)
                intent.putExtra("TodayDataType", layoutType)
                fragment.startActivity(intent)
                EventBus.getDefault().postSticky(MessageEvent("TodayDate", fragment.selectedDate))
            }
        }
    }
}
