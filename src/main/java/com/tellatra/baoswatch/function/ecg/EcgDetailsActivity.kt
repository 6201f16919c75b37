/*
 * Shows one ECG measurement's detail screen, fed by a sticky EventBus message instead of intent
 * extras. initView registers the activity on the bus, and EventBus then delivers any
 * already-posted sticky event to onGetEvent at once. onGetEvent fills the HRV bar, the index and
 * blood-pressure texts and the waveform, and it binds the report button to that measurement.
 * Registration happens after views can be looked up, and onDestroy unregisters.
 */
package com.tellatra.baoswatch.function.ecg

import android.view.View
import android.widget.Button
import android.widget.ImageView
import app.res.ResourceIds
import app.bus.event.MessageEvent
import app.ecg.calibration.OpenWebViewListener
import app.ecg.calibration.PostEcgDataListener
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.baoswatch.bean.ECGBean
import com.tellatra.baoswatch.view.Progress.LevelProgressBar
import com.tellatra.baoswatch.view.ecg.EcgShowView
import com.tellatra.baoswatch.view.them.ThemeTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EcgDetailsActivity : BaseActivity() {

    companion object{
        @JvmField val defaultFlag = 0
    }

    /**
     * Holds the most recently delivered measurement for the view updates and the report button.
     */
    private var ecgBean: ECGBean? = null

    /**
     * POSTING runs on the poster's thread, so the view updates here need the event posted from the
     * main thread.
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

                findViewById<ThemeTextView>(ResourceIds.tv_hrv_5).setText(ecgBean!!.ecgHR.toString())
                // Shows systolic and diastolic pressure as one string, for example "120/80".
                findViewById<ThemeTextView>(ResourceIds.tv_hrv_6).setText(ecgBean!!.ecgSBP.toString()+"/"+ecgBean!!.ecgDBP.toString())
                findViewById<EcgShowView>(ResourceIds.esv_detail).setData(ecgBean!!.ecgDataArr,1)

                //生成报告实例
                findViewById<Button>(ResourceIds.btn_report).setOnClickListener(PostEcgDataListener(ecgBean!!))
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_ecg_details
    }

    override fun initView() {
        setTitleBar(getString(R.string.ecg_measurement), true)
        // 注册订阅者
        registerEventBus(this)
        findViewById<ImageView>(ResourceIds.iv_help).setOnClickListener(OpenWebViewListener(this))
    }

    override fun initData() {
    }

    override fun initListener() {

    }

    override fun onClick(v: View) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops the bus from holding and calling this destroyed activity.
        unregisterEventBus(this)
    }

}
