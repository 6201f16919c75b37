/*
 * Scroll callback for the dial design picker. When the picked item's DialCustomView differs from
 * the one the activity holds, that view becomes current. Its Int tag is then written to the
 * activity's element index and, on the design entity, to the pointer or number element count,
 * depending on isPointer.
 */
package app.dial.design

import android.view.View
import app.util.AppLogger
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.function.dialDesign.DialDesignActivity
import com.tellatra.baoswatch.view.DialCustomView
import com.tellatra.baoswatch.view.scrollPickerView.adapter.ScrollPickerAdapter

class DialDesignScrollListener(
    private val activity: DialDesignActivity
) : ScrollPickerAdapter.OnScrollListener {

    override fun onScrolled(item: View) {
        val customView = item.findViewById<DialCustomView>(R.id.dcv_dial_design_item_icon)
        // The identity check skips repeat callbacks for the same item, so the entity is only
        // rewritten and logged when the selection changes.
        if (activity.currentView != customView) {
            activity.currentView = customView
            // The tag must be a non-null Int, or the cast throws. Example: tag 3 on a pointer
            // design sets elementIndex and dialPointerElementCount to 3.
            activity.elementIndex = (customView?.tag as Int).also {
                activity.dialDesignEntity?.let { entity ->
                    if (entity.isPointer) {
                        entity.dialPointerElementCount = it
                    } else {
                        entity.dialNumberElementCount = it
                    }
                }
            }
            AppLogger.log("setDialElement = " + activity.dialDesignEntity)
        }
    }
}
