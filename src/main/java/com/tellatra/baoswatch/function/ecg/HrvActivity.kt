/*
 * Shows the HRV view of an ECG measurement together with advice text picked by a heart index. The
 * proposal strings load when the activity is constructed, and the three proposal arrays differ
 * only in their first entry. The data comes as a sticky "ECG_DETAIL_DATA" EventBus message, which
 * EventBus delivers to onGetEvent right after initView registers. onGetEvent fills the HRV bar and
 * index texts. It then picks the calm, moderate or high array by healtHeartIndex, and
 * showProposals joins the chosen array into one text block.
 */
package com.tellatra.baoswatch.function.ecg

import android.view.View
import android.widget.ImageView
import app.res.ResourceIds
import app.bus.event.MessageEvent
import app.ecg.calibration.OpenHrvWebListener
import app.util.ScreenshotUtils
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.baoswatch.bean.ECGBean
import com.tellatra.baoswatch.view.Progress.LevelProgressBar
import com.tellatra.baoswatch.view.them.ThemeTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HrvActivity : BaseActivity() {

    companion object {
        @JvmField val defaultFlag = 0
    }

    /**
     * Field initializers run before onCreate, and the strings come through
     * ScreenshotUtils.instance rather than this activity's own resources.
     */
    val healthProposalText1 : String = ScreenshotUtils.instance.getString(R.string.hrv_help_health_proposal_text1)

    val healthProposalText2 : String = ScreenshotUtils.instance.getString(R.string.hrv_help_health_proposal_text2)

    val healthProposalText3 : String = ScreenshotUtils.instance.getString(R.string.hrv_help_health_proposal_text3)

    val fatigueProposalText : String = ScreenshotUtils.instance.getString(R.string.hrv_help_fatigue_proposal_text1)

    val loadProposalText : String = ScreenshotUtils.instance.getString(R.string.hrv_help_load_proposal_text1)

    val qualityProposalText : String = ScreenshotUtils.instance.getString(R.string.hrv_help_quality_proposal_text1)

    val heartProposalText : String = ScreenshotUtils.instance.getString(R.string.hrv_help_heart_proposal_text1)

    /**
     * Set on each event and read only within onGetEvent.
     */
    private var ecgBean: ECGBean? = null

    // 平静待机
    val calmProposals : Array<String> = arrayOf(healthProposalText1, fatigueProposalText, loadProposalText, qualityProposalText, heartProposalText)
    // 压力中等
    val moderateProposals : Array<String> = arrayOf(healthProposalText2, fatigueProposalText, loadProposalText, qualityProposalText, heartProposalText)
    // 高压震荡预警
    val highProposals : Array<String> = arrayOf(healthProposalText3, fatigueProposalText, loadProposalText, qualityProposalText, heartProposalText)

    /**
     * Sticky delivery means an event posted before this screen opened still reaches it on
     * registration; the view updates need a main-thread poster.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(messageEvent: MessageEvent) {
        if (messageEvent.messageType == "ECG_DETAIL_DATA") {
            ecgBean = messageEvent.message as ECGBean
            if(ecgBean != null){
                //HRV指数换算为百分比
                var rate : Float = (ecgBean!!.healthHrvIndex).toFloat() / 155
                rate *= 100
                findViewById<LevelProgressBar>(ResourceIds.lpb_hrv).setCurrX(rate.toInt())
                findViewById<ThemeTextView>(ResourceIds.tv_hrv_1).setText(ecgBean!!.healthFatigueIndex.toString())
                findViewById<ThemeTextView>(ResourceIds.tv_hrv_2).setText(ecgBean!!.healthLoadIndex.toString())
                findViewById<ThemeTextView>(ResourceIds.tv_hrv_3).setText(ecgBean!!.healthBodyIndex.toString())
                findViewById<ThemeTextView>(ResourceIds.tv_hrv_4).setText(ecgBean!!.healtHeartIndex.toString())
                // The raw HRV index is also shown beside the bar's percentage.
                findViewById<ThemeTextView>(ResourceIds.tv_hrv_index).setText(ecgBean!!.healthHrvIndex.toString())

                //判断当前的压力有几个等级，根据等级更新文案
                val current_test: Int = ecgBean!!.healtHeartIndex
                // The boundaries are inclusive at 70: 70 gives calm, 71 to 90 gives moderate, and
                // 91 or above gives high.
                when {
                    current_test <= 70 -> {
                        showProposals(calmProposals)
                    }
                    current_test > 90 -> {
                        showProposals(highProposals)
                    }
                    else -> {
                        showProposals(moderateProposals)
                    }
                }
            }
        }
    }

    /**
     * Each of the five entries is followed by a blank line, so the text also ends with one.
     */
    private fun showProposals(proposals: Array<String>){
        var sb : StringBuilder = StringBuilder()
        for(text in proposals){
            sb.append(text).append("\n\n")
        }
        findViewById<ThemeTextView>(ResourceIds.tv_hrv_text).setText(sb.toString())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hrv
    }

    override fun initView() {
        setTitleBar(getString(R.string.ecg_measurement), true)
        // 注册订阅者
        registerEventBus(this)
        // The help icon opens the HRV help web page listener with this activity.
        findViewById<ImageView>(ResourceIds.iv_help).setOnClickListener(OpenHrvWebListener(this))
    }

    override fun initData() {
    }

    override fun initListener() {

    }

    override fun onClick(v: View) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the subscription so sticky events no longer reach this destroyed screen.
        unregisterEventBus(this)
    }

}
