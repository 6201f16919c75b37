/*
 * Lets the user pick a photo for a custom watch face and follows the push of that face to the
 * watch. initView registers the activity on the event bus and attaches listeners to the photo view
 * and the start button. The picker's result comes back through onActivityResult, which stores the
 * compressed image path and shows a preview; for "DEVICE_OPLAYER" devices it also overlays the
 * current time. Push events then arrive through onGetEvent, which drives the adb_send progress bar
 * and closes the screen at the end. The bus registration in initView is undone in onDestroy.
 */
package com.tellatra.baoswatch.function.main.clockface

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import app.clockface.SendDialClickListener
import app.clockface.PickPhotoClickListener
import app.clockface.TimeDirectionListener
import app.bus.event.MessageEvent
import app.ble2.DeviceDataManager
import app.util.AppLogger
import app.util.DateUtils
import com.bumptech.glide.Glide
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.baoswatch.bean.DeviceInfo
import com.luck.picture.lib.PictureSelector
import kotlinx.android.synthetic.main.activity_custom_clock_face.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

@Suppress("DEPRECATION")
class CustomClockFaceActivity : BaseActivity() {

    @JvmField var progress = DEFAULT_STATE
    var isSending = false
    /**
     * Path of the last picked compressed image; stays empty until a pick returns RESULT_OK with a
     * compressed path.
     */
    @JvmField var compressPath: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_custom_clock_face
    }

    override fun initListener() {

    }

    override fun initView() {
        registerEventBus(this)
        setTitleBar(getString(R.string.custom_clockface),true)
        iv_selectphoto.setOnClickListener(PickPhotoClickListener(this))
        btn_start.setOnClickListener(SendDialClickListener(this))
    }

    override fun initData() {

    }

    override fun onClick(v: View) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed pick leaves compressPath and the preview unchanged.
        if (resultCode == RESULT_OK) {

            when (requestCode) {
                // request code used when the photo picker was opened
                188 -> run {
                    val resultMedias = PictureSelector.obtainMultipleResult(data)
                    // Only the first selected item is used; an empty result, or an item without a
                    // compressed path, is ignored.
                    val media = resultMedias.firstOrNull()
                    if (media?.compressPath != null) {
                        AppLogger.log("文件选择   "+media.compressPath)
                        val deviceInfo: DeviceInfo = DeviceDataManager.getInstance().deviceInfo
                        if(deviceInfo.deviceType == "DEVICE_CRP"){
                            compressPath=media.compressPath
                        }else{
                            compressPath = media.compressPath
                        }
                        Glide.with(this).load(media.compressPath).into(iv_selectphoto)
                        if(deviceInfo.deviceType == "DEVICE_OPLAYER"){
                            // The time is read once, when the photo is picked, and is not updated
                            // afterwards; the pattern gives 24-hour text such as 14:05.
                            var currentDataTime=DateUtils.formatWithPattern(Date(),"HH:mm")
                            tv_custom_clock_text.setText(currentDataTime)
                            tv_custom_clock_text.setVisibility(View.VISIBLE)
                            tv_custom_clock_text.setLayout()
                            tv_custom_clock_text.setTimeTextDirectionListener(TimeDirectionListener(this))
                        }

                    }
                }
            }
        }
    }

    /**
     * Releasing any key closes the screen unless isSending is true. Returning true consumes every
     * key-up, so the default handling never runs.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if(!isSending){
            finish()
        }
        return true
    }

    override fun onDestroy(
    ) {
        super.onDestroy()
        unregisterEventBus(this)
    }

    /**
     * MAIN delivery lets the handler update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(msg: MessageEvent) {
        when (msg.messageType) {
            "DIAL_SEND_START" -> {
                AppLogger.log("表盘推送开始")
            }
            "DIAL_SEND_END" -> {
                adb_send.visibility = View.GONE
                // The message must be a Boolean here; any other type makes the cast throw.
                val isSuccess=msg.message as Boolean
                val msg = if(isSuccess) getString(R.string.watchface_update_success) else getString(R.string.watchpusherror)
                showToast(msg)
                finish()
            }
            "DIAL_SEND_PROGRESS" -> {
                // The Int payload is set directly as the bar's progress.
                val progress=msg.message as Int
                AppLogger.log("表盘推送进度  1 " + progress)
                adb_send.progress = progress
            }
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
