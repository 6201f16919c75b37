/*
 * Detaches an alert view from its parent ViewGroup when run, then notifies its hide listener; any
 * failure is logged instead of thrown.
 */
package app.alert.remover

import android.util.Log
import android.view.ViewGroup
import com.tapadoo.alerter.Alert

class AlertRemover(private val alert: Alert) : Runnable {

    override fun run() {
        try {
            if (null != alert.parent) {
                try {
                    (alert.parent as ViewGroup).removeView(alert)
                    // The listener fires only after removeView returns; if removal throws, the
                    // inner catch logs and onHide is skipped.
                    if (alert.onHideListener != null) {
                        alert.onHideListener!!.onHide()
                    }
                } catch (e: Exception) {
                    Log.e(
                        AlertRemover::class.java.simpleName,
                        "Cannot remove from parent layout"
                    )
                }
            }
        } catch (e: Exception) {
            Log.e(AlertRemover::class.java.simpleName, Log.getStackTraceString(e))
        }
    }
}
