package app.remind.ui

import android.view.View
import android.widget.EditText
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.function.main.textRemind.AddTextRemindActivity

/**
 * 保存文本闹钟   设置点击监听
 */
class AddTextRemindSaveListener(private val activity: AddTextRemindActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The typed name is only taken when the custom option is chosen; otherwise the presenter
        // keeps its earlier text.
        if (activity.customizeSelected) {
            activity.presenter.setRemindName(activity.findViewById<EditText>(R.id.et_remind).text.toString()
                .trim())
        }
        activity.presenter.saveRemind()
        activity.finish()
    }
}
