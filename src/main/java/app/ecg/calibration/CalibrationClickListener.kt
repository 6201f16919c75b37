/*
 * Opens a dialog for entering calibration systolic and diastolic blood pressure. The layout's two
 * EditTexts go to ConfirmBloodPressureListener on the positive button, and the negative button
 * gets DismissDialogListener. The dialog is shown first; only then are its window flags, input
 * mode, content and gravity set, after which the soft keyboard is toggled.
 */
package app.ecg.calibration

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.function.ecg.CalibrationActivity

class CalibrationClickListener(private val activity: CalibrationActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // 实例化dialog
        val dialog = AlertDialog.Builder(activity).create()
        // This local view shadows the clicked view parameter. From here on, view means the
        // inflated dialog layout.
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_caliration_accurate, null)
        val etSbp = view.findViewById<EditText>(R.id.et_jiaozhundiaolog_sbp)
        val etDbp = view.findViewById<EditText>(R.id.et_jiaozhundiaolog_dbp)
        val cancel = view.findViewById<View>(R.id.negtive)
        val ok = view.findViewById<View>(R.id.positive)
        // Both buttons share the same dialog instance, so either one can close it.
        cancel.setOnClickListener(DismissDialogListener(dialog))
        ok.setOnClickListener(ConfirmBloodPressureListener(dialog, etSbp, etDbp, activity))

        // The window is adjusted after show(), since the dialog builds its own content when shown
        // and a later setContentView replaces it with this layout.
        dialog.show()

        // 允许对话框中的输入框弹出输入法
        dialog.window!!.clearFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        )

        //设置输入模式
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog.window!!.setContentView(view)
        dialog.window!!.setGravity(Gravity.CENTER)

        //打开软键盘
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Toggling the keyboard lets the fields take typing at once. The flags cleared above let
        // the dialog's EditTexts receive input at all.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
