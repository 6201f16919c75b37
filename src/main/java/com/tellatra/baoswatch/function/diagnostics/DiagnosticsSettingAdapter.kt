/*
 * Binds each permission string in a list to a row whose title and explanation are picked by
 * finding known Android permission names inside the string. convert runs for each row. It starts a
 * blinking animation on the repair icon and resolves a title and a text resource. Then it sets
 * both text views and attaches a PermissionItemClickListener built from this adapter and the row's
 * string. OnPermissionClickListener declares the click callback, and permissionClickListener holds
 * one that a caller may set.
 */
package com.tellatra.baoswatch.function.diagnostics

import android.Manifest
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import app.diagnostics.PermissionItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R

class DiagnosticsSettingAdapter(layoutResId: Int, data: MutableList<out String>)
    :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    /**
     * Nullable callback slot. It stays null unless a caller assigns a listener.
     */
    var permissionClickListener: OnPermissionClickListener? = null

    /**
     * The holder is asserted non-null with !!. A null item sets nothing, so the row keeps whatever
     * it showed before.
     */
    override fun convert(helper: BaseViewHolder?, item: String?) {
        if (item != null) {
            // If no branch matches, title and content stay null and are passed as null to both
            // text views.
            var title: String? = null
            var content: String? = null
            var contentId: Int? = null

            val imageView: ImageView = helper!!.getView(R.id.iv_repair)
            // Fades the icon from opaque to clear over 800 ms and back, without end, so one full
            // blink takes 1600 ms. Each bind of a recycled row attaches a fresh animation in place
            // of the old one.
            val animation_r = AlphaAnimation(1.0f, 0f)
            animation_r.duration = 800
            animation_r.interpolator = LinearInterpolator()
            animation_r.repeatCount = Animation.INFINITE
            animation_r.repeatMode = Animation.REVERSE
            imageView.animation = animation_r

            item?.let {
                val applicationContext = AppApplciation.getAppContext()
                // Matching is by substring and the first hit wins, so the order matters.
                // android.permission.BLUETOOTH is a prefix of android.permission.BLUETOOTH_SCAN,
                // so BLUETOOTH_SCAN must be tested before BLUETOOTH. Any other string that
                // contains the BLUETOOTH name, such as BLUETOOTH_CONNECT, falls through to the
                // plain Bluetooth row.
                if (it.contains(Manifest.permission.BLUETOOTH_SCAN)) {
                    title = applicationContext.resources.getString(R.string.location_permission_nearby_device)
                    contentId = R.string.permission_bluetooth_scan
                }  else if (it.contains(Manifest.permission.READ_CONTACTS)) {
                    title = applicationContext.resources.getString(R.string.permission_readcontacts_title)
                    contentId = R.string.permission_readcontacts
                } else if (it.contains(Manifest.permission.ANSWER_PHONE_CALLS)) {
                    title = applicationContext.resources.getString(R.string.permission_answerphonecall_title)
                    contentId = R.string.permission_answerphonecall
                } else if (it.contains(Manifest.permission.FOREGROUND_SERVICE)) {
                    title = applicationContext.resources.getString(R.string.permission_foregroundservice_title)
                    contentId = R.string.permission_foregroundservice
                } else if (it.contains(Manifest.permission.ACCESS_NETWORK_STATE)) {
                    title = applicationContext.resources.getString(R.string.permission_networkstate_title)
                    contentId = R.string.permission_networkstate
                } else if (it.contains(Manifest.permission.READ_CALL_LOG)) {
                    title = applicationContext.resources.getString(R.string.permission_readcalllog_title)
                    contentId = R.string.permission_readcalllog
                } else if (it.contains(Manifest.permission.CAMERA)) {
                    title = applicationContext.resources.getString(R.string.camera_permission_title)
                    contentId = R.string.permission_camera
                } else if (it.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    title = applicationContext.resources.getString(R.string.permission_coarselocation_title)
                    contentId = R.string.permission_coarselocation
                } else if (it.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    title = applicationContext.resources.getString(R.string.permission_finelocation_title)
                    contentId = R.string.permission_finelocation
                } else if (it.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    title = applicationContext.resources.getString(R.string.permission_readstorage_title)
                    contentId = R.string.permission_readstorage
                } else if (it.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    title = applicationContext.resources.getString(R.string.permission_writestorage_title)
                    contentId = R.string.permission_writestorage
                } else if (it.contains(Manifest.permission.READ_PHONE_STATE)) {
                    title = applicationContext.resources.getString(R.string.permission_readphonestate_title)
                    contentId = R.string.permission_readphonestate
                } else if (it.contains(Manifest.permission.READ_SMS)) {
                    title = applicationContext.resources.getString(R.string.permission_readSMS_title)
                    contentId = R.string.permission_readSMS
                } else if (it.contains(Manifest.permission.RECEIVE_SMS)) {
                    title = applicationContext.resources.getString(R.string.permission_receiveSMS_title)
                    contentId = R.string.permission_receiveSMS
                }  else if (it.contains(Manifest.permission.BLUETOOTH)) {
                    title = applicationContext.resources.getString(R.string.bluetooth_permission_title)
                    contentId = R.string.permission_bluetooth
                }   else if (it.contains(Manifest.permission.ACCESS_NOTIFICATION_POLICY)) {
                    title = applicationContext.resources.getString(R.string.notification_permission_title)
                    contentId = R.string.permission_notification
                } else if (it.contains(Manifest.permission_group.LOCATION)) {
                    title = applicationContext.resources.getString(R.string.location_permission_title)
                    contentId = R.string.permission_location
                } else if (it.contains(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS) || it.contains(Manifest.permission.READ_CALENDAR) || it.contains(Manifest.permission.WRITE_CALENDAR) ) {
                    title = applicationContext.resources.getString(R.string.stability_battery_title)
                    content = applicationContext.resources.getString(R.string.stability_battery_message)
                }
            }

            // Only branches that set contentId are resolved here. An unmatched string leaves
            // content null.
            contentId?.let {
                content = AppApplciation.getAppContext().resources.getString(it)
            }

            helper.setText(R.id.ttv_title, title)
                .setText(R.id.ttv_content, content)

            val linearLayoutItem : LinearLayout = helper.getView(R.id.ll_main)
           // The listener gets the adapter and the raw permission string, not the title, so the
           // click handler works from the permission name.
           linearLayoutItem.setOnClickListener(PermissionItemClickListener(this, item))
        }
    }

    public interface OnPermissionClickListener {
        public fun onPermissionClick(permission: String)
    }

}
