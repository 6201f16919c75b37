/*
 * Routes a tap on the today list to a detail screen chosen by the row's view type. Rows of type 3
 * and 11 carry their data object, a SportBean or ECGBean, in a sticky EventBus event and open
 * their screen through fragment.openActivity. Types 5, 9 and 8 open TempDetailsActivity,
 * BloodOxygenActivity and BPDetailsActivity with currentDate.time as the TodayDate extra. Any
 * other type opens DetailsActivity with its type number and posts currentDate itself as a sticky
 * TodayDate event.
 */
package app.today

import android.content.Intent
import android.view.View

import app.util.AppLogger

import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.bean.ECGBean
import com.tellatra.baoswatch.bean.SportBean
import com.tellatra.baoswatch.function.details.DetailsActivity
import com.tellatra.baoswatch.function.details.bpDeatails.BPDetailsActivity
import com.tellatra.baoswatch.function.details.sportDetails.SportDetailsActivity
import com.tellatra.baoswatch.function.details.tempDeatails.TempDetailsActivity
import com.tellatra.baoswatch.function.ecg.HrvActivity
import com.tellatra.baoswatch.function.main.today.TodayFragment
import com.tellatra.osportplus.function.bloodoxygen.BloodOxygenActivity

import app.bus.event.MessageEvent
import app.home.presenter.TodayDataItem

import org.greenrobot.eventbus.EventBus

class TodayItemClickListener(private val fragment: TodayFragment) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val layoutType = adapter.getItemViewType(position)
        when (layoutType) {
            3 -> {
                AppLogger.log("多布局识别:   3")
                (adapter.data[position] as TodayDataItem).itemData
                    .let { it as SportBean }
                    .also { bean ->
                        EventBus.getDefault().postSticky(MessageEvent("SPORT_DATE", bean))
                        // Here the sticky event is posted before the screen opens, whereas the
                        // type-11 branch below opens the screen first and posts afterwards.
                        fragment.openActivity(SportDetailsActivity::class.java)
                    }
            }

            5 -> {
                AppLogger.log("layout type is temp")
                val intent = Intent(fragment.activity, TempDetailsActivity::class.java)
                // The temperature screen gets the date as an intent extra, currentDate.time, not
                // on the bus as in the else branch.
                intent.putExtra("TodayDate", fragment.currentDate.time)
                fragment.startActivity(intent)
            }

            9 -> {
                AppLogger.log("layout type is bo")
                val intent = Intent(fragment.activity, BloodOxygenActivity::class.java)
                intent.putExtra("TodayDate", fragment.currentDate.time)
                fragment.startActivity(intent)
            }

            11 -> {
                (adapter.data[position] as TodayDataItem).itemData
                    .let { it as ECGBean }
                    .also { bean ->
                        fragment.openActivity(HrvActivity::class.java)
                        // Being sticky, this event stays on the bus, so it can still be received
                        // by a subscriber that registers after the screen has opened.
                        EventBus.getDefault().postSticky(MessageEvent("ECG_DETAIL_DATA", bean))
                    }
            }

            8 -> {
                AppLogger.log("layout type is bo")
                // Type 8 has the same log text as type 9 but opens the blood pressure screen.
                val intent = Intent(fragment.activity, BPDetailsActivity::class.java)
                intent.putExtra("TodayDate", fragment.currentDate.time)
                fragment.startActivity(intent)
            }

            else -> {
                val intent = Intent(fragment.activity, DetailsActivity::class.java)
                // For example, a row of type 4 opens DetailsActivity with TodayDataType 4.
                intent.putExtra("TodayDataType", layoutType)
                fragment.startActivity(intent)
                // The event is posted after startActivity, and because it is sticky, currentDate
                // remains on the bus after the post.
                EventBus.getDefault().postSticky(MessageEvent("TodayDate", fragment.currentDate))
            }
        }
    }
}
