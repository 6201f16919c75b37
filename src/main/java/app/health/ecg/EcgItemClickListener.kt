/*
 * Turns a tap on an adapter row into a MessageEvent tagged "ECG_DETAIL_DATA" that carries that
 * row's ECGBean.
 */
package app.health.ecg

import android.view.View
import app.bus.event.MessageEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.bean.ECGBean

object EcgItemClickListener : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, i: Int) {
        val item = adapter.getItem(i) as ECGBean
        // The event is sticky, so a subscriber that registers later still receives the last posted
        // item.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(MessageEvent("ECG_DETAIL_DATA", item))
    }
}
