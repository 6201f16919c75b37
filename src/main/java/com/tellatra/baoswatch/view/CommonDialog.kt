/*
 * A custom-styled Dialog whose title, message, optional image, input fields, checkbox and one or
 * two buttons are set through setters, most of them chainable, before display. Setters only store
 * values in fields; refreshView copies those fields onto the views and hides the parts not in use.
 * When the dialog is created, onCreate inflates the layout, binds the views, refreshes them and
 * then attaches listeners. Every show refreshes the views again. Button clicks and checkbox
 * changes are only passed on to the two listener interfaces, so the caller decides when to
 * dismiss.
 */
package com.tellatra.baoswatch.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.view.them.ThemeTextView

class CommonDialog : Dialog {

    /**
     * When true, editText is shown in place of the message text.
     */
    private var isInput: Boolean = false

    /**
     * 是否显示单选
     */
    private var isShowCB = false

    /**
     * 是否显示账号输入框
     */
    private var isShowInt = false


    /**
     * 左边按钮
     */
    private lateinit var negtiveBn: ThemeTextView
    /**
     * 右边按钮
     */
    private lateinit var positiveBn: ThemeTextView
    /**
     * 标题文字
     */
    private lateinit var titleTv: ThemeTextView
    /**
     * Dialog 的显示文字
     */
    private lateinit var messageTv: ThemeTextView
    /**
     * 用户输入
     */
    var editText: EditText? = null
        /**
         * Assigned only in initView, so it stays null until the dialog has been created.
         */
        private set

    /**
     * 账号输入框
     */
    var edAccount: EditText? = null

    private var showCB:CheckBox? = null
    /**
     * Prefilled into editText in input mode, or into edAccount in account mode.
     */
    private var editStr: String? = ""
    /**
     * Starts empty; the checkbox label is replaced only when this is non-empty.
     */
    private var checkBoxStr: String? = ""
    /**
     * 左边按钮显示的文字
     */
    var negtive: String = AppApplciation.getAppContext().resources.getString(R.string.picture_cancel)
        private set
    /**
     * 右边按钮显示的文字
     */
    var positive: String = AppApplciation.getAppContext().resources.getString(R.string.ok)
        private set

    private lateinit var imageIv: ImageView
    private lateinit var columnLineView: View//垂直分割线
    var onCheckBoxListener: OnCheckBoxListener? = null
    var isSingle: Boolean = false
        private set
    /**
     * 显示的内容
     */
    var message: String? = null
        private set
    var title: String? = null
        private set
    @JvmField var onClickBottomListener: OnClickBottomListener? = null
    /**
     * A value of -1 means no image, and refreshView then hides imageIv.
     */
    var imageResId: Int = -1
        private set

    /**
     * A null context throws at the !!; all three mode flags stay false, so only the message shows.
     */
    constructor(context: Context?) : super(context!!, R.style.CustomDialog)

    /**
     * 创建对话框
     *
     * @param context 上下文
     * @param b       是否显示编辑对话框
     * @param isShowCB true 显示，false 不显示
     * @param isShowInt true 显示，false 不显示
     */
    constructor(context: Context?, b: Boolean, isShowCB: Boolean,isShowInt: Boolean) : super(context!!, R.style.CustomDialog) {
        // The three flags are fixed here; no setter changes them later.
        this.isInput = b
        this.isShowCB = isShowCB
        this.isShowInt = isShowInt
    }


    /**
     * Must run after initView, because it touches the bound buttons. With no listener set, clicks
     * do nothing and the dialog stays open.
     */
    private fun initEvent() {
        positiveBn.setOnClickListener { v ->
            if (onClickBottomListener != null) {
                onClickBottomListener!!.onOkClick()
            }
        }

        negtiveBn.setOnClickListener { v ->
            if (onClickBottomListener != null) {
                onClickBottomListener!!.onCancelClick()
            }
        }

        showCB?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (onCheckBoxListener != null) {
                onCheckBoxListener!!.onCheckBoxEnable(isChecked)
            }
        }
    }

    /**
     * Needs setContentView first. The !! on these lookups throws if the layout lacks those ids.
     */
    private fun initView() {
        negtiveBn = findViewById(R.id.negtive)
        positiveBn = findViewById(R.id.positive)
        titleTv = findViewById(R.id.title)
        messageTv = findViewById(R.id.message)
        editText = findViewById<EditText>(R.id.et_text)!!
        edAccount = findViewById<EditText>(R.id.et_account)!!
        imageIv = findViewById(R.id.image)
        showCB  = findViewById<CheckBox>(R.id.cb_show)!!
        columnLineView = findViewById(R.id.column_line)
    }

    /**
     * Like the other setters, this takes effect at the next refreshView, which runs in onCreate or
     * show, not while the dialog is already visible.
     */
    fun setMessage(message: String?): CommonDialog {
        this.message = message
        return this@CommonDialog
    }

    fun setTitle(title: String?): CommonDialog {
        this.title = title
        return this@CommonDialog
    }

    fun setOnonCheckBoxListener(onCheckBoxListener: OnCheckBoxListener?): CommonDialog {
        this.onCheckBoxListener = onCheckBoxListener
        return this@CommonDialog
    }

    fun setOnClickBottomListener(
        onClickBottomListener: OnClickBottomListener?): CommonDialog {
        this.onClickBottomListener = onClickBottomListener
        return this@CommonDialog
    }

    /**
     * setPositive and setPositiveText write the same field; the same holds for the negative pair.
     */
    fun setPositive(positive: String): CommonDialog {
        this.positive = positive
        return this@CommonDialog
    }

    fun setNegtive(negtive: String): CommonDialog {
        this.negtive = negtive
        return this@CommonDialog
    }

    fun setSingle(single: Boolean): CommonDialog {
        isSingle = single
        return this@CommonDialog
    }

    fun setImageResId(imageResId: Int): CommonDialog {
        this.imageResId = imageResId
        return this@CommonDialog
    }

    /**
     * Not chainable, unlike most setters.
     */
    fun setText( string: String) {
        this.editStr=string
    }

    public fun setCheckBoxText( string: String) {
        this.checkBoxStr=string
    }

    public fun setNegtiveText(message: String): CommonDialog {
        this.negtive=message
        return this@CommonDialog
    }

    public fun setPositiveText(message: String): CommonDialog {
        this.positive=message
        return this@CommonDialog
    }

    /**
     * Applied at once only after onCreate has bound the button; before that the color is neither
     * applied nor stored.
     */
    fun setNegtiveTextColor(color:Int){
        if (::negtiveBn.isInitialized)
            negtiveBn.setTextColor(color)
    }

    fun setPositiveTextColor(color:Int){
        if (::positiveBn.isInitialized)
            positiveBn.setTextColor(color)
    }
    /**
     * Requires initView to have run, since it uses the lateinit views.
     */
    private fun refreshView() {

        //如果用于标题内容为空，那么隐藏标题
        if (!TextUtils.isEmpty(title)) {
            titleTv.text=title
            titleTv.visibility = View.VISIBLE
        } else {
            titleTv.visibility = View.GONE
        }

        //消息提醒
        if (!TextUtils.isEmpty(message)){
            messageTv.text=message
        }

        //是否显示文本用于输入
        if (isInput) {
            editText!!.visibility = View.VISIBLE
            editText!!.setText(editStr)
            messageTv.visibility=View.GONE
        } else {
            editText!!.visibility = View.GONE
            messageTv.visibility=View.VISIBLE
        }

        //是否显示账号
        if (!isInput && !isShowCB && isShowInt) {
            messageTv.visibility=View.GONE
            edAccount!!.setText(editStr)
            editText!!.visibility = View.GONE
            edAccount!!.visibility = View.VISIBLE
        }

        //是否显示单选框
        if (isShowCB) {
            showCB?.visibility = View.VISIBLE
            if (checkBoxStr!!.length>0)
                showCB?.text = checkBoxStr
        } else {
            showCB?.visibility = View.GONE
        }

        // An empty label leaves the button's current text.
        if (!TextUtils.isEmpty(positive))
            positiveBn.text = positive

        if (!TextUtils.isEmpty(negtive))
            negtiveBn.text = negtive

        if (imageResId != -1) {
            imageIv.setImageResource(imageResId)
            imageIv.visibility = View.VISIBLE
        } else
            imageIv.visibility = View.GONE
        // Single mode hides the left button and the divider, leaving only the positive button.
        if (isSingle) {
            columnLineView.visibility = View.GONE
            negtiveBn.visibility = View.GONE
        } else {
            negtiveBn.visibility = View.VISIBLE
            columnLineView.visibility = View.VISIBLE
        }

    }

    /**
     * On the first show, super.show runs onCreate, so refreshView runs twice; later shows apply
     * any fields changed since.
     */
    override fun show() {
        super.show()
        refreshView()
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_dialog_layout)
        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false)
        initView()
        refreshView()
        initEvent()
    }


    /**
     * Receives the checkbox's new checked state.
     */
    interface OnCheckBoxListener {
        fun onCheckBoxEnable(isCheck: Boolean)
    }

    /**
     * onOkClick comes from the right (positive) button and onCancelClick from the left (negative)
     * button.
     */
    interface OnClickBottomListener {
        fun onOkClick()
        fun onCancelClick()
    }


}
