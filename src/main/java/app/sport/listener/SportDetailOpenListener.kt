/*
 * Opens the detail screen for a tapped sport record and hands over its SportBean three ways. The
 * bean is stored on the application through setSportBean. It is posted as a sticky SPORT_DATE
 * event, so a subscriber that registers after the post still receives it. Its id is passed as the
 * sport_date_id extra.
 */
package app.sport.listener

import android.content.Intent
import android.view.View
import app.util.AppLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.bean.SportBean
import com.tellatra.baoswatch.function.details.sportDetails.SportDetailsActivity
import com.tellatra.baoswatch.function.main.sport.SportFragment
import app.bus.event.MessageEvent
import org.greenrobot.eventbus.EventBus

/**
 * 运动详情监听 打开详情
 */
class SportDetailOpenListener(val fragment: SportFragment) :
    BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val sportBean = adapter.data[position] as SportBean
        AppApplciation.setSportBean(sportBean)
        AppLogger.log("運動界面  sportBean  $sportBean")
        EventBus.getDefault().postSticky(MessageEvent("SPORT_DATE", sportBean))
        val intent = Intent(fragment.activity, SportDetailsActivity::class.java)
        intent.putExtra("sport_date_id", sportBean.id)
        fragment.startActivity(intent)
    }
}
