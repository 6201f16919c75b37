/*
 * Shows the wallpaper page of the dial designer and applies a picked photo as the dial background.
 * initView sets the title and the close, camera and photo listeners. The photo button stays hidden
 * unless a stored preference flag is true. The picker result comes back through onActivityResult:
 * the first item's crop is decoded and stretched to 1.5 times the stored dial size. The result is
 * then handed to the host's setBackgroundBitmap, and the host is told to switch to page 5. The
 * host reference comes either from the constructor or, on a no-arg construction, from onAttach, so
 * the host must be a CustomDialActivity.
 */
package com.tellatra.baoswatch.function.dialNewDesign

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import app.res.ResourceIds
import app.dial2.WallpaperBackgroundClickListener
import app.dial2.WallpaperClickListener
import app.dial2.WallpaperPickClickListener
import app.util.AppLogger
import app.util.PreferenceStore
import app.helpers.CommonHelpers
import com.luck.picture.lib.PictureSelector
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.ZdDialInfo
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.vicpin.krealmextensions.queryFirst

class WallpaperFragment(customDialActivity: CustomDialActivity?): BaseFragment() {

    private var dialActivity = customDialActivity

    /**
     * The no-arg form is what the framework calls when recreating the fragment; dialActivity is
     * then filled in by onAttach.
     */
    constructor() : this(null)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (dialActivity == null) {
            // The cast throws ClassCastException if the fragment is attached to any other
            // activity.
            dialActivity = context as CustomDialActivity
        }
    }

    companion object{
        const val defaultIndex: Int = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dial_design_walpaper
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun initView() {
        // view!! throws if initView runs before the fragment's view exists.
        view!!.findViewById<ThemeTextView>(ResourceIds.tv_dial_design_page_title).setText(R.string.watchface_wallpaper)
        view!!.findViewById<ImageView>(ResourceIds.img_dial_design_page_close).setOnClickListener(WallpaperClickListener(this))
        view!!.findViewById<ImageView>(ResourceIds.img_dial_design_wallpaper_camera).setOnClickListener(WallpaperPickClickListener(this))
        view!!.findViewById<ImageView>(ResourceIds.img_dial_design_wallpaper_photo).setOnClickListener(WallpaperBackgroundClickListener(this))

        // Defaults to false when the key is absent, which hides the photo button.
        val isSupport = PreferenceStore.instance.getBoolean("is_support_net_dial_wallpaper",false)
        view!!.findViewById<ImageView>(ResourceIds.img_dial_design_wallpaper_photo).setVisibility(if (!isSupport) View.GONE else View.VISIBLE)


    }

    override fun release() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks fall through without any change.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 188){
                //图片、视频、音频选择结果回调
                // onResult Callback
                val selectList = PictureSelector.obtainMultipleResult(data)
                // Only the first selected item is used; an empty selection does nothing.
                val media = selectList.firstOrNull()
                // run is inline, so the return below leaves onActivityResult entirely and the log
                // line is skipped.
                if(media != null) run {
                    // decodeFile returns null for an unreadable file, which is then ignored.
                    val bitmap = BitmapFactory.decodeFile(media.cutPath) ?: return
                    //获取数据库表盘数据
                    var dial  = ZdDialInfo().queryFirst()
                    if(dial == null){
                        // With no stored record, the default ZdDialInfo dimensions set the target
                        // size.
                        dial = ZdDialInfo()
                        dial.id = dial.incrementaID()
                    }
                    //获得缩放后的宽高
                    val dialWidth = (dial.dialWidth * 1.5).toInt()
                    val dialHeight = (dial.dialHeight * 1.5).toInt()

                    //获取当前的宽高
                    val width = bitmap.width
                    val height = bitmap.height
                    //计算缩放比例
                    val scaleWidth = dialWidth.toFloat() / width
                    val scaleHeight = dialHeight.toFloat() / height
                    val matrix = CommonHelpers.createScaleMatrix(scaleWidth,scaleHeight)
                    // filter=false means the scaling samples pixels without smoothing.
                    val resizedBitmap: Bitmap? = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false)
                    if(resizedBitmap != null){
                        dialActivity!!.setBackgroundBitmap(resizedBitmap)
                        // Uses the currently attached activity rather than dialActivity, so the
                        // page switch is skipped when the fragment is detached.
                        if(activity is CustomDialActivity) run {
                            (activity as CustomDialActivity).switchPage(5)
                        }
                    }
                    AppLogger.log("图片选择界面路径   $media")
                }
            }
        }
    }
}
