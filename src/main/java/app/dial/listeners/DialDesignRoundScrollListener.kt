/*
 * Round-dial scroll callback. On each scroll it reads the CircleDialCustomView's Int tag into the
 * activity's element index and into the entity's pointer or number element count, then records
 * that view as the current round view.
 */
package app.dial.listeners

import android.view.View
import app.util.AppLogger
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.function.dialDesignRound.DialDesignRoundActivity
import com.tellatra.baoswatch.view.CircleDialCustomView
import com.tellatra.baoswatch.view.scrollPickerView.adapter.ScrollPickerAdapter

class DialDesignRoundScrollListener(
    private val activity: DialDesignRoundActivity
) : ScrollPickerAdapter.OnScrollListener {

    override fun onScrolled(item: View) {
        AppLogger.log("试图滑动监听")
        val customView = item.findViewById<CircleDialCustomView>(R.id.round_dial_design_item)
        // There is no change check here, so the entity is rewritten even when the same item stays
        // picked. The tag must be a non-null Int, or the cast throws.
        activity.elementIndex = (customView.getTag() as Int).also {
            activity.dialDesignEntity?.let { entity ->
                if (entity.isPointer) {
                    entity.dialPointerElementCount = it
                } else {
                    entity.dialNumberElementCount = it
                }
            }
        }
        // This is set after the counts, so the current view matches the index just written.
        activity.currentRoundView = customView
    }
}
