/*
 * Renders a round watch-face preview as a ViewGroup whose children are placed by fixed index:
 * child 0 is the background, children 1 to 4 are element slots, then the tick scale, the digital
 * hour and minute images, the two hands and the colon. onMeasure measures every child and then
 * binds those children and the views inside each slot to the lateinit fields, so methods that read
 * the fields need at least one measure pass first. setLayout stores isPointer and itemCount, which
 * onLayout, the slot-filling code and the snapshot helpers all read to choose between hands and
 * digits and to decide how many slots are used. setDialElementList fills the slots with sample
 * values and keeps one state object per element. getDialBackground and getDialPreview briefly
 * switch visibilities, capture the view as a bitmap and scale it. getDialElementStateList reads
 * the laid-out slot and digit views from the screen and converts their positions into a target
 * coordinate space.
 */
package com.tellatra.baoswatch.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.dial.design.ElementItemDial
import app.graphics.BitmapUtils
import app.helpers.CommonHelpers
import app.res.ResourceIds
import app.common.MathUtils
import app.util.AppLogger
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.view.drag.utils.ScreenUtil

/**
 * @Description 这个类用来展示表盘单元的自定义View
 */
// Setter-style calls on the Kotlin data class (Kotlin offers only property syntax for it)
private fun DialCustomView.DialElementState.setText(text: Boolean) { isText = text }
/**
 * Sets isVariableIcon, which showElement uses through setDialElementList to hide the text view,
 * and which getDialElementStateList reads to measure the icon rather than the text of a slot.
 */
private fun DialCustomView.DialElementState.setVariableIcon(icon: Boolean) { isVariableIcon = icon }
/**
 * The four geometry setters below are called only from getDialElementStateList, always with pixel
 * values already divided by the width or height span and truncated to Int.
 */
private fun DialCustomView.DialElementState.setRowX(x: Int) { rowX = x }
private fun DialCustomView.DialElementState.setRowY(y: Int) { rowY = y }
private fun DialCustomView.DialElementState.setWidth(w: Int) { width = w }
private fun DialCustomView.DialElementState.setHeight(h: Int) { height = h }

/**
 * Expects at least eleven children in the order that initView casts them. Child 0 and children 5
 * to 9 must be ImageViews and child 10 must be a TextView, or the casts in initView throw. Each
 * slot's content layout, icon, value text and background are looked up by id inside these
 * children.
 */
class CircleDialCustomView : ViewGroup {

    // 背景
    private lateinit var bgView: ImageView

    /**
     * Children 1 to 4, the slot containers. numLayout positions them through these fields, while
     * pointerLayout reaches the same children by index.
     */
    private lateinit var childView1: View
    private lateinit var childView2: View
    private lateinit var childView3: View
    private lateinit var childView4: View

    //表盘刻度图片
    private lateinit var pointerScaleView: ImageView

    //数字时针
    private lateinit var hourView: ImageView

    //数字分针
    private lateinit var minuteView: ImageView

    //时针表盘布局
    private lateinit var pointerHourView: ImageView

    //分针表盘布局
    private lateinit var pointerSecondView: ImageView

    //分割线
    private lateinit var colonView: TextView

    // 表盘元素数量 0 1 2 3 4
    var itemCount = 0

    // 表盘数字的颜色
    var numberTintColor = 0

    //指针表盘
    private val pointerLayoutPadding = 50
    /**
     * Inset in pixels from the view edge for slots in digital layout, while pointerLayout uses
     * pointerLayoutPadding (50). Example: in a 400-high view a 40-high slot 1 spans 330 to 370
     * with this value.
     */
    private val numLayoutPadding = 30

    // 是否是指针表盘 默认true 指针表盘
    var isPointer = true

    /**
     * Assigned only by setDialBg, and only with a non-null bitmap. While it stays null, the two
     * snapshot helpers swap the built-in colored and gray round backgrounds; once it is set, they
     * leave the background alone.
     */
    private var bgBitmap: Bitmap? = null

    //表盘元素列表
    private val dialElementList: MutableList<DialCustomView.DialElementState> =
        ArrayList<DialCustomView.DialElementState>()

    /**
     * Icon and value views inside each slot's content layout, bound by initView on every measure
     * pass. setDialElementColor also reassigns the tv fields.
     */
    private lateinit var img_element_1: ImageView
    private lateinit var tv_element_1: TextView
    private lateinit var img_element_2: ImageView
    private lateinit var tv_element_2: TextView
    private lateinit var img_element_3: ImageView
    private lateinit var tv_element_3: TextView
    private lateinit var img_element_4: ImageView
    private lateinit var tv_element_4: TextView

    /**
     * Per-slot background images. Only the snapshot helpers toggle them, and only in digital mode.
     */
    private lateinit var element_bg_1: ImageView
    private lateinit var element_bg_2: ImageView
    private lateinit var element_bg_3: ImageView
    private lateinit var element_bg_4: ImageView

    /**
     * No attributes are read in any constructor; the fields are bound later, in onMeasure, so
     * calling into the view before it is measured reaches uninitialized lateinit fields.
     */
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    //展示元素布局
    private fun showElement(contentView: View, isImageIcon: Boolean, text: String, iconResId: Int) {
        // Shows the slot even if clearElementContent hid it. In image mode the value text is GONE
        // and the icon is wrap-content, so the drawable's own size applies. In text mode the icon
        // is fixed at 15dp converted through ScreenUtil.dip2px and the value shows beside it.
        contentView.visibility = View.VISIBLE
        val tvElementValue = contentView.findViewById<TextView>(R.id.tv_dial_design_layout_element_value)
        val imgElementIcon = contentView.findViewById<ImageView>(R.id.img_dial_design_layout_element_icon)
        var imgParams: ViewGroup.LayoutParams
        if (isImageIcon) {
            /*此布局的元素显示图片*/
            //隐藏文字
            tvElementValue.visibility = View.GONE
            // The same LayoutParams object is changed and passed back through setLayoutParams,
            // which makes the platform request a new layout for the icon.
            imgParams = imgElementIcon.getLayoutParams()
            imgParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            imgParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            imgElementIcon.setLayoutParams(imgParams)
        } else {
            imgParams = imgElementIcon.getLayoutParams()
            imgParams.width = ScreenUtil.dip2px(AppApplciation.getAppContext(), 15f)
            imgParams.height = ScreenUtil.dip2px(AppApplciation.getAppContext(), 15f)
            imgElementIcon.setLayoutParams(imgParams)

            tvElementValue.visibility = View.VISIBLE
            AppLogger.log("表盘文本：" + text)
        }
        // The text and icon are set in both modes, so any earlier icon or value is always
        // replaced; in image mode the text is stored but not shown.
        tvElementValue.text = text
        imgElementIcon.setImageResource(iconResId)
    }

    /**
     * 获取表盘背景
     */
    fun getDialBackground(targetWidth: Int, targetHeight: Int): Bitmap {
        // Passing false hides the values, the weather and battery icons, the slot backgrounds in
        // digital mode and the hands or digits, so the capture holds mostly background. Without a
        // custom bitmap it also shows the colored round background. The order hide, capture,
        // restore matters: the true call afterwards brings the foreground back but leaves the
        // default background on the gray image. It reads the tv and img fields, so the view must
        // have been measured.
        showDialElementForegroundVisible(false)
        val viewBitmap = BitmapUtils.viewToBitmap(this)
        showDialElementForegroundVisible(true)

        // 图片缩放
        val width = viewBitmap.getWidth()
        val height = viewBitmap.getHeight()
        // Each axis is scaled on its own, so the aspect ratio is not kept. Example: a 400x400
        // capture requested at 240x200 gives ratios 0.6 and 0.5.
        val widthRatio = targetWidth.toFloat() / width
        val heightRatio = targetHeight.toFloat() / height
        val matrix = CommonHelpers.createScaleMatrix(widthRatio, heightRatio)
        // The result is a new bitmap of about width*widthRatio by height*heightRatio. The false
        // argument turns off filtering, so scaled pixels are sampled rather than smoothed.
        val targetBitmap = Bitmap.createBitmap(
            viewBitmap,
            0,
            0,
            width,
            height,
            matrix,
            false
        )
        return targetBitmap
    }

    /**
     * isOriginal true hides slot 2's background in the four-slot pointer layout and all four slot
     * backgrounds in digital mode, and, without a custom bitmap, shows the colored round
     * background. false shows those backgrounds again and switches to the gray image. Values,
     * icons and hands are never touched here, unlike in showDialElementForegroundVisible.
     */
    private fun changeDialElementBackgroundColor(isOriginal: Boolean) {
        val visiable =
            if (isOriginal) View.INVISIBLE else View.VISIBLE
        //两针
        if (itemCount == 4 && isPointer) {
            // Only in the pointer layout with four slots does this toggle a background, slot 2's,
            // looked up by id through the whole tree.
            findViewById<ImageView>(ResourceIds.round_dial_element_bg_2).setVisibility(
                visiable
            )
        }

        //表盘背景
        if (bgBitmap == null) {
            val itemBg =
                findViewById<RoundImageView>(ResourceIds.round_dial_design_itme_bg)
            itemBg.setImageResource(if (isOriginal) R.mipmap.dial_design_round_dial_bg else R.mipmap.dial_design_round_dial_gray_bg)
        }

        //元素背景 引力表/睡眠表
        if (!isPointer) {
            element_bg_1.visibility = visiable
            element_bg_2.visibility = visiable
            element_bg_3.visibility = visiable
            element_bg_4.visibility = visiable
        }
    }

    /**
     * 获取表盘预览图
     */
    fun getDialPreview(targetWidth: Int, targetHeight: Int): Bitmap {
        // Does the same capture and scale as getDialBackground, but only backgrounds are switched,
        // so the preview keeps values, icons and hands. The false call afterwards leaves the gray
        // default background and visible slot backgrounds in place.
        changeDialElementBackgroundColor(true)
        val viewBitmap = BitmapUtils.viewToBitmap(this)
        changeDialElementBackgroundColor(false)

        val width = viewBitmap.width
        val height = viewBitmap.height
        // Example: a 454x454 view requested at 240x240 gives about 0.5286 on each axis.
        val widthRatio = targetWidth.toFloat() / width
        val heightRatio = targetHeight.toFloat() / height
        val matrix = CommonHelpers.createScaleMatrix(widthRatio, heightRatio)
        val targetBitmap = Bitmap.createBitmap(
            viewBitmap,
            0,
            0,
            width,
            height,
            matrix,
            false
        )
        return targetBitmap
    }

    /**
     * List order decides the slot: element 0 fills slot 1, element 1 fills slot 2, and so on. Only
     * elementType is copied from each ElementItemDial. Call setLayout first, because the number of
     * slots filled depends on itemCount.
     */
    fun setDialElementList(elementItemDials: List<ElementItemDial>) {
        val dialElementStates: MutableList<DialCustomView.DialElementState> =
            ArrayList<DialCustomView.DialElementState>()
        for (elementItemDial in elementItemDials) {
            dialElementStates.add(DialCustomView.DialElementState(elementItemDial.elementType))
        }
        // The same list instance is cleared and refilled because showDialElementForegroundVisible
        // and getDialElementStateList read this field. The states added here are also the objects
        // that getDialElementStateList later changes and returns.
        dialElementList.clear()
        dialElementList.addAll(dialElementStates)

        //指定元素是否图标显示
        for (dialElementState in dialElementStates) {
            // Looping over the local list still updates the stored states, since both lists hold
            // the same objects. Types are compared by ordinal: WEATHER and ELECTRICITY get text
            // false and variableIcon true, and every other type gets the reverse.
            when (dialElementState.elementType.ordinal) {
                DialCustomView.Element.WEATHER.ordinal, DialCustomView.Element.ELECTRICITY.ordinal -> dialElementState.setText(false)
                else -> dialElementState.setText(true)
            }
            when (dialElementState.elementType.ordinal) {
                DialCustomView.Element.WEATHER.ordinal, DialCustomView.Element.ELECTRICITY.ordinal -> dialElementState.setVariableIcon(
                    true
                )
                else -> dialElementState.setVariableIcon(false)
            }
        }
        // This local itemCount shadows the field. Example: five elements with itemCount 4 fill
        // four slots, while two elements with itemCount 3 fill two, and slot 3 keeps whatever it
        // showed before. The > 0 guard matters because a do-while always runs its body once.
        val itemCount = Math.min(dialElementList.size, this.itemCount)
        if (itemCount > 0) {
            var index = 0
            do {
                val dialElementState: DialCustomView.DialElementState = dialElementList.get(index)
                val isImageIcon = dialElementState.isVariableIcon

                // 默认是步数
                var iconResId = R.mipmap.dial_design_element_step
                var text = ""
                //type 0:步数  1:心率  2.距离 3.卡路里 4.日期 5.天气 6.电池
                when (dialElementState.elementType.ordinal) {
                    // Steps keep the default icon and get fixed preview text; each branch pairs a
                    // fixed icon with fixed sample text.
                    DialCustomView.Element.STEP.ordinal -> text = "10000"

                    DialCustomView.Element.HEART_RATE.ordinal -> {
                        iconResId = R.mipmap.dial_design_element_hr
                        text = "086"
                    }

                    DialCustomView.Element.DISTANCE.ordinal -> {
                        iconResId = R.mipmap.dial_design_element_dis
                        text = "4.02"
                    }

                    DialCustomView.Element.CALORIES.ordinal -> {
                        iconResId = R.mipmap.dial_design_element_cal
                        text = "0102"
                    }

                    DialCustomView.Element.DATE.ordinal -> {
                        iconResId = R.mipmap.dial_design_element_date
                        text = "6"
                    }

                    // Weather and battery set only an icon and leave the text empty; showElement
                    // hides their text view because isVariableIcon is true for them.
                    DialCustomView.Element.WEATHER.ordinal -> iconResId =
                        R.mipmap.dial_design_element_weather

                    DialCustomView.Element.ELECTRICITY.ordinal -> iconResId =
                        R.mipmap.dial_design_square_element_battery_pointer

                    else -> {}
                }
                // Index 0 to 3 maps to content layouts 1 to 4. An index of 4 or more, possible
                // when itemCount is set above 4, matches no branch and is skipped.
                if (index == 0) {
                    showElement(
                        findViewById<LinearLayout>(ResourceIds.view_dial_layout_element_content_1),
                        isImageIcon,
                        text,
                        iconResId
                    )
                } else if (index == 1) {
                    showElement(
                        findViewById<LinearLayout>(ResourceIds.view_dial_layout_element_content_2),
                        isImageIcon,
                        text,
                        iconResId
                    )
                } else if (index == 2) {
                    showElement(
                        findViewById<LinearLayout>(ResourceIds.view_dial_layout_element_content_3),
                        isImageIcon,
                        text,
                        iconResId
                    )
                } else if (index == 3) {
                    showElement(
                        findViewById<LinearLayout>(ResourceIds.view_dial_layout_element_content_4),
                        isImageIcon,
                        text,
                        iconResId
                    )
                }
                index++
            } while (index < itemCount)
        }
    }

    /**
     * Decodes the two built-in digit images and scales each to exactly 100x76 pixels, whatever
     * their original aspect ratio. decodeResource returns a bitmap already scaled for the screen
     * density, and dividing by that size makes the result 100x76 on every density. Example: a
     * 200x152 decode gives ratios 0.5 and 0.5.
     */
    fun setHourAndMinuteSize() {
        // 时数字图片缩放为 100x76
        var bitmap = BitmapFactory.decodeResource(
            AppApplciation.getAppContext().resources,
            R.mipmap.dial_round_design_num_hour
        )
        var width = bitmap.width
        var height = bitmap.height
        var widthRatio = 100F / width
        var heightRatio = 76F / height
        var matrix = CommonHelpers.createScaleMatrix(widthRatio, heightRatio)
        var targetBitmap = Bitmap.createBitmap(
            bitmap,
            0,
            0,
            width,
            height,
            matrix,
            false
        )
        // The view is found by id rather than through the hourView field, so this works before
        // initView has run.
        val hourView: ImageView = findViewById<ImageView>(ResourceIds.round_dial_hour_img)
        hourView.setImageBitmap(targetBitmap)

        // 分数字图片缩放为 100x76
        bitmap = BitmapFactory.decodeResource(
            AppApplciation.getAppContext().resources,
            R.mipmap.dial_round_design_num_minute
        )
        width = bitmap.width
        height = bitmap.height
        widthRatio = 100F / width
        heightRatio = 76F / height
        matrix = CommonHelpers.createScaleMatrix(widthRatio, heightRatio)
        targetBitmap = Bitmap.createBitmap(
            bitmap,
            0,
            0,
            width,
            height,
            matrix,
            false
        )
        val minuteView: ImageView =
            findViewById<ImageView>(ResourceIds.round_dial_minute_img)
        minuteView.setImageBitmap(targetBitmap)
    }

    /**
     * 设置表盘背景图
     */
    fun setDialBg(bgBitmap: Bitmap?) {
        // A null argument is ignored and the earlier custom bitmap stays. bgBitmap is never set
        // back to null anywhere here, so once a bitmap is set the built-in backgrounds are no
        // longer swapped.
        if (bgBitmap != null) {
            this.bgBitmap = bgBitmap
            findViewById<RoundImageView>(ResourceIds.round_dial_design_itme_bg).setImageBitmap(
                bgBitmap
            )
        }
    }

    /**
     * 设置表盘元素颜色
     */
    fun setDialElementColor(color: Int) {
        // Gets each slot's value TextView again through children 1 to 4 and writes it into the tv
        // fields; only the text color changes, and icons keep their colors. getChildAt returns
        // null for a missing index, which makes the chained call throw.
        tv_element_1 =
            getChildAt(1).findViewById<LinearLayout>(R.id.view_dial_layout_element_content_1)
                .findViewById<TextView>(R.id.tv_dial_design_layout_element_value)
        tv_element_1.setTextColor(color)

        tv_element_2 =
            getChildAt(2).findViewById<LinearLayout>(R.id.view_dial_layout_element_content_2)
                .findViewById<TextView>(R.id.tv_dial_design_layout_element_value)
        tv_element_2.setTextColor(color)

        tv_element_3 =
            getChildAt(3).findViewById<LinearLayout>(R.id.view_dial_layout_element_content_3)
                .findViewById<TextView>(R.id.tv_dial_design_layout_element_value)
        tv_element_3.setTextColor(color)

        tv_element_4 =
            getChildAt(4).findViewById<LinearLayout>(R.id.view_dial_layout_element_content_4)
                .findViewById<TextView>(R.id.tv_dial_design_layout_element_value)
        tv_element_4.setTextColor(color)
    }

    /**
     * Stores the mode and slot count that onLayout, setDialElementList, the snapshot helpers and
     * getDialElementStateList all read, then applies visibility and requests layout through
     * showItem. Slot visibility and digital positions are defined only for counts 0 to 4.
     */
    fun setLayout(isPointer: Boolean, itemCount: Int) {
        this.isPointer = isPointer
        this.itemCount = itemCount
        showItem(itemCount)
    }

    /**
     * 给数字设置颜色
     */
    fun setNumDialNumColor(color: Int) {
        // The color is stored even when it is 0, but 0 skips tinting, so a tint already applied is
        // kept. setColorFilter with a single color uses SRC_ATOP, which recolors the digit pixels
        // and keeps their alpha.
        numberTintColor = color
        if (color != 0) {
            findViewById<ImageView>(ResourceIds.round_dial_hour_img).setColorFilter(
                color
            )
            findViewById<ImageView>(ResourceIds.round_dial_minute_img).setColorFilter(
                color
            )
            findViewById<TextView>(ResourceIds.round_dial_colon_tv).setTextColor(
                color
            )
        }
    }

    /**
     * Only the drawable changes; showItem and the snapshot helpers control whether the hand is
     * visible.
     */
    fun setPointerDialHour(@DrawableRes resId: Int) {
        findViewById<ImageView>(ResourceIds.round_dial_pointer_hour_img).setImageResource(
            resId
        )
    }

    fun setPointerDialSecond(@DrawableRes resId: Int) {
        findViewById<ImageView>(ResourceIds.round_dial_pointer_second_img).setImageResource(
            resId
        )
    }

    /**
     * 0 counts as no color, so any filter already applied stays.
     */
    fun setPointerDialSecondColor(color: Int) {
        if (color != 0) {
            findViewById<ImageView>(ResourceIds.round_dial_pointer_second_img).setColorFilter(
                color
            )
        }
    }

    fun testColor() {
    }

    fun setScaleDial(resId: Int) {
        // Any id other than -1 is loaded and shown. -1 hides the scale image but keeps its
        // previous drawable, so showDialScale(false) later shows that old drawable again.
        if (resId != -1) {
            findViewById<ImageView>(ResourceIds.round_dial_scale_img).setVisibility(View.VISIBLE)
            findViewById<ImageView>(ResourceIds.round_dial_scale_img).setImageResource(resId)
        } else {
            findViewById<ImageView>(ResourceIds.round_dial_scale_img).setVisibility(View.INVISIBLE)
        }
    }

    fun showDialScale(isVisiable: Boolean /*true 隐藏刻度*/) {
        // true hides the scale and false shows it; the drawable is not changed.
        if (isVisiable) {
            findViewById<ImageView>(ResourceIds.round_dial_scale_img).setVisibility(View.INVISIBLE)
        } else {
            findViewById<ImageView>(ResourceIds.round_dial_scale_img).setVisibility(View.VISIBLE)
        }
    }

    /**
     * @Description 控制显示子控件数量
     */
    fun showItem(num: Int) {
        // Slots 1 to num become VISIBLE and the rest INVISIBLE; for example, 2 shows element1 and
        // element2 only. Values outside 0 to 4 leave slot visibility unchanged. The block after
        // the switch depends on isPointer, so the field must be set before this is called, as
        // setLayout does.
        when (num) {
            0 -> {
                findViewById<RelativeLayout>(ResourceIds.dial_design_round_dial_element1).visibility =
                    View.INVISIBLE
                findViewById<RelativeLayout>(ResourceIds.dial_design_round_dial_element2).visibility =
                    View.INVISIBLE
                findViewById<RelativeLayout>(ResourceIds.dial_design_round_dial_element3).visibility =
                    View.INVISIBLE
                findViewById<RelativeLayout>(ResourceIds.dial_design_round_dial_element4).visibility =
                    View.INVISIBLE
            }

            1 -> {
                findViewById<RelativeLayout>(ResourceIds.dial_design_round_dial_element1).visibility =
                    View.VISIBLE
                findViewById<RelativeLayout>(ResourceIds.dial_design_round_dial_element2).visibility =
                    View.INVISIBLE
                findViewById<RelativeLayout>(ResourceIds.dial_design_round_dial_element3).visibility =
                    View.INVISIBLE
                findViewById<RelativeLayout>(ResourceIds.dial_design_round_dial_element4).visibility =
                    View.INVISIBLE
            }

            2 -> {
                findViewById<RelativeLayout>(ResourceIds.dial_design_round_dial_element1).visibility =
                    View.VISIBLE
                findViewById<RelativeLayout>(ResourceIds.dial_design_round_dial_element2).visibility =
                    View.VISIBLE
                findViewById<RelativeLayout>(ResourceIds.dial_design_round_dial_element3).visibility =
                    View.INVISIBLE
                findViewById<RelativeLayout>(ResourceIds.dial_design_round_dial_element4).visibility =
                    View.INVISIBLE
            }

            3 -> {
                findViewById<RelativeLayout>(ResourceIds.dial_design_round_dial_element1).visibility =
                    View.VISIBLE
                findViewById<RelativeLayout>(ResourceIds.dial_design_round_dial_element2).visibility =
                    View.VISIBLE
                findViewById<RelativeLayout>(ResourceIds.dial_design_round_dial_element3).visibility =
                    View.VISIBLE
                findViewById<RelativeLayout>(ResourceIds.dial_design_round_dial_element4).visibility =
                    View.INVISIBLE
            }

            4 -> {
                findViewById<RelativeLayout>(ResourceIds.dial_design_round_dial_element1).visibility =
                    View.VISIBLE
                findViewById<RelativeLayout>(ResourceIds.dial_design_round_dial_element2).visibility =
                    View.VISIBLE
                findViewById<RelativeLayout>(ResourceIds.dial_design_round_dial_element3).visibility =
                    View.VISIBLE
                findViewById<RelativeLayout>(ResourceIds.dial_design_round_dial_element4).visibility =
                    View.VISIBLE
            }

            else -> {}
        }
        // Pointer mode shows the two hands and hides the digits and colon; digital mode does the
        // reverse. The scale image is not touched here.
        if (isPointer) {
            findViewById<ImageView>(ResourceIds.round_dial_hour_img).visibility =
                View.INVISIBLE
            findViewById<ImageView>(ResourceIds.round_dial_minute_img).visibility =
                View.INVISIBLE
            findViewById<TextView>(ResourceIds.round_dial_colon_tv).visibility =
                View.INVISIBLE
            findViewById<ImageView>(ResourceIds.round_dial_pointer_hour_img).visibility =
                View.VISIBLE
            findViewById<ImageView>(ResourceIds.round_dial_pointer_second_img).visibility =
                View.VISIBLE
        } else {
            findViewById<ImageView>(ResourceIds.round_dial_hour_img).visibility =
                View.VISIBLE
            findViewById<ImageView>(ResourceIds.round_dial_minute_img).visibility =
                View.VISIBLE
            findViewById<TextView>(ResourceIds.round_dial_colon_tv).visibility =
                View.VISIBLE
            findViewById<ImageView>(ResourceIds.round_dial_pointer_hour_img).visibility =
                View.INVISIBLE
            findViewById<ImageView>(ResourceIds.round_dial_pointer_second_img).visibility =
                View.INVISIBLE
        }
        // Triggers a new measure and layout, so onLayout runs with the updated isPointer and
        // itemCount.
        requestLayout()
    }

    /**
     * Centers child 0 and then hands off to the pointer or digital placement. Android measures
     * before it lays out, so initView has already bound bgView by the time this runs.
     */
    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        //背景布局
        val bgLayoutWidth = width / 2 - bgView.measuredWidth / 2
        val bgLayoutHeight = height / 2 - bgView.measuredHeight / 2
        val bgLayoutRight = width / 2 + bgView.measuredWidth / 2
        val bgLayoutBottom = height / 2 + bgView.measuredHeight / 2

        // 设置背景布局
        bgView.layout(bgLayoutWidth, bgLayoutHeight, bgLayoutRight, bgLayoutBottom)
        if (isPointer) {
            pointerLayout()
        } else {
            numLayout()
        }
    }

    /**
     * View's default onMeasure gives this view the full spec size for both wrap_content and
     * match_parent. Each child is then measured against the same specs, with measureChild
     * subtracting this view's padding and applying the child's LayoutParams.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val count = childCount
        if (count > 0) {
            var i = 0
            do {
                measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec)
                i++
            } while (i < count)
        }
        // initView runs on every measure pass and binds the fields again by child index. Every
        // method that reads those fields needs at least one measure before it is called.
        initView()
    }

    /**
     * @Description 初始化控件
     */
    private fun initView() {
        //获取数字表盘背景图片
        bgView = getChildAt(0) as ImageView
        //获取第1个子控件
        childView1 = getChildAt(1)
        //获取第2个子控件
        childView2 = getChildAt(2)
        //获取第3个子控件
        childView3 = getChildAt(3)
        //获取第4个子控件
        childView4 = getChildAt(4)
        //获取刻度的imageview
        pointerScaleView = getChildAt(5) as ImageView
        //获取时针的imageview
        hourView = getChildAt(6) as ImageView
        //获取分针的imageview
        minuteView = getChildAt(7) as ImageView
        //获取指针时针的imageview
        pointerHourView = getChildAt(8) as ImageView
        //获取指针分针的imageview
        pointerSecondView = getChildAt(9) as ImageView
        //获取“:”的TextView
        colonView = getChildAt(10) as TextView

        // The icon and value ids are the same in all four content layouts, so each lookup starts
        // from its own slot container; searching from the root for the inner id would only match
        // whichever slot comes first in the tree.
        img_element_1 =
            findViewById<LinearLayout>(ResourceIds.view_dial_layout_element_content_1).findViewById<ImageView>(
                R.id.img_dial_design_layout_element_icon
            )
        tv_element_1 =
            findViewById<LinearLayout>(ResourceIds.view_dial_layout_element_content_1).findViewById<TextView>(
                R.id.tv_dial_design_layout_element_value
            )

        img_element_2 =
            findViewById<LinearLayout>(ResourceIds.view_dial_layout_element_content_2).findViewById<ImageView>(
                R.id.img_dial_design_layout_element_icon
            )
        tv_element_2 =
            findViewById<LinearLayout>(ResourceIds.view_dial_layout_element_content_2).findViewById<TextView>(
                R.id.tv_dial_design_layout_element_value
            )

        img_element_3 =
            findViewById<LinearLayout>(ResourceIds.view_dial_layout_element_content_3).findViewById<ImageView>(
                R.id.img_dial_design_layout_element_icon
            )
        tv_element_3 =
            findViewById<LinearLayout>(ResourceIds.view_dial_layout_element_content_3).findViewById<TextView>(
                R.id.tv_dial_design_layout_element_value
            )

        img_element_4 =
            findViewById<LinearLayout>(ResourceIds.view_dial_layout_element_content_4).findViewById<ImageView>(
                R.id.img_dial_design_layout_element_icon
            )
        tv_element_4 =
            findViewById<LinearLayout>(ResourceIds.view_dial_layout_element_content_4).findViewById<TextView>(
                R.id.tv_dial_design_layout_element_value
            )

        // The background ids differ per slot, but each lookup is still limited to that slot's
        // RelativeLayout.
        element_bg_1 =
            findViewById<RelativeLayout>(ResourceIds.dial_design_round_dial_element1).findViewById<ImageView>(R.id.round_dial_element_bg_1)
        element_bg_2 =
            findViewById<RelativeLayout>(ResourceIds.dial_design_round_dial_element2).findViewById<ImageView>(R.id.round_dial_element_bg_2)
        element_bg_3 =
            findViewById<RelativeLayout>(ResourceIds.dial_design_round_dial_element3).findViewById<ImageView>(R.id.round_dial_element_bg_3)
        element_bg_4 =
            findViewById<RelativeLayout>(ResourceIds.dial_design_round_dial_element4).findViewById<ImageView>(R.id.round_dial_element_bg_4)
    }

    /**
     * @Description 指针表盘布局
     */
    private fun pointerLayout() {
        // Places children 1 to 5 by position: 1 at bottom center, 2 at top center, 3 at left
        // center, 4 at right center, and 5 as a full-height strip at the left edge. All five are
        // always laid out, even slots that showItem hid. Child 5 is pointerScaleView, so the
        // centered layout further down decides where it finally sits.
        var i = 1
        do {
            val childView = getChildAt(i)
            val w = childView.getMeasuredWidth() // 控件的宽度
            val h = childView.getMeasuredHeight()// 控件高度
            // 3个元素时第2个子控件放到右侧的位置
            val position = if (itemCount == 3 && i == 2) 4 else i
            val ll: Int
            val tt: Int
            val rr: Int
            val bb: Int
            if (position == 1) {
                ll = width / 2 - w / 2
                // Example: in a 400-high view a 40-high slot at position 1 spans 310 to 350, and
                // at position 2 it spans 50 to 90.
                tt = height - pointerLayoutPadding - h
                rr = width / 2 + w / 2
                bb = height - pointerLayoutPadding
            } else if (position == 2) {
                ll = width / 2 - w / 2
                tt = 0 + pointerLayoutPadding
                rr = width / 2 + w / 2
                bb = h + pointerLayoutPadding
            } else if (position == 3) {
                ll = 0 + pointerLayoutPadding
                tt = height / 2 - h / 2
                rr = w + pointerLayoutPadding
                bb = height / 2 + h / 2
            } else if (position == 4) {
                // The right edge sits pointerLayoutPadding in from the view edge. Example: width
                // 400 and w 80 give 270 to 350.
                ll = width - w - pointerLayoutPadding
                tt = height / 2 - h / 2
                rr = width - pointerLayoutPadding
                bb = height / 2 + h / 2
            } else if (position == 5) {
                ll = 0
                tt = 0
                rr = w
                bb = height
            } else {
                rr = 0
                bb = 0
                tt = 0
                ll = 0
            }
            childView.layout(ll, tt, rr, bb)
            i++
        } while (i <= 5)

        //指针时针相对于RelativeLayout的位置
        pointerHourView.layout(
            width / 2 - pointerHourView.measuredWidth / 2,
            height / 2 - pointerHourView.measuredHeight / 2,
            width / 2 + pointerHourView.measuredWidth / 2,
            height / 2 + pointerHourView.measuredHeight / 2
        )
        //指针分针相对于RelativeLayout的位置

        pointerSecondView.layout(
            width / 2 - pointerHourView.measuredWidth / 2,
            height / 2 - pointerHourView.measuredHeight / 2,
            width / 2 + pointerHourView.measuredWidth / 2,
            height / 2 + pointerHourView.measuredHeight / 2
        )

        //刻度imageview相对于RelativeLayout的位置
        pointerScaleView.layout(
            width / 2 - pointerScaleView.measuredWidth / 2,
            height / 2 - pointerScaleView.measuredHeight / 2,
            width / 2 + pointerScaleView.measuredWidth / 2,
            height / 2 + pointerScaleView.measuredHeight / 2
        )
    }

    /**
     * @Description 数字表盘布局
     */
    private fun numLayout() {
        //获取时针的imageview
        val hourView = getChildAt(6) as ImageView
        //获取分针的imageview
        val minuteView = getChildAt(7) as ImageView
        //获取中间“:”的TextView
        val colonView = getChildAt(10)

        //无数字
        if (itemCount == 0) {
            //设置自控件在ViewGroup中的位置
            setHourPosition(
                width / 2 - 20 - hourView.measuredWidth,
                height - 75 - hourView.measuredHeight,
                width / 2 - 20,
                height - 75
            )
            // With no slots, the digits sit near the bottom. The hour image's right edge is 20px
            // left of center and the minute image starts 20px right of center, with both bottoms
            // 75px above the edge; the colon is centered with its bottom 60px above the edge.
            // Example: a 400x400 view with a 60x76 hour image puts it at 120..180 by 249..325.
            setMinutePosition(
                width / 2 + 20,
                height - 75 - minuteView.measuredHeight,
                width / 2 + 20 + minuteView.measuredWidth,
                height - 75
            )
            setColonPosition(
                width / 2 - colonView.measuredWidth / 2,
                height - 60 - colonView.measuredHeight,
                width / 2 + colonView.measuredWidth / 2,
                height - 60
            )
            // The early return skips all slot placement, so the slots keep the bounds they had
            // before.
            return
        }

        // Counts other than 0 to 4 match no branch, so nothing is moved for them. With four slots,
        // the hour image starts at x 55, the minute image starts 40px after it, and the colon is
        // centered in that 40px gap.
        if (itemCount == 4) {
            //设置自控件在ViewGroup中的位置
            setHourPosition(
                55,
                height / 2 - hourView.measuredHeight / 2,
                55 + hourView.measuredWidth,
                height / 2 + hourView.measuredHeight / 2
            )
            // Example: a 60-wide hour image and a 10-wide colon give hour 55..115, minute starting
            // at 155, and colon 130..140.
            setMinutePosition(
                55 + hourView.measuredWidth + 40,
                height / 2 - hourView.measuredHeight / 2,
                55 + hourView.measuredWidth + 40 + minuteView.measuredWidth,
                height / 2 + hourView.measuredHeight / 2
            )
            setColonPosition(
                55 + hourView.measuredWidth + 20 - colonView.measuredWidth / 2,
                height / 2 - colonView.measuredHeight / 2,
                55 + hourView.measuredWidth + 20 + colonView.measuredWidth / 2,
                height / 2 + colonView.measuredHeight / 2
            )
            childView1.layout(
                width / 2 - childView1.measuredWidth / 2,
                height - childView1.measuredHeight - numLayoutPadding,
                width / 2 + childView1.measuredWidth / 2,
                height - numLayoutPadding
            )
            childView2.layout(
                width / 2 - childView2.measuredWidth / 2,
                0 + numLayoutPadding,
                width / 2 + childView2.measuredWidth / 2,
                0 + numLayoutPadding + childView2.measuredHeight
            )
            // Slots 3 and 4 stack along the right edge, 20px inside the padding. Slot 3's top is
            // padding plus its height minus 45, and its box is one height tall. Example: a 400
            // view and 40-high slots put slot 3 at 25..65 and slot 4 at 335..375.
            childView3.layout(
                width - childView3.measuredWidth - numLayoutPadding - 20,
                0 + numLayoutPadding + childView3.measuredHeight - 45,
                width - numLayoutPadding - 20,
                0 + numLayoutPadding + childView3.measuredHeight * 2 - 45
            )
            childView4.layout(
                width - childView4.measuredWidth - numLayoutPadding - 20,
                height - numLayoutPadding - childView4.measuredHeight * 2 + 45,
                width - numLayoutPadding - 20,
                height - numLayoutPadding - childView4.measuredHeight + 45
            )
        } else if (itemCount == 3) {
            //设置自控件在ViewGroup中的位置
            var l = width / 2 - hourView.measuredWidth - 30
            // The hour image sits above and left of center and the minute image below, both with
            // their right edges 30px left of center and 20px apart vertically. No colon is placed
            // in this branch, so it keeps its previous bounds. Example: a 400 view and a 60x76
            // hour image give 110..170 by 114..190, and the minute image starts at 210.
            var t = height / 2 - hourView.measuredHeight - 10
            var r = width / 2 - 30
            var b = height / 2 - 10
            setHourPosition(l, t, r, b)

            l = width / 2 - minuteView.measuredWidth - 30
            t = height / 2 + 10
            r = width / 2 - 30
            b = height / 2 + minuteView.measuredHeight + 10
            setMinutePosition(l, t, r, b)

            // Slot 1 sits top right of center. Its left edge is center plus half its width minus
            // 70. Example: width 400 and an 80-wide slot give 170..250, with the top at 40.
            l = width / 2 + 0 + childView1.measuredWidth / 2 - 70
            t = 0 + numLayoutPadding + 10
            r = width / 2 + childView1.measuredWidth * 3 / 2 - 70
            b = 0 + numLayoutPadding + 10 + childView1.measuredHeight
            childView1.layout(l, t, r, b)

            // Slot 2 sits flush right at the padding and is centered vertically.
            l = width - numLayoutPadding - childView2.measuredWidth
            t = height / 2 - childView2.measuredHeight / 2 + 0
            r = width - numLayoutPadding
            b = height / 2 + childView2.measuredHeight / 2 + 0
            childView2.layout(l, t, r, b)

            // Slot 3 mirrors slot 1 along the bottom, with its bottom edge at height minus 40.
            l = width / 2 + childView3.measuredWidth / 2 - 70
            t = height - (numLayoutPadding + 10) - childView3.measuredHeight
            r = width / 2 + childView3.measuredWidth * 3 / 2 - 70
            b = height - (numLayoutPadding + 10)
            childView3.layout(l, t, r, b)
        } else if (itemCount == 2) {
            //设置自控件在ViewGroup中的位置
            var l = width / 2 - hourView.measuredWidth - 20
            // The hour and minute images sit 20px on either side of center on the vertical
            // midline, with the colon centered between them; slots 1 and 2 take bottom center and
            // top center.
            var t = height / 2 - hourView.measuredHeight / 2
            var r = width / 2 - 20
            var b = height / 2 + hourView.measuredHeight / 2
            setHourPosition(l, t, r, b)

            l = width / 2 + 20
            t = height / 2 - minuteView.measuredHeight / 2
            r = width / 2 + 20 + minuteView.measuredWidth
            b = height / 2 + minuteView.measuredHeight / 2
            setMinutePosition(l, t, r, b)

            l = width / 2 - colonView.measuredWidth / 2
            t = height / 2 - colonView.measuredHeight / 2
            r = width / 2 + colonView.measuredWidth / 2
            b = height / 2 + colonView.measuredHeight / 2
            setColonPosition(l, t, r, b)

            l = width / 2 - childView1.measuredWidth / 2
            t = height - childView1.measuredHeight - numLayoutPadding
            r = width / 2 + childView1.measuredWidth / 2
            b = height - numLayoutPadding
            childView1.layout(l, t, r, b)

            l = width / 2 - childView2.measuredWidth / 2
            t = 0 + numLayoutPadding
            r = width / 2 + childView2.measuredWidth / 2
            b = 0 + numLayoutPadding + childView2.measuredHeight
            childView2.layout(l, t, r, b)
        } else if (itemCount == 1) {
            //设置自控件在ViewGroup中的位置
            val l = width / 2 - hourView.measuredWidth - 20
            // The digits and colon are placed as in the two-slot case, and only slot 1 is placed,
            // at bottom center.
            val t = height / 2 - hourView.measuredHeight / 2
            val r = width / 2 - 20
            val b = height / 2 + hourView.measuredHeight / 2
            setHourPosition(l, t, r, b)

            val l1 = width / 2 + 20
            val t1 = height / 2 - minuteView.measuredHeight / 2
            val r1 = width / 2 + 20 + minuteView.measuredWidth
            val b1 = height / 2 + minuteView.measuredHeight / 2
            setMinutePosition(l1, t1, r1, b1)

            val l2 = width / 2 - colonView.measuredWidth / 2
            val t2 = height / 2 - colonView.measuredHeight / 2
            val r2 = width / 2 + colonView.measuredWidth / 2
            val b2 = height / 2 + colonView.measuredHeight / 2
            setColonPosition(l2, t2, r2, b2)

            val l3 = width / 2 - childView1.measuredWidth / 2
            val t3 = height - childView1.measuredHeight - numLayoutPadding
            val r3 = width / 2 + childView1.measuredWidth / 2
            val b3 = height - numLayoutPadding
            childView1.layout(l3, t3, r3, b3)
        }
    }

    /**
     * @Description 设置第前面布局
     */
    private fun setHourPosition(left: Int, top: Int, right: Int, bottom: Int) {
        // Uses the field that initView bound to child 6, the same view whose measured size
        // numLayout reads.
        hourView.layout(left, top, right, bottom)
    }

    /**
     * @Description 设置后面布局
     */
    private fun setMinutePosition(left: Int, top: Int, right: Int, bottom: Int) {
        minuteView.layout(left, top, right, bottom)
    }

    /**
     * @Description 设置两点之间的布局
     */
    private fun setColonPosition(left: Int, top: Int, right: Int, bottom: Int) {
        colonView.layout(left, top, right, bottom)
    }

    /*显示数据 隐藏表盘前景*/
    private fun showDialElementForegroundVisible(isShow: Boolean) {

        // isShow false, the state before a background capture, shows the colored built-in
        // background, and true shows the gray one. Nothing is swapped once a custom bitmap is set.
        if (bgBitmap == null) {
            val itemBg =
                findViewById<RoundImageView>(ResourceIds.round_dial_design_itme_bg)
            itemBg.setImageResource(if (!isShow) R.mipmap.dial_design_round_dial_bg else R.mipmap.dial_design_round_dial_gray_bg)
        }

        if (itemCount == 4 && isPointer) {
            //双针指针
            if (!isShow) {
                findViewById<ImageView>(ResourceIds.round_dial_element_bg_2).setVisibility(View.INVISIBLE)
            } else {
                findViewById<ImageView>(ResourceIds.round_dial_element_bg_2).setVisibility(View.VISIBLE)
            }
        }

        //前景颜色
        val visiable =
            if (isShow) View.VISIBLE else View.INVISIBLE
        // All four value texts are toggled whatever itemCount is. This reads fields that initView
        // binds.
        tv_element_1.visibility = visiable
        tv_element_2.visibility = visiable
        tv_element_3.visibility = visiable
        tv_element_4.visibility = visiable

        //背景颜色
        if (!isPointer) {
            element_bg_1.visibility = visiable
            element_bg_2.visibility = visiable
            element_bg_3.visibility = visiable
            element_bg_4.visibility = visiable
        }

        // Weather and battery slots show only an icon, which follows the requested visibility,
        // while their text is forced to GONE even when showing. Icons of other types are not
        // toggled here, so a background capture still contains them. Only the first min(list size,
        // 4) elements are checked; six elements check four.
        val imgButterys: List<ImageView> = listOf(
            img_element_1,
            img_element_2,
            img_element_3,
            img_element_4
        )
        val textButterys: List<TextView> =
            listOf(tv_element_1, tv_element_2, tv_element_3, tv_element_4)
        //天气和电池要单独处理
        for (i in 0 until Math.min(dialElementList.size, imgButterys.size)) {
            when (dialElementList.get(i).elementType.ordinal) {
                DialCustomView.Element.WEATHER.ordinal, DialCustomView.Element.ELECTRICITY.ordinal -> {
                    imgButterys.get(i).visibility = visiable
                    textButterys.get(i).visibility = View.GONE
                }
            }
        }

        // Only the hands or only the digits are toggled, depending on isPointer; the colon is not
        // changed in digital mode.
        if (isPointer) {
            findViewById<ImageView>(ResourceIds.round_dial_pointer_hour_img).visibility =
                visiable
            findViewById<ImageView>(ResourceIds.round_dial_pointer_second_img).visibility =
                visiable
        } else {
            findViewById<ImageView>(ResourceIds.round_dial_hour_img).visibility = visiable
            findViewById<ImageView>(ResourceIds.round_dial_minute_img).visibility = visiable
        }
    }

    /**
     * 清空元素(清空表盘展示)
     */
    fun clearElementContent() {
        // Hides the four content layouts but keeps the containers and dialElementList. showElement
        // makes a slot visible again, so the next setDialElementList restores the slots it fills.
        findViewById<LinearLayout>(ResourceIds.view_dial_layout_element_content_1).visibility =
            View.INVISIBLE
        findViewById<LinearLayout>(ResourceIds.view_dial_layout_element_content_2).visibility =
            View.INVISIBLE
        findViewById<LinearLayout>(ResourceIds.view_dial_layout_element_content_3).visibility =
            View.INVISIBLE
        findViewById<LinearLayout>(ResourceIds.view_dial_layout_element_content_4).visibility =
            View.INVISIBLE
    }

    /**
     * This converts on-screen element positions into coordinates scaled by num (the target width)
     * and textSize (the target height), using MathUtils.divide at 5 decimal places. It
     * returns the same DialElementState objects held in dialElementList, now carrying those
     * coordinates.
     */
    fun getDialElementStateList(
        num: Int,
        textSize: Int
    ): List<DialCustomView.DialElementState> {
        //获取自定义控件的真实屏幕位置
        val place = IntArray(2)
        // place is reused by every getLocationOnScreen call below, so each reading must be used
        // before the next call overwrites it. Offsets become relative to this view by subtracting
        // its own screen origin. Call this after a layout pass that matches the current setLayout
        // values.
        this.getLocationOnScreen(place)

        val xView = place[0] //自定义控件View在整个屏幕的x坐标
        val yView = place[1] //自定义控件View在整个屏幕的y坐标
        val widthView = this.width // view的宽度
        val heightView = this.height // view的高度

        // 目标宽高相对于控件宽高的比例
        val widthBase = num
        val heightBase = textSize
        // Each span is view pixels per target unit, and dividing a pixel offset by it maps the
        // offset into the target space. Example: a 454-wide view and a target of 240 give about
        // 1.89167, so a 100px offset becomes 52.
        val widthSpan: Double =
            MathUtils.divide(widthView, widthBase, 5)
        val heightSpan: Double =
            MathUtils.divide(heightView, heightBase, 5)

        val dialElementStates: MutableList<DialCustomView.DialElementState> =
            ArrayList<DialCustomView.DialElementState>()

        // Uses the same minimum as setDialElementList, so each state returned belongs to a slot
        // that was filled.
        val itemCount = Math.min(dialElementList.size, this.itemCount)
        if (itemCount > 0) {
            var index = 0
            do {
                // index is incremented as the item is read, so inside the body index is the
                // 1-based slot number: list item 0 is measured from slot 1's views.
                val dialElementState: DialCustomView.DialElementState = dialElementList.get(index++)
                val isImageIcon = dialElementState.isVariableIcon
                var lx: Int
                var ly: Int
                var width: Int
                var height: Int
                if (index == 1) {
                    // Text slots report the text view's horizontal center as x and its top as y;
                    // icon slots report the icon's top-left corner. Width and height are the
                    // view's full size in both cases. Example: text at screen x 300, 60 wide, in a
                    // view at x 100 gives 230px, which is about 121 after scaling.
                    if (!isImageIcon) {
                        //文本模式
                        tv_element_1.getLocationOnScreen(place)
                        lx = place[0] + tv_element_1.width / 2
                        ly = place[1]
                        width = tv_element_1.getWidth()
                        height = tv_element_1.getHeight()
                    } else {
                        //图片模式
                        img_element_1.getLocationOnScreen(place)
                        lx = place[0]
                        ly = place[1]
                        width = img_element_1.getWidth()
                        height = img_element_1.getHeight()
                    }

                    lx = lx - xView
                    // toInt truncates toward zero, so 121.58 becomes 121.
                    dialElementState.setRowX((lx / widthSpan).toInt())
                    ly = ly - yView
                    dialElementState.setRowY((ly / heightSpan).toInt())
                    dialElementState.setWidth((width / widthSpan).toInt())
                    dialElementState.setHeight((height / heightSpan).toInt())
                } else if (index == 2) {
                    // Measured the same way as slot 1, using slot 2's views.
                    if (!isImageIcon) {
                        //文本模式
                        tv_element_2.getLocationOnScreen(place)
                        lx = place[0] + tv_element_2.width / 2
                        ly = place[1]
                        width = tv_element_2.getWidth()
                        height = tv_element_2.getHeight()
                    } else {
                        //图片模式
                        img_element_2.getLocationOnScreen(place)
                        lx = place[0]
                        ly = place[1]
                        width = img_element_2.getWidth()
                        height = img_element_2.getHeight()
                    }

                    lx = lx - xView
                    dialElementState.setRowX((lx / widthSpan).toInt())
                    ly = ly - yView
                    dialElementState.setRowY((ly / heightSpan).toInt())
                    dialElementState.setWidth((width / widthSpan).toInt())
                    dialElementState.setHeight((height / heightSpan).toInt())
                } else if (index == 3) {
                    if (!isImageIcon) {
                        //文本模式
                        tv_element_3.getLocationOnScreen(place)
                        lx = place[0] + tv_element_3.width / 2
                        ly = place[1]
                        width = tv_element_3.getWidth()
                        height = tv_element_3.getHeight()
                    } else {
                        //图片模式
                        img_element_3.getLocationOnScreen(place)
                        lx = place[0]
                        ly = place[1]
                        width = img_element_3.getWidth()
                        height = img_element_3.getHeight()
                    }

                    lx = lx - xView
                    dialElementState.setRowX((lx / widthSpan).toInt())
                    ly = ly - yView
                    dialElementState.setRowY((ly / heightSpan).toInt())
                    dialElementState.setWidth((width / widthSpan).toInt())
                    dialElementState.setHeight((height / heightSpan).toInt())
                } else if (index == 4) {
                    if (!isImageIcon) {
                        //文本模式
                        tv_element_4.getLocationOnScreen(place)
                        lx = place[0] + tv_element_4.width / 2
                        ly = place[1]
                        width = tv_element_4.getWidth()
                        height = tv_element_4.getHeight()
                    } else {
                        //图片模式
                        img_element_4.getLocationOnScreen(place)
                        lx = place[0]
                        ly = place[1]
                        width = img_element_4.getWidth()
                        height = img_element_4.getHeight()
                    }

                    lx = lx - xView
                    dialElementState.setRowX((lx / widthSpan).toInt())
                    ly = ly - yView
                    dialElementState.setRowY((ly / heightSpan).toInt())
                    dialElementState.setWidth((width / widthSpan).toInt())
                    dialElementState.setHeight((height / heightSpan).toInt())
                }
                // The objects added here are the ones stored in dialElementList, changed in place,
                // so a list returned earlier changes when this runs again.
                dialElementStates.add(dialElementState)
            } while (index < itemCount)
        }

        //时针
        var imageView = findViewById<ImageView>(ResourceIds.round_dial_hour_img)
        // Each digit image yields two states, H and L, with the same last two constructor values:
        // half the image width and the full height, both divided by heightSpan. Example: a 100x76
        // image with span 1.89167 gives 26 and 40. They are built in both modes but added only in
        // digital mode.
        var imageViewH = imageView.height
        var imageViewW = imageView.width
        var dialElementHour = DialCustomView.DialElementState(
            DialCustomView.Element.HOUR_H, false, true, 0, 0, DialCustomView.ElementLocation.POINTER_BOTTOM, 0,
            (imageViewW / heightSpan / 2).toInt(), (imageViewH / heightSpan).toInt()
        )
        var dialElementHourL = DialCustomView.DialElementState(
            DialCustomView.Element.HOUR_L, false, true, 0, 0, DialCustomView.ElementLocation.POINTER_BOTTOM, 0,
            (imageViewW / heightSpan / 2).toInt(), (imageViewH / heightSpan).toInt()
        )
        //分针
        imageView = findViewById<ImageView>(ResourceIds.round_dial_minute_img)
        imageViewH = imageView.getHeight()
        imageViewW = imageView.getWidth()
        val dialElementMinute = DialCustomView.DialElementState(
            DialCustomView.Element.MINUTE_H, false, true, 0, 0, DialCustomView.ElementLocation.POINTER_BOTTOM, 0,
            (imageViewW / heightSpan / 2).toInt(), (imageViewH / heightSpan).toInt()
        )
        val dialElementMinuteL = DialCustomView.DialElementState(
            DialCustomView.Element.MINUTE_L, false, true, 0, 0, DialCustomView.ElementLocation.POINTER_BOTTOM, 0,
            (imageViewW / heightSpan / 2).toInt(), (imageViewH / heightSpan).toInt()
        )
        //遍历表盘的数字指针
        if (!isPointer) {
            //时针
            imageView = findViewById<ImageView>(ResourceIds.round_dial_hour_img)
            // The H state takes the image's left edge and the L state starts half the image width
            // further right, and both share the top edge. Example: a 100-wide image at screen x
            // 150 in a view at x 100 gives 50px and 100px before scaling.
            imageView.getLocationOnScreen(place)
            imageViewW = imageView.getWidth() / 2

            dialElementHour.setRowX(((place[0] - xView) / widthSpan).toInt())
            dialElementHour.setRowY(((place[1] - yView) / heightSpan).toInt())
            dialElementStates.add(dialElementHour)
            dialElementHourL.setRowX(((place[0] + imageViewW - xView) / widthSpan).toInt())
            dialElementHourL.setRowY(((place[1] - yView) / heightSpan).toInt())
            dialElementStates.add(dialElementHourL)

            //分针
            imageView = findViewById<ImageView>(ResourceIds.round_dial_minute_img)
            imageView.getLocationOnScreen(place)
            imageViewW = imageView.width / 2

            dialElementMinute.setRowX(((place[0] - xView) / widthSpan).toInt())
            dialElementMinute.setRowY(((place[1] - yView) / heightSpan).toInt())
            dialElementStates.add(dialElementMinute)
            dialElementMinuteL.setRowX(((place[0] + imageViewW - xView) / widthSpan).toInt())
            dialElementMinuteL.setRowY(((place[1] - yView) / heightSpan).toInt())
            dialElementStates.add(dialElementMinuteL)
        }

        // In pointer mode the list holds only slot states. In digital mode the slot states are
        // followed by hour H, hour L, minute H and minute L, in that order.
        return dialElementStates
    }
}
