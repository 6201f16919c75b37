package app.remind.ui

import android.view.View
import android.widget.EditText
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.bean.RemindTextBean
import com.tellatra.baoswatch.function.main.textRemind.AddTextRemindActivity
import com.tellatra.baoswatch.function.main.textRemind.RemindDeleteQuery
import com.vicpin.krealmextensions.delete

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
        // The reminder being edited is deleted here, when the edit is saved (not when the screen
        // opens), with a query that matches it on device, type, start time and repeat string, so
        // the saved edit does not leave the old entry beside the new one.
        activity.intent.getParcelableExtra<RemindTextBean>("remind")?.let {
            RemindTextBean().delete { RemindDeleteQuery(it).invoke(this) }
        }
        activity.presenter.saveRemind()
        activity.finish()
    }
}
