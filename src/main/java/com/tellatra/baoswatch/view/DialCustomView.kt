/*
 * Builds a square watch-dial preview from one inflated layout and turns it into data and images
 * for a device screen. It has two modes, pointer and number, and setPointerDial and setNumberDial
 * switch between them by swapping two containers. Callers first set an element count, which shows
 * the matching slots and fills an ordered list of slot locations. setDialElementList then pairs
 * elements with those slots by index and draws an icon and text in each slot. Export methods read
 * each slot's on-screen position and scale it into target-screen coordinates. They also snapshot
 * the view as bitmaps with its foreground layer hidden or shown, so they rely on the same mode,
 * count and list state.
 */
package com.tellatra.baoswatch.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes

import app.graphics.BitmapUtils
import app.helpers.CommonHelpers
import app.common.MathUtils
import app.util.AppLogger

import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.view.drag.utils.ScreenUtil

import java.util.ArrayList

/**
 * @Description 表盘设计预览布局
 */
class DialCustomView : LinearLayout {

    /**
     * Set from the constructor argument before initView runs.
     */
    private lateinit var mContext: Context
    /**
     * Holds what inflate returns; with attachToRoot true that is this layout itself. Its screen
     * position and size are the reference frame for every coordinate the export methods produce,
     * and it is the view that is snapshotted into bitmaps.
     */
    private lateinit var view: View
    /**
     * Non-null only after setDialBg gets a bitmap. While it is null, changeView and
     * showDialElementForegroundVisible are free to swap the default background resources; once it
     * is set, they leave the custom image in place.
     */
    private var bgBitmap: Bitmap? = null
    // 指针式
    private lateinit var img_element_t_pointer: ImageView
    /**
     * The icon and text inside the top pointer slot, looked up in initView. The export code
     * measures the icon for variable-icon elements and the text for all others. The other fields
     * below follow the same pairing for their slots.
     */
    private lateinit var tv_element_t_pointer: TextView

    private lateinit var img_element_b_pointer: ImageView
    private lateinit var tv_element_b_pointer: TextView

    private lateinit var img_element_l_pointer: ImageView
    private lateinit var tv_element_l_pointer: TextView

    private lateinit var img_element_r_pointer: ImageView
    private lateinit var tv_element_r_pointer: TextView
    // 数字式
    private lateinit var img_element_l_num: ImageView
    private lateinit var tv_element_l_num: TextView

    private lateinit var img_element_c_num: ImageView
    private lateinit var tv_element_c_num: TextView

    private lateinit var img_element_r_num: ImageView
    private lateinit var tv_element_r_num: TextView

    /**
     * Last count passed to setPointerDialElementCount. The only value read back is 4, which
     * decides whether top_item_bg is toggled. pointerDialElementLocationList stays empty until the
     * setter is called, whatever this default says.
     */
    private var pointerDElementCount = 3 //表盘指针元素个数
    /**
     * Last count passed to setNumDialElementCount. Above 1, the top-left and top-right corners
     * show date and battery. Above 2, DATE and ELECTRICITY are also filtered out before elements
     * are paired with the middle slots.
     */
    private var numDialElementCount = 3  //表盘的数字元素的个数
    /**
     * Starts false, but initView calls setPointerDial, so a freshly built view is in pointer mode
     * with this flag set to true.
     */
    var isPointer = false //标记当前表盘是不是指针式，默认为数字式

    /**
     * Default pointer elements, replaced as a whole by setPointerDialElementList. The positional
     * true sets isText.
     */
    private var pointerDialElementList: List<DialElementState> = listOf(
        DialElementState(Element.STEP, true),
        DialElementState(Element.DISTANCE, true),
        DialElementState(Element.CALORIES, true),
        DialElementState(Element.ELECTRICITY, isVariableIcon = true))

    /**
     * Default number-mode elements, replaced by setNumDialElementList. Export and foreground
     * toggling read this list directly, so its order decides which slot each element lands in.
     */
    private var numDialElementList: List<DialElementState> = listOf(
        DialElementState(Element.DATE, true),
        DialElementState(Element.ELECTRICITY, isVariableIcon = true),
        DialElementState(Element.STEP, true),
        DialElementState(Element.DISTANCE, true),
        DialElementState(Element.CALORIES, true))

    /**
     * Filled by setPointerDialElementCount in the fixed order bottom, top, left, right, keeping
     * only visible slots. Element i of pointerDialElementList is drawn and measured at location i
     * here.
     */
    private val pointerDialElementLocationList = ArrayList<ElementLocation>() // 指针式元素位置
    /**
     * Filled by setNumDialElementCount in the order left, center, right, keeping only slots drawn
     * for the current count. Corner slots are never added here.
     */
    private val numDialElementLocationList = ArrayList<ElementLocation>() //数字式元素位置集合

    /**
     * All constructors funnel into the three-argument one, so initView runs exactly once whichever
     * one the framework uses.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    /**
     * mContext must be assigned before initView, and initView must finish before any public
     * setter, because the lateinit slot fields are only filled there.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        initView(context)
    }

    /**
     * 设置表盘的背景
     */
    fun setDialBg(bgBitmap: Bitmap?) {
        // The same bitmap goes to both the pointer and the number background images, so switching
        // modes keeps the custom background.
        if (bgBitmap != null) {
            this.bgBitmap = bgBitmap
            AppLogger.log("bgBitmap 不等于空")
            findViewById<ImageView>(R.id.img_dial_layout_preview_square_bg).setImageBitmap(bgBitmap)
            findViewById<ImageView>(R.id.img_dial_layout_preview_square_num_bg).setImageBitmap(bgBitmap)
        } else {
            // Clearing the field again lets the mode-dependent default backgrounds be swapped
            // during bitmap export.
            this.bgBitmap = null
            findViewById<ImageView>(R.id.img_dial_layout_preview_square_bg).setImageResource(R.mipmap.dial_design_scale_item_bg)
            findViewById<ImageView>(R.id.img_dial_layout_preview_square_num_bg).setImageResource(R.mipmap.dial_design_scale_item_bg)
        }
    }

    /**
     * 设置刻度的显示隐藏以及图标
     */
    fun setPointerDialScale(show: Boolean, @DrawableRes iconRes: Int) {
        // Hiding uses INVISIBLE rather than GONE, so the scale image keeps its layout space and
        // nothing around it shifts.
        if (show) {
            findViewById<ImageView>(R.id.img_dial_layout_preview_square_scale)
                    .apply {
                        visibility = View.VISIBLE
                        setImageResource(iconRes)
                    }
        } else {
            findViewById<ImageView>(R.id.img_dial_layout_preview_square_scale).visibility = View.INVISIBLE
        }
    }

    /**
     * 设置指针式表盘的小时指针图标
     */
    fun setPointerDialHour(@DrawableRes iconRes: Int) {
        // pointer1 and pointer2 are the two hand images; only pointer2 can also be tinted, through
        // setPointerDialSecondColor.
        findViewById<ImageView>(R.id.img_dial_layout_element_pointer1).setImageResource(iconRes)
    }

    /**
     * 设置指针式盘表的秒针图标
     */
    fun setPointerDialSecond(@DrawableRes iconRes: Int) {
        findViewById<ImageView>(R.id.img_dial_layout_element_pointer2).setImageResource(iconRes)
    }

    /**
     * 设置元素的颜色
     */
    fun setDialElementColor(color: Int) {
        // Colors every slot text in both modes plus the top-left date text, whichever mode is
        // active, so switching modes later keeps the color.
        tv_element_b_pointer.setTextColor(color)
        tv_element_t_pointer.setTextColor(color)
        tv_element_l_pointer.setTextColor(color)
        tv_element_r_pointer.setTextColor(color)

        tv_element_l_num.setTextColor(color)
        tv_element_c_num.setTextColor(color)
        tv_element_r_num.setTextColor(color)
        findViewById<TextView>(R.id.tv_dial_layout_element_top_left_num).setTextColor(color)
    }

    /**
     * 设置盘表的指针颜色
     */
    fun setPointerDialSecondColor(color: Int) {
        // A color of 0 is skipped, so this call can set a tint but never clears an existing one.
        if (color != 0) {
            findViewById<ImageView>(R.id.img_dial_layout_element_pointer2).setColorFilter(color)
        }
    }

    /**
     * 设置盘表的数字颜色
     */
    fun setNumDialNumColor(color: Int) {
        // The hour and minute digit images share one tint. As above, 0 leaves them unchanged.
        if (color != 0) {
            findViewById<ImageView>(R.id.img_dial_layout_element_hour).setColorFilter(color)
            findViewById<ImageView>(R.id.img_dial_layout_element_minute).setColorFilter(color)
        }
    }

    /**
     * 设置元素列表
     */
    fun setDialElementList(
        list: List<DialElementState>) {
        // Every slot is hidden first, so a slot that gets no element from the new list stays
        // hidden instead of keeping old content.
        clearElementContent()

        // Mutates the caller's state objects in place. WEATHER and ELECTRICITY become icon-only
        // (isVariableIcon true, isText false), and every other type becomes text with a fixed
        // icon. Any flags the caller set are overwritten.
        list.forEach {
            val variableIcon: Boolean
            val isKey: Boolean
            when (it.elementType) {
                Element.WEATHER, Element.ELECTRICITY -> {
                    variableIcon = true
                    isKey = false
                }
                else -> {
                    variableIcon = false
                    isKey = true
                }
            }
            it.isText = isKey
            it.isVariableIcon = variableIcon
        }
        // The flags must be set before the mode-specific method runs, because both of them choose
        // icon-only or text layout from isVariableIcon.
        if (isPointer) {
            setPointerDialElementList(list)
        } else {
            list.forEach { ls ->
                AppLogger.log("setDialElementList $ls")
            }
            setNumDialElementList(list)
        }
    }

    /**
     * 设置指针式表盘元素的位置并显示
     */
    private fun setPointerDialElementList(list: List<DialElementState>) {
        // Elements and slot locations are paired by index, and anything past the shorter list is
        // ignored. For example, with count 3 the locations are [BOTTOM, LEFT, RIGHT]. A
        // four-element list then shows its first three elements, and the fourth keeps whatever
        // elementLocation it had.
        pointerDialElementList = list

        val min = Math.min(pointerDialElementList.size, pointerDialElementLocationList.size)
        if (min > 0) {
            for (i in 0 until min) {
                val listLocation = pointerDialElementLocationList[i]
                val listSate = pointerDialElementList[i]
                val variableIcon = listSate.isVariableIcon
                // Records the chosen slot on the state object itself, so later export and
                // foreground toggling see the same pairing.
                listSate.elementLocation = listLocation
                AppLogger.log("表盘视图元素状态 $listSate")
                // Only the four pointer locations do anything here. The number locations are empty
                // branches, and setPointerDialElementCount never puts them in this list.
                when (listLocation) {
                    ElementLocation.POINTER_TOP -> {
                        showElement(
                            findViewById(R.id.view_dial_layout_element_t_pointer),
                            variableIcon,
                            when(listSate.elementType){
                                // Fixed text shown per element type. ELECTRICITY and WEATHER get
                                // empty text because setDialElementList made them icon-only.
                                Element.STEP -> "10000"
                                Element.DISTANCE -> "4.02"
                                Element.CALORIES -> "0102"
                                Element.ELECTRICITY -> ""
                                Element.DATE -> "6"
                                Element.WEATHER -> ""
                                Element.HEART_RATE -> "086"
                                Element.EXERCISE_TIME -> "04:02"
                                else -> ""
                            },
                            when (listSate.elementType) {
                                // Icon per element type; any other type, such as the hour and
                                // minute digit types, falls back to the step icon.
                                Element.STEP -> R.mipmap.dial_design_element_step
                                Element.ELECTRICITY -> R.mipmap.dial_design_square_element_battery_pointer
                                Element.DISTANCE -> R.mipmap.dial_design_element_dis
                                Element.DATE -> R.mipmap.dial_design_element_date
                                Element.CALORIES -> R.mipmap.dial_design_element_cal
                                Element.HEART_RATE -> R.mipmap.dial_design_element_hr
                                Element.WEATHER -> R.mipmap.dial_design_element_weather
                                Element.EXERCISE_TIME -> R.mipmap.dial_design_element_time
                                else -> R.mipmap.dial_design_element_step
                            })
                    }
                    // Uses the same text and icon tables as the top slot, drawn into the bottom
                    // slot container.
                    ElementLocation.POINTER_BOTTOM -> {
                        showElement(
                            findViewById(R.id.view_dial_layout_element_b_pointer),
                            variableIcon,
                            when(listSate.elementType){
                                Element.STEP -> "10000"
                                Element.DISTANCE -> "4.02"
                                Element.CALORIES -> "0102"
                                Element.ELECTRICITY -> ""
                                Element.DATE -> "6"
                                Element.WEATHER -> ""
                                Element.HEART_RATE -> "086"
                                Element.EXERCISE_TIME -> "04:02"
                                else -> ""
                            },
                            when (listSate.elementType) {
                            Element.STEP -> R.mipmap.dial_design_element_step
                            Element.ELECTRICITY -> R.mipmap.dial_design_square_element_battery_pointer
                            Element.DISTANCE -> R.mipmap.dial_design_element_dis
                            Element.DATE -> R.mipmap.dial_design_element_date
                            Element.CALORIES -> R.mipmap.dial_design_element_cal
                            Element.HEART_RATE -> R.mipmap.dial_design_element_hr
                            Element.WEATHER -> R.mipmap.dial_design_element_weather
                            Element.EXERCISE_TIME -> R.mipmap.dial_design_element_time
                            else -> R.mipmap.dial_design_element_step
                        })
                    }
                    // Uses the same tables again, drawn into the left slot container.
                    ElementLocation.POINTER_LEFT -> {
                        showElement(
                            findViewById(R.id.view_dial_layout_element_l_pointer),
                            variableIcon,
                            when(listSate.elementType){
                                Element.STEP -> "10000"
                                Element.DISTANCE -> "4.02"
                                Element.CALORIES -> "0102"
                                Element.ELECTRICITY -> ""
                                Element.DATE -> "6"
                                Element.WEATHER -> ""
                                Element.HEART_RATE -> "086"
                                Element.EXERCISE_TIME -> "04:02"
                                else -> ""
                            },
                            when (listSate.elementType) {
                            Element.STEP -> R.mipmap.dial_design_element_step
                            Element.ELECTRICITY -> R.mipmap.dial_design_square_element_battery_pointer
                            Element.DISTANCE -> R.mipmap.dial_design_element_dis
                            Element.DATE -> R.mipmap.dial_design_element_date
                            Element.CALORIES -> R.mipmap.dial_design_element_cal
                            Element.HEART_RATE -> R.mipmap.dial_design_element_hr
                            Element.WEATHER -> R.mipmap.dial_design_element_weather
                            Element.EXERCISE_TIME -> R.mipmap.dial_design_element_time
                            else -> R.mipmap.dial_design_element_step
                        })
                    }
                    // Uses the same tables again, drawn into the right slot container.
                    ElementLocation.POINTER_RIGHT -> {
                        showElement(
                            findViewById(R.id.view_dial_layout_element_r_pointer),
                            variableIcon,
                            when(listSate.elementType){
                                Element.STEP -> "10000"
                                Element.DISTANCE -> "4.02"
                                Element.CALORIES -> "0102"
                                Element.ELECTRICITY -> ""
                                Element.DATE -> "6"
                                Element.WEATHER -> ""
                                Element.HEART_RATE -> "086"
                                Element.EXERCISE_TIME -> "04:02"
                                else -> ""
                            },
                            when (listSate.elementType) {
                            Element.STEP -> R.mipmap.dial_design_element_step
                            Element.ELECTRICITY -> R.mipmap.dial_design_square_element_battery_pointer
                            Element.DISTANCE -> R.mipmap.dial_design_element_dis
                            Element.DATE -> R.mipmap.dial_design_element_date
                            Element.CALORIES -> R.mipmap.dial_design_element_cal
                            Element.HEART_RATE -> R.mipmap.dial_design_element_hr
                            Element.WEATHER -> R.mipmap.dial_design_element_weather
                            Element.EXERCISE_TIME -> R.mipmap.dial_design_element_time
                            else -> R.mipmap.dial_design_element_step
                        })
                    }
                    ElementLocation.NUMBER_CENTER -> {
                    }
                    ElementLocation.NUMBER_LEFT -> {
                    }
                    ElementLocation.NUMBER_RIGHT -> {
                    }
                    ElementLocation.NUMBER_TOP_LEFT -> {
                    }
                    ElementLocation.NUMBER_TOP_RIGHT -> {
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Makes the slot container visible, then lays out its two children. Here elementIcon holds the
     * TextView and elementTv holds the ImageView, as the lookups below show. Icon-only elements
     * hide the text with GONE and let the image wrap its content. Text elements pin the image to a
     * 13 dp square and show the text beside it.
     */
    private fun showElement(view: View, variableIcon: Boolean, text: String, iconRes: Int) {
        view.visibility = View.VISIBLE
        val elementIcon = view.findViewById<TextView>(R.id.tv_dial_design_layout_element_value)
        val elementTv = view.findViewById<ImageView>(R.id.img_dial_design_layout_element_icon)
        if (variableIcon) {
            elementIcon.visibility = View.GONE
            val layoutParams = elementTv.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            elementTv.layoutParams = layoutParams
        } else {
            val layoutParams = elementTv.layoutParams
            // Converts 13 dp to pixels with the application context, not this view's context.
            layoutParams.width = ScreenUtil.dip2px(AppApplciation.getAppContext(), 13f)
            layoutParams.height = ScreenUtil.dip2px(AppApplciation.getAppContext(), 13f)
            elementTv.layoutParams = layoutParams
            elementIcon.visibility = View.VISIBLE
        }
        // The text is assigned in both branches, even when the TextView is GONE.
        elementIcon.text = text
        elementTv.setImageResource(iconRes)
    }


    /**
     * 隐藏元素的背景
     */
    fun hideElementBg(isHide: Boolean, count: Int) {
        // Shows or hides the plates behind the number-mode slots for a given count. A count of 1
        // or 3 has only the center plate, 4 has left and right, and 5 has all three. Counts 0, 2
        // and any other value change nothing, which matches the slots setNumDialElementCount
        // draws.
        val visibleState = if (isHide) View.INVISIBLE else View.VISIBLE
        when (count) {
            1, 3 -> {
                findViewById<ImageView>(R.id.element_bg_c).visibility = visibleState
            }
            4 -> {
                findViewById<ImageView>(R.id.element_bg_l).visibility = visibleState
                findViewById<ImageView>(R.id.element_bg_r).visibility = visibleState
            }
            5 -> {
                findViewById<ImageView>(R.id.element_bg_l).visibility = visibleState
                findViewById<ImageView>(R.id.element_bg_c).visibility = visibleState
                findViewById<ImageView>(R.id.element_bg_r).visibility = visibleState
            }
        }
    }

    /**
     * 初始化
     */
    private fun initView(context: Context) {
        // Inflates into this layout with attachToRoot true, so findViewById on this or on view
        // searches the same tree.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_dial_design_preview_square, this, true)
        this.view = view
        // 指針式
        img_element_b_pointer = this.view.findViewById<View>(R.id.view_dial_layout_element_b_pointer).findViewById(R.id.img_dial_design_layout_element_icon)
        // Each slot includes the same child layout, so the icon and text are found by the same two
        // ids inside each slot container, not across the whole tree.
        tv_element_b_pointer = this.view.findViewById<View>(R.id.view_dial_layout_element_b_pointer).findViewById(R.id.tv_dial_design_layout_element_value)

        img_element_t_pointer = this.view.findViewById<View>(R.id.view_dial_layout_element_t_pointer).findViewById(R.id.img_dial_design_layout_element_icon)
        tv_element_t_pointer = this.view.findViewById<View>(R.id.view_dial_layout_element_t_pointer).findViewById(R.id.tv_dial_design_layout_element_value)

        img_element_l_pointer = this.view.findViewById<View>(R.id.view_dial_layout_element_l_pointer).findViewById(R.id.img_dial_design_layout_element_icon)
        tv_element_l_pointer = this.view.findViewById<View>(R.id.view_dial_layout_element_l_pointer).findViewById(R.id.tv_dial_design_layout_element_value)

        img_element_r_pointer = this.view.findViewById<View>(R.id.view_dial_layout_element_r_pointer).findViewById(R.id.img_dial_design_layout_element_icon)
        tv_element_r_pointer = this.view.findViewById<View>(R.id.view_dial_layout_element_r_pointer).findViewById(R.id.tv_dial_design_layout_element_value)

        // 数字式
        img_element_l_num = this.view.findViewById<LinearLayout>(R.id.view_dial_layout_element_l_num).findViewById(R.id.img_dial_design_layout_element_icon)
        // The number-mode slot containers are LinearLayouts; their children are found with the
        // same shared ids as the pointer slots.
        tv_element_l_num = this.view.findViewById<LinearLayout>(R.id.view_dial_layout_element_l_num).findViewById(R.id.tv_dial_design_layout_element_value)

        img_element_c_num = this.view.findViewById<LinearLayout>(R.id.view_dial_layout_element_c_num).findViewById(R.id.img_dial_design_layout_element_icon)
        tv_element_c_num = this.view.findViewById<LinearLayout>(R.id.view_dial_layout_element_c_num).findViewById(R.id.tv_dial_design_layout_element_value)

        img_element_r_num = this.view.findViewById<LinearLayout>(R.id.view_dial_layout_element_r_num).findViewById(R.id.img_dial_design_layout_element_icon)
        tv_element_r_num = this.view.findViewById<LinearLayout>(R.id.view_dial_layout_element_r_num).findViewById(R.id.tv_dial_design_layout_element_value)

        // Because isPointer starts false, this call always switches to pointer mode.
        // clearElementContent then hides every slot until a list is set.
        setPointerDial()
        clearElementContent()
    }

    /**
     * 隐藏显示掉元素
     */
    private fun clearElementContent() {
        // INVISIBLE rather than GONE keeps each slot's layout space, so positions measured later
        // do not depend on which slots are filled.
        findViewById<View>(R.id.view_dial_layout_element_t_pointer).visibility = View.INVISIBLE
        findViewById<View>(R.id.view_dial_layout_element_b_pointer).visibility = View.INVISIBLE
        findViewById<View>(R.id.view_dial_layout_element_l_pointer).visibility = View.INVISIBLE
        findViewById<View>(R.id.view_dial_layout_element_r_pointer).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.view_dial_layout_element_l_num).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.view_dial_layout_element_c_num).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.view_dial_layout_element_r_num).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ll_dial_layout_element_top_left_num).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.img_dial_layout_element_top_right).visibility = View.INVISIBLE
    }

    /**
     * 设置数字式表盘元素的位置并显示
     */
    private fun setNumDialElementList(list: List<DialElementState>) {
        // Stores the list, then pairs a working copy with the slot locations. When the count is
        // above 2, DATE and ELECTRICITY are taken out of the copy because the corners show them.
        numDialElementList = list
        AppLogger.log("数字表盘的元素：$list")
        val min : Int
        val filterElementList = ArrayList<DialElementState>()
        var electricityElementState : DialElementState? = null
        var electricityElementStateIndex = -1
        var dateElementState : DialElementState? = null
        var dateElementStateIndex = -1
        filterElementList.addAll(numDialElementList)
        val filterElementLocationList = ArrayList<ElementLocation>()
        filterElementLocationList.addAll(numDialElementLocationList)

        // If a type appears more than once, the last occurrence wins, since later matches
        // overwrite the stored state and index.
        for (index in filterElementList.indices) {
            val elementType = filterElementList[index].elementType
            if (elementType == Element.DATE) {
                dateElementState = filterElementList[index]
                dateElementStateIndex = index
            }
            if (elementType == Element.ELECTRICITY) {
                electricityElementState = filterElementList[index]
                electricityElementStateIndex = index
            }
        }
        if (numDialElementCount > 2) {
            // 先移除下标较大的元素，避免另一个下标错位
            if (dateElementStateIndex > electricityElementStateIndex) {
                // Example: for [DATE, ELECTRICITY, STEP], the date index 0 is not above the
                // battery index 1. The else branch therefore removes index 1 and then index 0,
                // leaving [STEP]. When only one of the two is present, the -1 checks skip the
                // missing one.
                filterElementList.removeAt(dateElementStateIndex)
                if (electricityElementStateIndex != -1) filterElementList.removeAt(electricityElementStateIndex)
            } else {
                if (electricityElementStateIndex != -1) filterElementList.removeAt(electricityElementStateIndex)
                if (dateElementStateIndex != -1) filterElementList.removeAt(dateElementStateIndex)
            }
        }
        // 给左上角和右上角添加元素
        if (numDialElementCount > 1) {
            // The corner views are shown whenever the count is above 1. The top-left text is
            // always the fixed "06", whatever element list is passed.
            findViewById<LinearLayout>(R.id.ll_dial_layout_element_top_left_num).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_dial_layout_element_top_left_num).text = "06"
            findViewById<ImageView>(R.id.img_dial_layout_element_top_right).visibility = View.VISIBLE
        }
        // Example: with count 3, the only location is [CENTER]. A filtered list [STEP, DISTANCE,
        // CALORIES] shows just STEP, in the center.
        min = Math.min(filterElementList.size, filterElementLocationList.size)
        loop@ for (index in 0 until min) {
            val listLocation = filterElementLocationList[index]
            val listSate = filterElementList[index]
            val variableIcon = listSate.isVariableIcon
            listSate.elementLocation = listLocation
            var text = ""
            // Defaults for each element: empty text and the step icon. STEP keeps the icon;
            // WEATHER and ELECTRICITY keep the empty text.
            var imageRes = R.mipmap.dial_design_element_step
            when (listSate.elementType) {
                Element.STEP -> {
                    text = "10000"
                }
                Element.HEART_RATE -> {
                    text = "086"
                    imageRes = R.mipmap.dial_design_element_hr
                }
                Element.DISTANCE -> {
                    text = "4.02"
                    imageRes = R.mipmap.dial_design_element_dis
                }
                Element.CALORIES -> {
                    text = "0102"
                    imageRes = R.mipmap.dial_design_element_cal
                }
                // With a count above 1, a DATE or ELECTRICITY still in the copy is skipped. It
                // still uses up its location index, so the slot paired with it stays hidden. With
                // a count of 1, they are drawn in the center slot like any other element.
                Element.DATE -> {
                    // 日期已显示在左上角
                    if (numDialElementCount > 1) {
                        continue@loop
                    }
                    text = "6"
                    imageRes = R.mipmap.dial_design_element_date
                }
                Element.WEATHER -> {
                    imageRes = R.mipmap.dial_design_element_weather
                }
                Element.ELECTRICITY -> {
                    // 电量已显示在右上角
                    if (numDialElementCount > 1) {
                        continue@loop
                    }
                    imageRes = R.mipmap.dial_design_square_element_battery_pointer
                }
                Element.EXERCISE_TIME -> {
                    text = "04:02"
                    imageRes = R.mipmap.dial_design_element_time
                }
                else -> {
                }
            }

            // Only the three middle slots are drawn; the corner locations fall through to the
            // empty branch.
            when (listLocation) {
                ElementLocation.NUMBER_CENTER -> {
                    showElement(
                        findViewById<LinearLayout>(R.id.view_dial_layout_element_c_num),
                        variableIcon, text, imageRes)
                }
                ElementLocation.NUMBER_LEFT -> {
                    showElement(
                        findViewById<LinearLayout>(R.id.view_dial_layout_element_l_num),
                        variableIcon, text, imageRes)
                }
                ElementLocation.NUMBER_RIGHT -> {
                    showElement(
                        findViewById<LinearLayout>(R.id.view_dial_layout_element_r_num),
                        variableIcon, text, imageRes)
                }
                else -> {
                }
            }
        }

        // 按下标从小到大放回，保证下标有效
        if (dateElementStateIndex < electricityElementStateIndex) {
            // Puts the removed date and battery states back at their original indices, smallest
            // index first so the second index is still valid. Continuing the example, [STEP]
            // becomes [DATE, STEP] and then [DATE, ELECTRICITY, STEP]. The contains checks skip
            // states that were never removed, which is the case when the count is 2 or less. The
            // rebuilt list goes only to the log line below.
            if (dateElementState != null && !filterElementList.contains(dateElementState)) {
                filterElementList.add(dateElementStateIndex, dateElementState)
            }
            if (electricityElementState != null && !filterElementList.contains(electricityElementState)) {
                filterElementList.add(electricityElementStateIndex, electricityElementState)
            }
        } else {
            if (electricityElementState != null && !filterElementList.contains(electricityElementState)) {
                filterElementList.add(electricityElementStateIndex, electricityElementState)
            }
            if (dateElementState != null && !filterElementList.contains(dateElementState)) {
                filterElementList.add(dateElementStateIndex, dateElementState)
            }
        }
        AppLogger.log("数字表盘的元素duibi：$filterElementList")
    }

    /**
     * 显示数字式 左上 元素
     */
    private fun showNumDialElementTopLeft(isVisible: Boolean) {
        // The corner views have no plate, so only the element itself is toggled.
        if (isVisible) {
            findViewById<LinearLayout>(R.id.ll_dial_layout_element_top_left_num).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_dial_layout_element_top_left_num).visibility = View.INVISIBLE
        }
    }

    /**
     * 显示数字式 右上 元素
     */
    private fun showNumDialElementTopRight(isVisible: Boolean) {
        if (isVisible) {
            findViewById<ImageView>(R.id.img_dial_layout_element_top_right).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.img_dial_layout_element_top_right).visibility = View.INVISIBLE
        }
    }

    /**
     * 显示数字式 右 元素
     */
    private fun showNumDialElementR(isVisible: Boolean) {
        // The left, center and right helpers toggle the slot and its background plate together,
        // using INVISIBLE so the layout does not shift.
        if (isVisible) {
            findViewById<LinearLayout>(R.id.view_dial_layout_element_r_num).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.element_bg_r).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.view_dial_layout_element_r_num).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.element_bg_r).visibility = View.INVISIBLE
        }
    }

    /**
     * 显示数字式 左 元素
     */
    private fun showNumDialElementL(isVisible: Boolean) {
        if (isVisible) {
            findViewById<LinearLayout>(R.id.view_dial_layout_element_l_num).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.element_bg_l).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.view_dial_layout_element_l_num).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.element_bg_l).visibility = View.INVISIBLE
        }
    }

    /**
     * 显示数字式 中 元素
     */
    private fun showNumDialElementC(isVisible: Boolean) {
        if (isVisible) {
            findViewById<LinearLayout>(R.id.view_dial_layout_element_c_num).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.element_bg_c).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.view_dial_layout_element_c_num).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.element_bg_c).visibility = View.INVISIBLE
        }
    }

    /**
     * 显示指针式 上 元素
     */
    private fun showPointerDialElementT(isVisible: Boolean) {
        // The pointer helpers use GONE. setPointerDialElementCount reads these visibilities back
        // to decide which locations exist, so a slot counts only if it is exactly VISIBLE.
        if (isVisible) {
            findViewById<RelativeLayout>(R.id.ll_dial_layout_element_t_pointer).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.ll_dial_layout_element_t_pointer).visibility = View.GONE
        }
    }

    /**
     * 显示指针式 下 元素
     */
    private fun showPointerDialElementB(isVisible: Boolean) {
        if (isVisible) {
            findViewById<RelativeLayout>(R.id.ll_dial_layout_element_b_pointer).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.ll_dial_layout_element_b_pointer).visibility = View.GONE
        }
    }

    /**
     * 显示指针式 左 元素
     */
    private fun showPointerDialElementL(isVisible: Boolean) {
        if (isVisible) {
            findViewById<RelativeLayout>(R.id.ll_dial_layout_element_l_pointer).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.ll_dial_layout_element_l_pointer).visibility = View.GONE
        }
    }

    /**
     * 显示指针式 右 元素
     */
    private fun showPointerDialElementR(isVisible: Boolean) {
        if (isVisible) {
            findViewById<RelativeLayout>(R.id.ll_dial_layout_element_r_pointer).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.ll_dial_layout_element_r_pointer).visibility = View.GONE
        }
    }

    /**
     * Sets up the view for the preview snapshot in getDialPreview. Without a custom background,
     * true picks the type0 background and false picks the scale-item background, on both images.
     * In pointer mode with four elements, top_item_bg is hidden for true and shown for false.
     */
    private fun changeView(isJiugong: Boolean) {
        if (bgBitmap == null) {
            findViewById<ImageView>(R.id.img_dial_layout_preview_square_bg).setImageResource(
                    if (isJiugong) R.mipmap.dial_design_dial_bg_type0 else R.mipmap.dial_design_scale_item_bg)
            findViewById<ImageView>(R.id.img_dial_layout_preview_square_num_bg).setImageResource(
                    if (isJiugong) R.mipmap.dial_design_dial_bg_type0 else R.mipmap.dial_design_scale_item_bg)
        }
        if (isPointer) {
            if (pointerDElementCount == 4) {
                if (isJiugong) {
                    findViewById<ImageView>(R.id.top_item_bg).visibility = View.INVISIBLE
                } else {
                    findViewById<ImageView>(R.id.top_item_bg).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * 显示表盘元素状态
     */
    private fun showDialElementForegroundVisible(isJiugong: Boolean) {
        // 显示第一层背景
        if (bgBitmap == null) {
            // The background choice is the reverse of changeView: false, the state used for the
            // background export, selects the type0 image. True, the restore call, selects the
            // scale-item image.
            findViewById<ImageView>(R.id.img_dial_layout_preview_square_bg).setImageResource(
                    if (!isJiugong) R.mipmap.dial_design_dial_bg_type0 else R.mipmap.dial_design_scale_item_bg)
            findViewById<ImageView>(R.id.img_dial_layout_preview_square_num_bg).setImageResource(
                    if (!isJiugong) R.mipmap.dial_design_dial_bg_type0 else R.mipmap.dial_design_scale_item_bg)
        }

        // In pointer mode with four elements, top_item_bg is hidden while the foreground is hidden
        // and shown again on restore.
        if (isPointer) {
            if (pointerDElementCount == 4) {
                if (!isJiugong) {
                    this.findViewById<ImageView>(R.id.top_item_bg).visibility = View.INVISIBLE
                } else {
                    this.findViewById<ImageView>(R.id.top_item_bg).visibility = View.VISIBLE
                }
            }

        }
        // Hides or shows the foreground, meaning the element values and the hands or digits, while
        // icons that are not variable stay visible.
        val visibility = if (isJiugong) View.VISIBLE else View.INVISIBLE
        if (isPointer) {
            // Icon-only elements hide their whole slot container. Text elements hide only their
            // TextView, so their fixed icon stays in the picture. Slots are found through the same
            // index pairing used when the list was set.
            val min = Math.min(pointerDialElementList.size,
                               pointerDialElementLocationList.size)
            if(min > 0){
                for (i in 0 until min) {
                    val location = pointerDialElementLocationList[i]
                    val dialElementState = pointerDialElementList[i]
                    val variableIcon = dialElementState.isVariableIcon
                    dialElementState.elementLocation = location
                    AppLogger.log("表盘视图元素状态 $dialElementState")
                    if (variableIcon) {
                        when (location) {
                            ElementLocation.POINTER_TOP -> {
                                findViewById<View>(R.id.view_dial_layout_element_t_pointer).visibility =
                                        visibility
                            }
                            ElementLocation.POINTER_BOTTOM -> {
                                findViewById<View>(R.id.view_dial_layout_element_b_pointer).visibility =
                                        visibility
                            }
                            ElementLocation.POINTER_LEFT -> {
                                findViewById<View>(R.id.view_dial_layout_element_l_pointer).visibility =
                                        visibility
                            }
                            ElementLocation.POINTER_RIGHT -> {
                                findViewById<View>(R.id.view_dial_layout_element_r_pointer).visibility =
                                        visibility
                            }
                            else -> {

                            }
                        }

                    } else {
                        when (location) {
                            ElementLocation.POINTER_TOP -> {
                                tv_element_t_pointer.visibility = visibility
                            }
                            ElementLocation.POINTER_BOTTOM -> {
                                tv_element_b_pointer.visibility = visibility
                            }
                            ElementLocation.POINTER_LEFT -> {
                                tv_element_l_pointer.visibility = visibility
                            }
                            ElementLocation.POINTER_RIGHT -> {
                                tv_element_r_pointer.visibility = visibility
                            }
                            else -> {

                            }
                        }
                    }
                }
            }
            // The whole pointer element container is toggled after the loop, so in pointer mode
            // its visibility wins over the per-slot settings made above.
            findViewById<RelativeLayout>(R.id.rl_dial_layout_element_pointer).visibility = visibility
        } else {
            // The same DATE and ELECTRICITY filter as in setNumDialElementList and the number
            // export, so index i here refers to the same slot.
            val numElementList = if (numDialElementCount > 2) numDialElementList.filter {
                it.elementType != Element.DATE && it.elementType != Element.ELECTRICITY
            } else numDialElementList
            val min = Math.min(numElementList.size, numDialElementLocationList.size)
            if(min > 0){
                for (i in 0 until min) {
                    val location = numDialElementLocationList[i]
                    val element = numElementList[i]
                    val variableIcon = element.isVariableIcon
                    if (variableIcon) {
                        when (location) {
                            ElementLocation.NUMBER_CENTER -> {
                                findViewById<LinearLayout>(R.id.view_dial_layout_element_c_num).visibility =
                                        visibility
                            }
                            ElementLocation.NUMBER_LEFT -> {
                                findViewById<LinearLayout>(R.id.view_dial_layout_element_l_num).visibility =
                                        visibility
                            }
                            ElementLocation.NUMBER_RIGHT -> {
                                findViewById<LinearLayout>(R.id.view_dial_layout_element_r_num).visibility =
                                        visibility
                            }
                            else -> {
                            }
                        }

                    } else {
                        when (location) {
                            ElementLocation.NUMBER_CENTER -> {
                                tv_element_c_num.visibility = visibility
                            }
                            ElementLocation.NUMBER_LEFT -> {
                                tv_element_l_num.visibility = visibility
                            }
                            ElementLocation.NUMBER_RIGHT -> {
                                tv_element_r_num.visibility = visibility
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
            // The battery corner is toggled only when the count above 1 makes it part of the
            // layout.
            if (numDialElementCount > 1) {
                findViewById<ImageView>(R.id.img_dial_layout_element_top_right).visibility =
                        visibility
            }
            // The date text is toggled whatever the count. With a count of 1 or less, its parent
            // container was already made INVISIBLE, so it stays hidden anyway.
            findViewById<TextView>(R.id.tv_dial_layout_element_top_left_num).visibility = visibility
            findViewById<ImageView>(R.id.img_dial_layout_element_hour).visibility = visibility
            findViewById<ImageView>(R.id.img_dial_layout_element_minute).visibility = visibility
        }
    }

    /**
     * screenWidth and screenHeight are the target device size in pixels. The view must already be
     * laid out, because every value is derived from on-screen positions and sizes.
     */
    fun getDialElementStateList(screenWidth: Int, screenHeight: Int): List<DialElementState> {
        return if (isPointer) {
            getPointerDialElementStateList(screenWidth, screenHeight)
        } else {
            getNumberDialElementStateList(screenWidth, screenHeight)
        }
    }

    /**
     * Turns each paired element's slot into target-screen coordinates. The preview's screen origin
     * (x, y) is subtracted, and each axis is divided by its ratio from MathUtils.divide of view
     * size over target size. For example, with a width ratio of 2.25, a point 90 px right of the
     * preview's left edge gets rowX 40. The returned list holds the same state objects stored in
     * pointerDialElementList, updated in place.
     */
    private fun getPointerDialElementStateList(screenWight: Int, screenHigh: Int): List<DialElementState> {
        // One array is reused for every getLocationOnScreen call; each value is copied out before
        // the next call overwrites it.
        val locationArr = intArrayOf(0, 0)
        view.getLocationOnScreen(locationArr)
        val x = locationArr[0]
        val y = locationArr[1]
        val width = view.width
        val height = view.height
        val widthMultiple = MathUtils.divide(width, screenWight, 5)
        val heightMultiple = MathUtils.divide(height, screenHigh, 5)

        AppLogger.log("表盘视图坐标点: $x, $y")
        AppLogger.log("表盘视图 width: $width, height: $height")
        AppLogger.log("表盘视图 screenWight: $screenWight, screenHigh: $screenHigh")
        AppLogger.log("表盘视图 widthMultiple: $widthMultiple, heightMultiple: $heightMultiple")
        AppLogger.log("元素个数：${pointerDElementCount}")
        val dialElementResultList = ArrayList<DialElementState>()
        // 处理元素
        val listSize = pointerDialElementList.size
        val listLocationSize = pointerDialElementLocationList.size
        // Pairs elements with slots by index, as setPointerDialElementList does, so elements past
        // the slot count are left out of the result.
        val min = Math.min(listSize, listLocationSize)
        if (min > 0) {
            for (i in 0 until min) {
                val pointerDialElementLocation = pointerDialElementLocationList[i]
                val pointerDialElementState = pointerDialElementList[i]
                val variableIcon = pointerDialElementState.isVariableIcon
                pointerDialElementState.elementLocation = pointerDialElementLocation
                val imageX: Int
                val imageY: Int
                val imageWidth: Int
                val imageHeight: Int

                AppLogger.log("表盘视图元素位置 $pointerDialElementLocation")
                when (pointerDialElementLocation) {
                    ElementLocation.POINTER_LEFT -> {
                        if (variableIcon) {
                            img_element_l_pointer.getLocationOnScreen(locationArr)
                            imageX = locationArr[0]
                            imageY = locationArr[1]
                            imageWidth = img_element_l_pointer.width
                            imageHeight = img_element_l_pointer.height
                        } else {
                            tv_element_l_pointer.getLocationOnScreen(locationArr)
                            // For text elements, rowX is the text's horizontal middle, because
                            // half the text width is added. rowY stays at its top edge. Icon-only
                            // elements report the icon's top-left corner.
                            imageX = locationArr[0] + tv_element_l_pointer.width / 2
                            imageY = locationArr[1]
                            imageWidth = tv_element_l_pointer.width
                            imageHeight = tv_element_l_pointer.height
                        }

                        // Positions are converted relative to the preview's origin. Both width and
                        // height are divided by widthMultiple, the horizontal ratio.
                        pointerDialElementState.rowX = ((imageX - x) / widthMultiple).toInt()
                        pointerDialElementState.rowY = ((imageY - y) / heightMultiple).toInt()
                        pointerDialElementState.width = (imageWidth / widthMultiple).toInt()
                        pointerDialElementState.height = (imageHeight / widthMultiple).toInt()
                        dialElementResultList.add(pointerDialElementState)
                        AppLogger.log("表盘视图元素 variableIcon $variableIcon 坐标点: $imageX, $imageY")
                        AppLogger.log("表盘视图元素 坐标点: ${pointerDialElementState.rowX}, ${pointerDialElementState.rowY}")
                    }
                    // Same measuring and scaling as the left slot, using the bottom slot's icon or
                    // text.
                    ElementLocation.POINTER_BOTTOM -> {
                        if (variableIcon) {
                            img_element_b_pointer.getLocationOnScreen(locationArr)
                            imageX = locationArr[0]
                            imageY = locationArr[1]
                            imageWidth = img_element_b_pointer.width
                            imageHeight = img_element_b_pointer.height
                        } else {
                            tv_element_b_pointer.getLocationOnScreen(locationArr)
                            imageX = locationArr[0] + tv_element_b_pointer.width / 2
                            imageY = locationArr[1]
                            imageWidth = tv_element_b_pointer.width
                            imageHeight = tv_element_b_pointer.height
                        }
                        pointerDialElementState.rowX = ((imageX - x) / widthMultiple).toInt()
                        pointerDialElementState.rowY = ((imageY - y) / heightMultiple).toInt()
                        pointerDialElementState.width = (imageWidth / widthMultiple).toInt()
                        pointerDialElementState.height = (imageHeight / widthMultiple).toInt()
                        dialElementResultList.add(pointerDialElementState)
                        AppLogger.log("表盘视图元素 variableIcon $variableIcon 坐标点: $imageX, $imageY")
                        AppLogger.log("表盘视图元素 坐标点: ${pointerDialElementState.rowX}, ${pointerDialElementState.rowY}")
                    }
                    // Same measuring and scaling, using the right slot's views.
                    ElementLocation.POINTER_RIGHT -> {
                        if (variableIcon) {
                            img_element_r_pointer.getLocationOnScreen(locationArr)
                            imageX = locationArr[0]
                            imageY = locationArr[1]
                            imageWidth = img_element_r_pointer.width
                            imageHeight = img_element_r_pointer.height

                        } else {
                            tv_element_r_pointer.getLocationOnScreen(locationArr)
                            imageX = locationArr[0] + tv_element_r_pointer.width / 2
                            imageY = locationArr[1]
                            imageWidth = tv_element_r_pointer.width
                            imageHeight = tv_element_r_pointer.height
                        }
                        pointerDialElementState.rowX = ((imageX - x) / widthMultiple).toInt()
                        pointerDialElementState.rowY = ((imageY - y) / heightMultiple).toInt()
                        pointerDialElementState.width = (imageWidth / widthMultiple).toInt()
                        pointerDialElementState.height = (imageHeight / widthMultiple).toInt()
                        dialElementResultList.add(pointerDialElementState)
                        AppLogger.log("表盘视图元素 variableIcon $variableIcon 坐标点: $imageX, $imageY")
                        AppLogger.log("表盘视图元素 坐标点: ${pointerDialElementState.rowX}, ${pointerDialElementState.rowY}")
                    }
                    // Same measuring and scaling, using the top slot's views.
                    ElementLocation.POINTER_TOP -> {
                        if (variableIcon) {
                            img_element_t_pointer.getLocationOnScreen(locationArr)
                            imageX = locationArr[0]
                            imageY = locationArr[1]
                            imageWidth = img_element_t_pointer.width
                            imageHeight = img_element_t_pointer.height
                        } else {
                            tv_element_t_pointer.getLocationOnScreen(locationArr)
                            imageX = locationArr[0] + tv_element_t_pointer.width / 2
                            imageY = locationArr[1]
                            imageWidth = tv_element_t_pointer.width
                            imageHeight = tv_element_t_pointer.height
                        }
                        pointerDialElementState.rowX = ((imageX - x) / widthMultiple).toInt()
                        pointerDialElementState.rowY = ((imageY - y) / heightMultiple).toInt()
                        pointerDialElementState.width = (imageWidth / widthMultiple).toInt()
                        pointerDialElementState.height = (imageHeight / widthMultiple).toInt()
                        dialElementResultList.add(pointerDialElementState)
                        AppLogger.log("表盘视图元素 variableIcon $variableIcon 坐标点: $imageX, $imageY")
                        AppLogger.log("表盘视图元素 坐标点: ${pointerDialElementState.rowX}, ${pointerDialElementState.rowY}")
                    }
                    else -> {
                        // Any other location is added unchanged, keeping whatever coordinates the
                        // state already had.
                        dialElementResultList.add(pointerDialElementState)
                    }
                }
            }
        }

        return dialElementResultList
    }

    /**
     * Builds the number-mode export in three parts. When the count is above 1, it adds new DATE
     * and ELECTRICITY corner states. It then adds the filtered slot elements, scaled as in the
     * pointer version. Last, it always adds four digit states for the hours and minutes.
     */
    private fun getNumberDialElementStateList(screenWight: Int, screenHigh: Int): List<DialElementState> {
        val locationArr = intArrayOf(0, 0)
        view.getLocationOnScreen(locationArr)
        val x = locationArr[0]
        val y = locationArr[1]
        val width = view.width
        val height = view.height
        val widthMultiple = MathUtils.divide(width, screenWight, 5)
        val heightMultiple = MathUtils.divide(height, screenHigh, 5)

        AppLogger.log("表盘视图坐标点: $x, $y")
        AppLogger.log("表盘视图 width: $width, height: $height")
        AppLogger.log("表盘视图 screenWight: $screenWight, screenHigh: $screenHigh")
        AppLogger.log("表盘视图 widthMultiple: $widthMultiple, heightMultiple: $heightMultiple")
        AppLogger.log("元素个数：$numDialElementCount")
        val dialElementResultList = ArrayList<DialElementState>()
        // 元素多于一个时，左上角为日期，右上角为电量
        if (numDialElementCount > 1) {
            // These corner states are new objects with no width or height set. They keep the
            // default elementLocation, POINTER_BOTTOM, because no corner location is assigned
            // here.
            val dateState = DialElementState(Element.DATE)
            val tvTopLeftNum = findViewById<TextView>(R.id.tv_dial_layout_element_top_left_num)
            tvTopLeftNum.getLocationOnScreen(locationArr)
            val currentX = locationArr[0]
            val currentY = locationArr[1]
            val currentHeight = tvTopLeftNum.height / 2
            dateState.rowX = ((currentX - x) / widthMultiple).toInt()
            dateState.rowY = ((currentY - y) / heightMultiple).toInt()
            dialElementResultList.add(dateState)

            // Marked icon-only, matching the flags setDialElementList gives ELECTRICITY elsewhere.
            val eleState = DialElementState(Element.ELECTRICITY, isVariableIcon = true)
            findViewById<ImageView>(R.id.img_dial_layout_element_top_right).getLocationOnScreen(locationArr)
            val eleX = locationArr[0]
            val eleY = locationArr[1]
            eleState.rowX = ((eleX - x) / widthMultiple).toInt()
            eleState.rowY = ((eleY - y) / heightMultiple).toInt()
            dialElementResultList.add(eleState)
        }
        // 处理第二层的元素
        val numElementList = if (numDialElementCount > 2) numDialElementList.filter {
            it.elementType != Element.DATE && it.elementType != Element.ELECTRICITY
        } else numDialElementList
        // This list is filtered the same way as in setNumDialElementList, so element i here is the
        // one that was drawn at location i.
        val listSize = numElementList.size
        val listLocationSize = numDialElementLocationList.size
        val min = Math.min(listSize, listLocationSize)
        if (min > 0) {
            for (i in 0 until min) {
                val numDialElementLocation = numDialElementLocationList[i]
                val numDialElementState = numElementList[i]
                val variableIcon = numDialElementState.isVariableIcon
                numDialElementState.elementLocation = numDialElementLocation
                val imageX: Int
                val imageY: Int
                val imageWidth: Int
                val imageHeight: Int
                AppLogger.log("表盘视图元素位置 $numDialElementLocation")
                when (numDialElementLocation) {
                    ElementLocation.NUMBER_LEFT -> {
                        if (variableIcon) {
                            img_element_l_num.getLocationOnScreen(locationArr)
                            imageX = locationArr[0]
                            imageY = locationArr[1]
                            imageWidth = img_element_l_num.width
                            imageHeight = img_element_l_num.height
                        } else {
                            tv_element_l_num.getLocationOnScreen(locationArr)
                            // As in pointer mode, text elements report the horizontal middle of
                            // their text and icon-only elements report the icon's top-left corner.
                            imageX = locationArr[0] + tv_element_l_num.width / 2
                            imageY = locationArr[1]
                            imageWidth = tv_element_l_num.width
                            imageHeight = tv_element_l_num.height
                        }
                        numDialElementState.rowX = ((imageX - x) / widthMultiple).toInt()
                        numDialElementState.rowY = ((imageY - y) / heightMultiple).toInt()
                        numDialElementState.width = (imageWidth / widthMultiple).toInt()
                        numDialElementState.height = (imageHeight / widthMultiple).toInt()
                        dialElementResultList.add(numDialElementState)
                        AppLogger.log("表盘视图元素 variableIcon $variableIcon 坐标点: $imageX, $imageY")
                        AppLogger.log("表盘视图元素 坐标点: ${numDialElementState.rowX}, ${numDialElementState.rowY}")
                    }
                    ElementLocation.NUMBER_RIGHT -> {
                        if (variableIcon) {
                            img_element_r_num.getLocationOnScreen(locationArr)
                            imageX = locationArr[0]
                            imageY = locationArr[1]
                            imageWidth = img_element_r_num.width
                            imageHeight = img_element_r_num.height
                        } else {
                            tv_element_r_num.getLocationOnScreen(locationArr)
                            imageX = locationArr[0] + tv_element_r_num.width / 2
                            imageY = locationArr[1]
                            imageWidth = tv_element_r_num.width
                            imageHeight = tv_element_r_num.height
                        }
                        numDialElementState.rowX = ((imageX - x) / widthMultiple).toInt()
                        numDialElementState.rowY = ((imageY - y) / heightMultiple).toInt()
                        numDialElementState.width = (imageWidth / widthMultiple).toInt()
                        numDialElementState.height = (imageHeight / widthMultiple).toInt()
                        dialElementResultList.add(numDialElementState)
                        AppLogger.log("表盘视图元素 variableIcon $variableIcon 坐标点: $imageX, $imageY")
                        AppLogger.log("表盘视图元素 坐标点: ${numDialElementState.rowX}, ${numDialElementState.rowY}")
                    }
                    ElementLocation.NUMBER_CENTER -> {
                        if (variableIcon) {
                            img_element_c_num.getLocationOnScreen(locationArr)
                            imageX = locationArr[0]
                            imageY = locationArr[1]
                            imageWidth = img_element_c_num.width
                            imageHeight = img_element_c_num.height
                        } else {
                            tv_element_c_num.getLocationOnScreen(locationArr)
                            imageX = locationArr[0] + tv_element_c_num.width / 2
                            imageY = locationArr[1]
                            imageWidth = tv_element_c_num.width
                            imageHeight = tv_element_c_num.height
                        }
                        numDialElementState.rowX = ((imageX - x) / widthMultiple).toInt()
                        numDialElementState.rowY = ((imageY - y) / heightMultiple).toInt()
                        numDialElementState.width = (imageWidth / widthMultiple).toInt()
                        numDialElementState.height = (imageHeight / widthMultiple).toInt()
                        dialElementResultList.add(numDialElementState)
                        AppLogger.log("表盘视图元素 variableIcon $variableIcon 坐标点: $imageX, $imageY")
                        AppLogger.log("表盘视图元素 坐标点: ${numDialElementState.rowX}, ${numDialElementState.rowY}")
                    }
                    else -> {
                        // Locations other than the three middle slots are added without new
                        // coordinates.
                        dialElementResultList.add(numDialElementState)
                    }
                }
            }
        }

        // 数字时间：时、分各分为高位和低位
        val hourL = DialElementState(Element.HOUR_L, isVariableIcon = true)
        // Each two-digit group is one image. The high digit is placed at its left edge and the low
        // digit at half its width. For example, with the image at screen x 300 and 80 px wide, the
        // preview at x 100 and a ratio of 2, HOUR_H gets rowX 100 and HOUR_L gets (300 + 40 - 100)
        // / 2 = 120, both on the same row.
        val hourH = DialElementState(Element.HOUR_H, isVariableIcon = true)
        val minuteL = DialElementState(Element.MINUTE_L, isVariableIcon = true)
        val minuteH = DialElementState(Element.MINUTE_H, isVariableIcon = true)

        val img_dial_layout_element_hour = findViewById<ImageView>(R.id.img_dial_layout_element_hour)
        img_dial_layout_element_hour.getLocationOnScreen(locationArr)
        val imageX = locationArr[0]
        val imageY = locationArr[1]
        hourH.rowX = ((imageX - x) / widthMultiple).toInt()
        hourH.rowY = ((imageY - y) / heightMultiple).toInt()

        hourL.rowX = ((imageX + img_dial_layout_element_hour.width / 2 - x) / widthMultiple)
            .toInt()
        hourL.rowY = ((imageY - y) / heightMultiple).toInt()

        dialElementResultList.add(hourH)
        dialElementResultList.add(hourL)

        // The minute image is handled the same way. The results are appended after the hours in
        // the order high then low, so the list always ends with HOUR_H, HOUR_L, MINUTE_H,
        // MINUTE_L.
        val img_dial_layout_element_minute = findViewById<ImageView>(R.id.img_dial_layout_element_minute)
        img_dial_layout_element_minute.getLocationOnScreen(locationArr)
        val imageX2 = locationArr[0]
        val imageY2 = locationArr[1]
        minuteH.rowX = ((imageX2 - x) / widthMultiple).toInt()
        minuteH.rowY = ((imageY2 - y) / heightMultiple).toInt()

        minuteL.rowX = ((imageX2 + img_dial_layout_element_minute.width / 2 - x) / widthMultiple).toInt()
        minuteL.rowY = ((imageY2 - y) / heightMultiple).toInt()

        dialElementResultList.add(minuteH)
        dialElementResultList.add(minuteL)
        return dialElementResultList
    }

    /**
     * 获取表盘背景图
     */
    fun getDialBackground(screenWidth: Int, screenHeight: Int): Bitmap {
        // 显示第一层，隐藏第二层
        showDialElementForegroundVisible(false)
        // Snapshots the background layer. The foreground is hidden first, and in number mode so
        // are the slot plates for the current count. viewToBitmap must run between the hide and
        // the restore calls, or the snapshot would include elements or the view would be left
        // stripped.
        if (!isPointer) {
            hideElementBg(true, numDialElementCount)
        }
        val createBitmap = BitmapUtils.viewToBitmap(view)
        showDialElementForegroundVisible(true)
        if (!isPointer) {
            hideElementBg(false, numDialElementCount)
        }
        // 将源位图视图进行缩放，铺满屏幕
        val srcWidth = createBitmap.width
        // The scale factors are target size over snapshot size per axis; for example, a 720-px
        // snapshot for a 360-px screen gives 0.5. Bitmap.createBitmap applies the matrix to the
        // whole source and returns the scaled copy, with filtering turned off.
        val srcHeight = createBitmap.height
        val newWidth = screenWidth.toFloat() / srcWidth
        val newHeight = screenHeight.toFloat() / srcHeight
        val matrix: Matrix = CommonHelpers.createScaleMatrix(newWidth, newHeight)
        return Bitmap.createBitmap(createBitmap, 0, 0, srcWidth, srcHeight, matrix, false)
    }

    /**
     * Snapshots the full preview. changeView(true) swaps in the type0 default background and, with
     * four pointer elements, hides top_item_bg. Number mode also hides the slot plates. Both
     * changes are undone after the snapshot, and the bitmap is then scaled to the target size as
     * in getDialBackground.
     */
    fun getDialPreview(screenWidth: Int, screenHeight: Int): Bitmap {
        changeView(true)
        if (!isPointer) {
            hideElementBg(true, numDialElementCount)
        }
        val createBitmap = BitmapUtils.viewToBitmap(view)
        changeView(false)
        if (!isPointer) {
            hideElementBg(false, numDialElementCount)
        }
        // 将源位图视图进行缩放，铺满屏幕
        val srcWidth = createBitmap.width
        val srcHeight = createBitmap.height
        val newWidth = screenWidth.toFloat() / srcWidth
        val newHeight = screenHeight.toFloat() / srcHeight
        val matrix: Matrix = CommonHelpers.createScaleMatrix(newWidth, newHeight)
        return Bitmap.createBitmap(createBitmap, 0, 0, srcWidth, srcHeight, matrix, false)
    }

    /**
     * 设置指针式表盘元素个数
     */
    fun setPointerDialElementCount(pointerCount: Int) {
        // Slots shown by count: 1 shows bottom; 2 shows bottom and top; 3 shows bottom, left and
        // right; 4 shows all four; 0 hides all. Any other value throws after the count field has
        // already been stored. Call this before setDialElementList, because the list is paired
        // with the locations built here.
        pointerDElementCount = pointerCount
        when (pointerCount) {
            0 -> {
                showPointerDialElementB(false)
                showPointerDialElementT(false)
                showPointerDialElementL(false)
                showPointerDialElementR(false)
            }
            1 -> {
                showPointerDialElementB(true)
                showPointerDialElementT(false)
                showPointerDialElementL(false)
                showPointerDialElementR(false)
            }
            2 -> {
                showPointerDialElementB(true)
                showPointerDialElementT(true)
                showPointerDialElementL(false)
                showPointerDialElementR(false)
            }
            3 -> {
                showPointerDialElementB(true)
                showPointerDialElementT(false)
                showPointerDialElementL(true)
                showPointerDialElementR(true)
            }
            4 -> {
                showPointerDialElementB(true)
                showPointerDialElementT(true)
                showPointerDialElementL(true)
                showPointerDialElementR(true)
            }
            else -> {
                throw Exception("dial element overstep.type Pointer")
            }

        }

        // The location order comes from reading the slot visibilities back: bottom, top, left,
        // right. With count 3 this gives [BOTTOM, LEFT, RIGHT], so the first element goes to the
        // bottom slot.
        pointerDialElementLocationList.clear()
        if (findViewById<RelativeLayout>(R.id.ll_dial_layout_element_b_pointer).visibility == View.VISIBLE) {
            pointerDialElementLocationList.add(ElementLocation.POINTER_BOTTOM)
        }

        if (findViewById<RelativeLayout>(R.id.ll_dial_layout_element_t_pointer).visibility == View.VISIBLE) {
            pointerDialElementLocationList.add(ElementLocation.POINTER_TOP)
        }

        if (findViewById<RelativeLayout>(R.id.ll_dial_layout_element_l_pointer).visibility == View.VISIBLE) {
            pointerDialElementLocationList.add(ElementLocation.POINTER_LEFT)
        }

        if (findViewById<RelativeLayout>(R.id.ll_dial_layout_element_r_pointer).visibility == View.VISIBLE) {
            pointerDialElementLocationList.add(ElementLocation.POINTER_RIGHT)
        }
    }

    /**
     * 设置数字式表盘元素个数
     */
    fun setNumDialElementCount(numCount: Int) {
        CommonHelpers.callbackWithInt(numCount, "元素的个数设置：count = ")
        numDialElementCount = numCount
        var isDrawTL = false
        var isDrawTR = false
        var isDrawC = false
        var isDrawLeft = false
        var isDrawRight = false
        // Corners are drawn for counts of 2 or more, the center for 1, 3 and 5, and left and right
        // only for 4 and 5. Any other value throws after numDialElementCount has already been
        // stored.
        when (numCount) {
            0 -> {
                isDrawTL = false
                isDrawTR = false
                isDrawC = false
                isDrawLeft = false
                isDrawRight = false
            }
            1 -> {
                isDrawTL = false
                isDrawTR = false
                isDrawC = true
                isDrawLeft = false
                isDrawRight = false
            }
            2 -> {
                isDrawTL = true
                isDrawTR = true
                isDrawC = false
                isDrawLeft = false
                isDrawRight = false
            }
            3 -> {
                isDrawTL = true
                isDrawTR = true
                isDrawC = true
                isDrawLeft = false
                isDrawRight = false
            }
            4 -> {
                isDrawTL = true
                isDrawTR = true
                isDrawC = false
                isDrawLeft = true
                isDrawRight = true
            }
            5 -> {
                isDrawTL = true
                isDrawTR = true
                isDrawC = true
                isDrawLeft = true
                isDrawRight = true
            }
            else -> {
                throw Exception("dial element overstep.type Num")
            }
        }
        // Each helper also toggles its slot's background plate, so plates follow the same count
        // mapping that hideElementBg expects.
        showNumDialElementTopLeft(isDrawTL)
        showNumDialElementTopRight(isDrawTR)
        showNumDialElementC(isDrawC)
        showNumDialElementL(isDrawLeft)
        showNumDialElementR(isDrawRight)
        // The order left, center, right decides pairing. With count 5 the locations are [LEFT,
        // CENTER, RIGHT], so the first element that survives the filter goes to the left slot.
        numDialElementLocationList.clear()
        if (isDrawLeft) {
            numDialElementLocationList.add(ElementLocation.NUMBER_LEFT)
        }
        if (isDrawC) {
            numDialElementLocationList.add(ElementLocation.NUMBER_CENTER)
        }
        if (isDrawRight) {
            numDialElementLocationList.add(ElementLocation.NUMBER_RIGHT)
        }


    }

    /**
     * 设置表盘为指针式表盘
     */
    fun setPointerDial() {
        // Does nothing if the view is already in pointer mode. Otherwise it sets the flag and
        // swaps which container is shown, using GONE for the hidden one.
        if (!isPointer) {
            isPointer = true
            findViewById<RelativeLayout>(R.id.rl_dial_layout_preview_square_pointer).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.rl_dial_layout_preview_square_num).visibility = View.GONE
        }
    }

    /**
     * 设置表盘为数字式表盘
     */
    fun setNumberDial() {
        // The mirror of setPointerDial: it only acts when leaving pointer mode, showing the number
        // container and removing the pointer container with GONE.
        if (isPointer) {
            isPointer = false
            findViewById<RelativeLayout>(R.id.rl_dial_layout_preview_square_pointer).visibility = View.GONE
            findViewById<FrameLayout>(R.id.rl_dial_layout_preview_square_num).visibility = View.VISIBLE
        }
    }

    /**
     * 表盘的元素的属性
     */
    data class DialElementState(
        val elementType: Element,
        var isText: Boolean = false,
        var isVariableIcon: Boolean = false,
        var rowX: Int = 0,
        var rowY: Int = 0,
        var elementLocation: ElementLocation = ElementLocation.POINTER_BOTTOM,
        var tintColor: Int = 0, var width:Int = 0,
        var height:Int = 0
    )

    /**
     * 数字表盘时间的属性
     */
    data class DialNumberTimeState(val elementType: NumberTime, val rowX: Int, val rowY: Int,
                                   val isTint: Boolean = false, var tintColor: Int = 0)

    /**
     * 表盘元素类型
     */
    enum class Element {
        /**
         * HOUR_H, HOUR_L, MINUTE_H and MINUTE_L are only created by the number-mode export. Any
         * element list passed to setDialElementList that contains them falls into its text branch.
         */
        STEP, HEART_RATE, DISTANCE, CALORIES, DATE, WEATHER, ELECTRICITY, EXERCISE_TIME, HOUR_H, HOUR_L, MINUTE_H, MINUTE_L
    }

    /**
     * 表盘元素的位置
     */
    enum class ElementLocation {
        /**
         * The pointer locations come from setPointerDialElementCount and the center, left and
         * right locations from setNumDialElementCount. The two top corner locations are not placed
         * in either list.
         */
        POINTER_TOP, POINTER_BOTTOM, POINTER_LEFT, POINTER_RIGHT,
        NUMBER_TOP_LEFT, NUMBER_TOP_RIGHT, NUMBER_CENTER, NUMBER_LEFT, NUMBER_RIGHT
    }

    /**
     * 数字表盘时间的位置
     */
    enum class NumberTime {
        /**
         * Names the four digit positions that DialNumberTimeState carries in its elementType.
         */
        HOUR_H, HOUR_L, MINUTE_H, MINUTE_L
    }

}
