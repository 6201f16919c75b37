/*
 * Lets the user compose a watch face from a wallpaper, a scale image, hour and second pointer
 * images and positioned element views, previews it on the CustomDialView2 canvas, and saves the
 * design to Realm after the device reports a successful push. initView builds six pager pages and
 * opens the element page. When a dial id extra is given, it restores the saved images and element
 * views. The setters (setBackgroundBitmap, setScaleBitmap, setPointerBitmaps, setPointerColor2)
 * update the canvas and also keep the bitmaps in fields. onGetEvent writes those fields to disk on
 * "DIAL_SEND_END". The event bus is registered in initData and unregistered in onDestroy, and
 * progressDialog, created at the end of initView, is dereferenced with !! by the push events.
 */
package com.tellatra.baoswatch.function.dialNewDesign

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.dial.design.DialDesignEntity
import app.dial.design.ScaleItemDial
import app.dial2.DialDeleteQuery
import app.dial2.DialDialogListener
import app.dial2.DialElementClickHandler
import app.dial2.DialIdFirstQuery2
import app.dial2.DialIdQuery2
import app.dial2.DialSaveListener
import app.dial2.DialShowClickListener
import app.dial2.DialTextChangeHandler
import app.dial2.DialTextWatcher
import app.dial2.DialTimeClickHandler
import app.dial2.ElementImageModel
import app.dial2.RealmSaveAllAction
import app.bus.event.DialElement
import app.bus.event.MessageEvent
import app.bus.event.Orientation
import app.ble2.ConnectionStateManager
import app.ble2.DeviceDataManager
import app.util.AppLogger
import app.graphics.BitmapUtils
import app.ble.AppPaths
import app.resources.ProgressDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.baoswatch.bean.DeviceInfo
import com.tellatra.baoswatch.bean.ZdDialElementModel
import com.tellatra.baoswatch.bean.ZdDialModel
import com.tellatra.baoswatch.function.dialDesign.PagerAdapterMain
import com.tellatra.baoswatch.view.CommonDialog
import com.tellatra.baoswatch.view.NoScrollViewPager
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.vicpin.krealmextensions.RealmConfigStore
import com.vicpin.krealmextensions.*
import java.io.File
import org.greenrobot.eventbus.ThreadMode
import io.realm.Realm
import io.realm.RealmConfiguration
import unnamed.DialElementUpdater
import unnamed.DialViewBinder
import org.greenrobot.eventbus.Subscribe

class CustomDialActivity : BaseActivity() {
    override fun initView() {
        // -1 is the sentinel for "no saved design"; the Realm read-back below runs only for any
        // other id.
        dialId = intent.getLongExtra(EXTRA_KEY_DIAL_ID, -1)
        AppLogger.log("上一次的表盘ID：$dialId")
        val title = getString(R.string.watchface_mydesign)
        setTitleBar(title, true)

        // The remove dialog is built by chained setters whose results are reassigned to the dialog
        // field, so the listener attached below ends up on the final configured object.
        val removeTitle = AppApplciation.getAppContext().resources.getString(R.string.reminder)
        var removeMessage = AppApplciation.getAppContext().resources.getString(R.string.watchface_remove_desc)
        dialog = CommonDialog(this@CustomDialActivity).setTitle(removeTitle).setMessage(removeMessage)

        var removeCancelText = AppApplciation.getAppContext().resources.getString(R.string.button_cancel)
        dialog = dialog.setNegtiveText(removeCancelText)

        var removeOkText = AppApplciation.getAppContext().resources.getString(R.string.ok)
        dialog = dialog.setPositiveText(removeOkText)

        dialog.setOnClickBottomListener(DialDialogListener(this))

        // The order of the adds below fixes the page indices: 0 wallpaper, 1 scale, 2 pointer, 3
        // number, 4 direction, 5 element. Both switchPage(4) and indexElementFragment = 5 depend
        // on this order.
        this.elementFragment = ElementFragment(this)

        this.directionFragment = DirectionFragment()
        this.wallpaperFragment = WallpaperFragment(this)
        this.scaleFragment = ScaleFragment(this)
        this.pointerFragment = PointerFragment(this)
        this.numberFragment = NumberFragment()
        this.fragments.add(this.wallpaperFragment)
        this.fragments.add(this.scaleFragment)
        this.fragments.add(this.pointerFragment)
        this.fragments.add(this.numberFragment)
        this.fragments.add(this.directionFragment)
        this.fragments.add(this.elementFragment)
        // With the pager starting at index 5 and a limit of 2, pages 3 and 4 are also kept alive,
        // so the direction page has a view when switchPage(4) touches it.
        findViewById<NoScrollViewPager>(R.id.nvp_dial_design).offscreenPageLimit = 2
        findViewById<NoScrollViewPager>(R.id.nvp_dial_design).adapter = PagerAdapterMain(this.supportFragmentManager, this.fragments)
        findViewById<NoScrollViewPager>(R.id.nvp_dial_design).currentItem = indexElementFragment

        // The three updaters differ only in their first argument (0, 1, 2), which selects the
        // arrangement, scale and color callbacks of the direction page.
        this.directionFragment.funcArrangement = DialElementUpdater(0, this)
        this.directionFragment.funcScale = DialElementUpdater(1, this)
        this.directionFragment.funcColor = DialElementUpdater(2, this)
        this.directionFragment.textChangeHandler = DialTextChangeHandler(this)

        // The entity starts with pointer serial -1, the same value as the pointerSerial field
        // default; the !! on the non-null apply result cannot throw.
        val dialDesignEntity:DialDesignEntity? = DialDesignEntity().apply {
            dialPointerSerial = -1
        }
        this.dialDesignEntity = dialDesignEntity!!

        if (dialId != -1L) {
            val queryZdDialModel: ZdDialModel? = ZdDialModel().queryFirst(DialIdFirstQuery2(this))
            AppLogger.log("queryZdDialModel：" + queryZdDialModel)
            val queryZdDialElementModel: List<ZdDialElementModel> =
                ZdDialElementModel().query(DialIdQuery2(this))
            AppLogger.log("zdDialElementModel：" + queryZdDialElementModel)

            if (queryZdDialModel != null) {
                // Each image is decoded only when its stored path is non-empty, so a design saved
                // without a background or scale leaves the canvas default in place.
                if (!queryZdDialModel.backgroundImgPath.isNullOrEmpty()) {
                    val bitmap = BitmapFactory.decodeFile(queryZdDialModel.backgroundImgPath)
                    setBackgroundBitmap(bitmap)
                }
                if (!queryZdDialModel.dialScaleImgPath.isNullOrEmpty()) {
                    val bitmap = BitmapFactory.decodeFile(queryZdDialModel.dialScaleImgPath)
                    setScaleBitmap(bitmap)
                }

                // Pointers are restored only when both paths are present. setPointerBitmaps writes
                // its serial argument (-1 here) into pointerSerial, so the stored serial must be
                // assigned after that call.
                if (!queryZdDialModel.dialSecondPointerImgPath.isNullOrEmpty() &&
                    !queryZdDialModel.dialHourPointerImgPath.isNullOrEmpty()) {
                    val secondBitmap = BitmapFactory.decodeFile(queryZdDialModel.dialSecondPointerImgPath)
                    val hourBitmap = BitmapFactory.decodeFile(queryZdDialModel.dialHourPointerImgPath)
                    setPointerBitmaps(hourBitmap, secondBitmap, -1)
                    pointerSerial = queryZdDialModel.dialPointerSerial
                    pointerSecondColor = queryZdDialModel.dialPointerSecondColor
                    // A stored second color of 0 falls back to white before it is applied to the
                    // canvas and entity.
                    if (pointerSecondColor == 0) {
                        pointerSecondColor = androidx.core.content.ContextCompat.getColor(
                            AppApplciation.getAppContext(),
                            R.color.white
                        )

                    }
                    setPointerColor2(pointerSecondColor)
                }

            }


            // Types 4 to 11 map to DialElement by ordinal (type 7 gives DialElement.values()[7]),
            // and type 3 is the time view; any other type is skipped. The save path writes the
            // ordinal back, so restore depends on the enum order staying the same.
            for (zdElement in queryZdDialElementModel) {
                if (zdElement.type >= 4 && zdElement.type <= 11) { // is element view
                    val elementView = DialElementView(this)
                    elementView.inParentX = zdElement.inParentX
                    elementView.inParentY = zdElement.inParentY
                    elementView.setElementType(DialElement.values()[zdElement.type])
                    elementView.setDirection(Orientation.values()[zdElement.direction])
                    elementView.fontColor = zdElement.textColor

                    // The position comes from inParentX/inParentY set on the view above. The
                    // element fragment indexes each view by its element ordinal, and the time view
                    // under key 3.
                    addElementView(elementView, zdElement.inParentX, zdElement.inParentY)
                    elementFragment.elementViews.put(elementView.currentElement.type.ordinal, elementView)

                }
                else if (zdElement.type == 3) {
                    val timeView = DialTimeView(this)
                    timeView.inParentX = zdElement.inParentX
                    timeView.inParentY = zdElement.inParentY
                    timeView.setDirection(Orientation.values()[zdElement.direction])
                    timeView.tintColor = zdElement.textColor
                    timeView.fontSize = zdElement.textSize

                    addElementView(timeView, zdElement.inParentX, zdElement.inParentY)
                    elementFragment.elementViews.put(3, timeView)
                }
            }
        }

        // The push dialog is a local object, separate from the remove dialog field. The push
        // button shows it through DialShowClickListener, and DialSaveListener receives both the
        // dialog and this activity.
        val pushTitle = AppApplciation.getAppContext().resources.getString(R.string.reminder)
        var pushMessage = AppApplciation.getAppContext().resources.getString(R.string.push_watchface_pop_message)
        val dialog = CommonDialog(this@CustomDialActivity).setTitle(pushTitle).setMessage(pushMessage)
        var pushCancelText = AppApplciation.getAppContext().resources.getString(R.string.picture_cancel)
        val dialogWithCancel = dialog.setNegtive(pushCancelText)
        var pushOkText = AppApplciation.getAppContext().resources.getString(R.string.ok)
        val pushDialog = dialogWithCancel.setPositive(pushOkText)
        pushDialog.setOnClickBottomListener(DialSaveListener(pushDialog, this))

        findViewById<ThemeTextView>(R.id.dial_design_push_bt).setOnClickListener(DialShowClickListener(pushDialog))

        // progressDialog must exist before any DIAL_SEND_PROGRESS or DIAL_SEND_END event, because
        // both handlers dereference it with !!.
        val builder = ProgressDialog.Builder(this@CustomDialActivity)
        builder.color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorPrimary)
        progressDialog = ProgressDialog(this, builder)
    }

    companion object {
        const val DEFAULT_INDEX = 0
        const val EXTRA_KEY_DIAL_ID = "dial_design_dial_id"
        /**
         * The pager position of elementFragment, the sixth page added in initView; the pager opens
         * on it and returns to it after a new background is loaded.
         */
        const val indexElementFragment = 5
    }

    lateinit var elementFragment: ElementFragment
    lateinit var directionFragment: DirectionFragment
    lateinit var wallpaperFragment: WallpaperFragment
    lateinit var scaleFragment: ScaleFragment
    lateinit var pointerFragment: PointerFragment
    lateinit var numberFragment: NumberFragment
    /**
     * Filled from the "dial_position" extra in initData, defaulting to 0.
     */
    @JvmField var dialPosition: Int = 0
    lateinit var dialog: CommonDialog
    var onSave: (() -> Unit)? = null

    var progressDialog: ProgressDialog? = null
    /**
     * Assigned in initView; setPointerColor2 writes into it, so that method cannot run before
     * initView.
     */
    lateinit var dialDesignEntity: DialDesignEntity
    @JvmField var timeView: DialTimeView? = null
    /**
     * Written to disk as "preview" on a successful push only when non-null.
     */
    @JvmField var previewBitmap: Bitmap? = null
    @JvmField var backgroundBitmap: Bitmap? = null
    @JvmField var scaleBitmap: Bitmap? = null
    /**
     * The two pointer bitmaps are saved as a pair: if either is null, neither is written, and the
     * serial and second color are not saved either.
     */
    var hourPointerBitmap: Bitmap? = null
    var secondPointerBitmap: Bitmap? = null
    var pointerSecondColor: Int = 0
    var childView: View? = null

    /**
     * Also used as the folder name and model id when the design is saved.
     */
    @JvmField var dialId: Long = -1
    /**
     * On a successful push, dialModel and elementModels are filled from the current state, then
     * saved to Realm before the activity finishes.
     */
    val dialModel: ZdDialModel = ZdDialModel()
    val elementModels = java.util.ArrayList<ZdDialElementModel>()
    @JvmField var pointerSerial: Int = -1

    val fragments = mutableListOf<Fragment>()

    /**
     * Always moves the pager. Only position 4 reconfigures the direction page for the given item,
     * and the default ElementImageModel is used when no item is passed.
     */
    fun switchPage(position: Int, item: ElementImageModel = ElementImageModel()) {
        findViewById<NoScrollViewPager>(R.id.nvp_dial_design).currentItem = position

        // page 4 is the direction page
        if (position == 4) {
            // Arrangement 0 is paired with the vertical icon shown selected and the horizontal
            // icon unselected.
            directionFragment.arrangementType = 0
            // These !! calls require the direction fragment's view to exist already.
            directionFragment.view?.findViewById<ImageView>(R.id.vertical_img)!!.setImageResource(R.mipmap.arrangement_vertical_selected)
            directionFragment.view?.findViewById<ImageView>(R.id.horizontal_img)!!.setImageResource(R.mipmap.arrangement_horizontal)

            val list: List<ScaleItemDial> = directionFragment.buildItems()
            val adapter: BaseQuickAdapter<ScaleItemDial, *> = directionFragment.dialAdapter
            adapter.setNewData(list)
            directionFragment.view?.findViewById<EditText>(R.id.edit_text_et)!!.addTextChangedListener(DialTextWatcher(directionFragment))
            var elementName = ""
            elementName = item.dialElementName

            directionFragment.view?.findViewById<ThemeTextView>(R.id.tv_dial_design_page_title)!!.setText(elementName)

            // Worked cases: NUMBER shows the text input and then hits the final else return, so
            // electricity mode is left unchanged. WEATHER hides weather and input and clears
            // electricity mode. ELECTRICITY sets electricity mode and returns. WEEK shows weather
            // and hides input. CUSTOM_TEXT switches to custom text mode, uses the custom hint, and
            // shows both weather and input.
            if (item.elementType == DialElement.NUMBER) {
                directionFragment.setTextInputVisible(true)
            } else {
                directionFragment.setTextInputVisible(false)
            }

            if (item.elementType == DialElement.CUSTOM_TEXT) {
                directionFragment.setCustomTextMode(true)
                directionFragment.setHintText(AppApplciation.getAppContext().resources.getString(R.string.custom_watch_face_custom_text))
            } else {
                directionFragment.setCustomTextMode(false)
                directionFragment.setHintText(AppApplciation.getAppContext().resources.getString(R.string.watchface_edit_desc))
            }

            // The text input visibility set above can be overridden in this chain; the last call
            // for a type wins.
            if (item.elementType == DialElement.WEATHER) {
                directionFragment.setWeatherVisible(false)
                directionFragment.setTextInputVisible(false)
            } else if (item.elementType == DialElement.ELECTRICITY) {
                directionFragment.setWeatherVisible(false)
                directionFragment.setTextInputVisible(false)
                directionFragment.setElectricityMode(true)
                return
            } else if (item.elementType == DialElement.WEEK){
                directionFragment.setWeatherVisible(true)
                directionFragment.setTextInputVisible(false)
            } else if (item.elementType == DialElement.CUSTOM_TEXT) {
                directionFragment.setWeatherVisible(true)
                directionFragment.setTextInputVisible(true)
            } else {
                return
            }

            // Reached only for WEATHER, WEEK and CUSTOM_TEXT, because ELECTRICITY and every other
            // type return early.
            directionFragment.setElectricityMode(false)
        }
    }

    /**
     * Element views and the time view are both added to the canvas and to its childViews list.
     * They differ in their touch handler and in the DialViewBinder mode: 0 for elements, 1 for
     * time. A view of neither type is only recorded as childView and is not added.
     */
    fun addElementView(view: View, index: Int, index2: Int) {
        childView = view
        val dialView = findViewById<CustomDialView2>(R.id.custom_dial_view)

        if (view is DialElementView) {
            dialView.addView(view)
            dialView.childViews.add(view)
            view.setActionDownListener(DialElementClickHandler(dialView))
            view.setSizeChangeListener(DialViewBinder(0, dialView, view))
        }

        if (view is DialTimeView) {
            dialView.addView(view)
            dialView.childViews.add(view)
            view.setActionDownListener(DialTimeClickHandler(dialView))
            view.setSizeChangeListener(DialViewBinder(1, dialView, view))
        }

        // Keeps a direct reference to the time view for later use; removeChildView clears it.
        if (view is DialTimeView) {
            timeView = view
        }
    }

    /**
     * Registers this activity as the event bus subscriber for onGetEvent; onDestroy undoes the
     * registration.
     */
    override fun initData() {
      registerEventBus (this)
        this.dialPosition = intent.getIntExtra("dial_position", 0)
    }

    override fun onClick(v: View) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_custom_dial
    }

    override fun initListener() {
    }

    /**
     * The hour image goes to the canvas overlayBitmap and the second image to pointerBitmap. The
     * canvas is redrawn and the element page refreshed before the fields used for saving are
     * updated.
     */
    fun setPointerBitmaps(
        hourPointer: Bitmap,
        secondPointer: Bitmap,
        serial: Int
    ) {
        var view = findViewById<CustomDialView2>(R.id.custom_dial_view)
        view.overlayBitmap = hourPointer
        view.pointerBitmap = secondPointer
        view.invalidate()
        elementFragment.refresh()

        pointerSerial = serial
        this.hourPointerBitmap = hourPointer
        this.secondPointerBitmap = secondPointer
    }

    /**
     * Keeps the color in three places: the canvas, the field that is saved on push, and the design
     * entity.
     */
    fun setPointerColor2(color: Int) {
        findViewById<CustomDialView2>(R.id.custom_dial_view).setPointerColor(color)
        pointerSecondColor = color
        dialDesignEntity.dialPinterTintColor = color
    }

    /**
     * Unlike addElementView, this hands the view to the canvas's own addChildView and attaches no
     * listeners here.
     */
    fun addChildView(v: View) {
        childView = v
        findViewById<CustomDialView2>(R.id.custom_dial_view).addChildView(v)
        if (v is DialTimeView) {
            timeView = v
        }
    }

    /**
     * Only resultCode 10 is handled, and requestCode is ignored. The image path arrives in the
     * "dial_design_bg" extra, and a null or empty path does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.log("onActivityResult requestCode $requestCode,resultCode $resultCode")

        if (resultCode == 10) {
            val imagePath = data?.let {
                it.getStringExtra("dial_design_bg")
            }

            AppLogger.log("onActivityResult $imagePath")
            if (imagePath != null && imagePath.isNotEmpty()) {
                val requestBuilder = com.bumptech.glide.Glide.with(this@CustomDialActivity).asBitmap()
                requestBuilder.load(imagePath)
                // Int.MIN_VALUE in both dimensions is Glide's original-size marker, so the bitmap
                // is not scaled by the request.
                requestBuilder.into(object : com.bumptech.glide.request.target.CustomTarget<Bitmap>(Int.MIN_VALUE, Int.MIN_VALUE) {
                        override fun onLoadCleared(placeholder: Drawable?) {

                        }

                        // Once the bitmap is ready, it becomes the canvas background and the pager
                        // returns to the element page.
                        override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                            AppLogger.log("背景返回：$resource")
                            setBackgroundBitmap(resource)
                            switchPage(indexElementFragment)
                        }

                    })

            }
        }
    }

    /**
     * Only a time view clears the timeView reference; the childView field keeps whatever it last
     * held.
     */
    fun removeChildView(v: View) {
        findViewById<CustomDialView2>(R.id.custom_dial_view).removeChildView(v)
        if (v is DialTimeView) {
            timeView = null
        }
    }

    /**
     * The order is: canvas, then element page refresh, then the field that the save step reads.
     */
    fun setBackgroundBitmap(resource: Bitmap) {
        findViewById<CustomDialView2>(R.id.custom_dial_view).setBackground(resource)

        elementFragment.refresh()
        backgroundBitmap = resource
    }

    fun setScaleBitmap(resource: Bitmap) {
        findViewById<CustomDialView2>(R.id.custom_dial_view).setScale(resource)
        elementFragment.refresh()
        scaleBitmap = resource
    }

   /**
    * Sent to the device when a "dial_send_progress" event arrives, but only if it is not empty.
    */
   @JvmField var pendingDialName: String = ""

    /**
     * Runs on the main thread, so the toasts, dialog updates and view reads below are done there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        if (event.messageType == "DIAL_SEND_START") {
            AppLogger.log("表盘推送开始")
        } else if (event.messageType == "DIAL_SEND_END") {
            AppLogger.log("表盘推送结束")
            // The message payload of DIAL_SEND_END is cast to Boolean, where true selects the save
            // path.
            if (event.message as Boolean) {
                var message = getString(R.string.watchface_update_success)
                showToast(message);
                val dialId = dialId
                val deviceInfo: DeviceInfo = DeviceDataManager.instance.deviceInfo
                dialModel.dialId = dialId
                dialModel.macAddress = deviceInfo.bleAddress
                // For dialId 42 the folder is filesDir/DialDesign/42, holding the files saved
                // under the names preview, bg, scale, hourPointer and secondPointer.
                var path = AppPaths.filesDir.absolutePath + File.separator + "DialDesign" + File.separator + dialId

                if (previewBitmap != null) {
                    val previewPath = BitmapUtils.saveBitmap(previewBitmap!!, path, "preview")
                    dialModel.previewImgPath = previewPath.absolutePath

                }
                if (backgroundBitmap != null) {
                    val backgroundPath = BitmapUtils.saveBitmap(backgroundBitmap!!, path, "bg")
                    dialModel.backgroundImgPath = backgroundPath.absolutePath
                }
                if (scaleBitmap != null) {
                    val scalePath = BitmapUtils.saveBitmap(scaleBitmap!!, path, "scale")
                    dialModel.dialScaleImgPath = scalePath.absolutePath
                }

                val hourPointerBitmap = hourPointerBitmap
                val secondPointerBitmap = secondPointerBitmap
                if (hourPointerBitmap != null && secondPointerBitmap != null) {
                    val hourPointerPath = BitmapUtils.saveBitmap(hourPointerBitmap, path, "hourPointer")
                    val secondPointerPath = BitmapUtils.saveBitmap(secondPointerBitmap, path, "secondPointer")
                    dialModel.dialHourPointerImgPath = hourPointerPath.absolutePath
                    dialModel.dialSecondPointerImgPath = secondPointerPath.absolutePath
                    dialModel.dialPointerSerial = pointerSerial
                    dialModel.dialPointerSecondColor = pointerSecondColor
                }

                // The dial row is saved first, then earlier element rows are deleted through
                // DialDeleteQuery with this dialId and device. The rows are then rebuilt from the
                // canvas, so the stored elements mirror what is currently on screen.
                dialModel.save()
                ZdDialElementModel().delete(DialDeleteQuery(dialId, deviceInfo))

                var zdDialElementModel: ZdDialElementModel?
                findViewById<CustomDialView2>(R.id.custom_dial_view).getViewList().forEach { view ->
                    zdDialElementModel = ZdDialElementModel()
                    zdDialElementModel!!.dialId = dialId
                    zdDialElementModel!!.macAddress = deviceInfo.bleAddress
                    // A view of neither type still yields a row carrying only dialId and
                    // macAddress.
                    if (view is DialElementView) {
                        zdDialElementModel!!.type = view.currentElement.type.ordinal
                        zdDialElementModel!!.direction = view.getDirection()
                        zdDialElementModel!!.inParentX = view.inParentX
                        zdDialElementModel!!.inParentY = view.inParentY
                        zdDialElementModel!!.textColor = view.fontColor
                    }
                    if (view is DialTimeView) {
                        // Type 3 matches the time-view branch used when a design is restored.
                        zdDialElementModel!!.type = 3
                        zdDialElementModel!!.direction = view.getDirection()
                        zdDialElementModel!!.inParentX = view.inParentX
                        zdDialElementModel!!.inParentY = view.inParentY
                        zdDialElementModel!!.textColor = view.fontColor
                        zdDialElementModel!!.textSize = view.fontSize
                    }

                    elementModels.add(zdDialElementModel!!)
                }

                if (elementModels.size > 0) {
                    // Uses the Realm configuration registered for ZdDialElementModel if there is
                    // one, otherwise the default Realm; all rows are written in one transaction.
                    val config: RealmConfiguration? = RealmConfigStore.fetchConfiguration(ZdDialElementModel::class.java)
                    var realm: Realm = if (config != null) {
                        Realm.getInstance(config)
                    } else {
                        Realm.getDefaultInstance()
                    }

                    realm.transaction(RealmSaveAllAction(elementModels))
                }
                ConnectionStateManager.instance.requestDialInfo()
            } else {
                var message = getString(R.string.watchpusherror);
                showToast(message);
            }
            // Success or failure, the progress dialog is closed and the activity finishes.
            if(progressDialog!!.isShowing()){
                progressDialog!!.dismiss()
            }
            finish()


        } else if (event.messageType == "DIAL_SEND_PROGRESS") {

            // The payload is an Int. A value of 100 or more has 100 subtracted: 130 becomes 30 and
            // 100 becomes 0, while 99 stays 99.
            var progress: Int = event.message as Int
            if (progress>=100){
                progress-=100
            }
            AppLogger.log("表盘推送进度  1 ${progress}")
            progressDialog!!.updateProgress(progress,"${progress} %",false)

        } else if (event.messageType == "dial_send_progress") {
            AppLogger.log(  "表盘切换成功")
            if (pendingDialName != "") {
                ConnectionStateManager.instance.sendFile(pendingDialName)
            }

        } else if (event.messageType == "dial_setting_status_return_error") {
            // Failure to switch dials only shows a toast; the activity stays open.
            AppLogger.log(  "表盘切换失败")
            var message = AppApplciation.getAppContext().resources.getString(R.string.watchpusherror);
            showToast(message);

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerEventBus in initData, so no events reach a destroyed activity.
        unregisterEventBus(this@CustomDialActivity);

    }

}
