/*
 * Handles taps in the dial element list. It records the tapped element and its position on the
 * fragment. It then either shows the activity's dialog for an already selected element or sends
 * the CustomDialActivity to an editing page. For positions past 2, it also adds a matching time or
 * element view to the dial, stores that view in elementViews keyed by type ordinal, and flips the
 * item's selected flag.
 */
package app.dial2

import android.view.View
import app.util.AppLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.function.dialNewDesign.CustomDialActivity
import com.tellatra.baoswatch.function.dialNewDesign.DialElementView
import com.tellatra.baoswatch.function.dialNewDesign.DialTimeView
import com.tellatra.baoswatch.function.dialNewDesign.ElementFragment

class ElementItemClickListener(private val fragment: ElementFragment) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // 设置点击item的position
        AppLogger.log("点击的位置：" + position)
        var entity = fragment.elementList!![position]
        fragment.selectedItem = entity
        fragment.position = position
        // A selected element only opens the dialog; its flag and views are left unchanged.
        if (entity.selected) {
            fragment.dialActivity.dialog.show()
        } else {
            if (fragment.activity is CustomDialActivity) {
                // Positions 0 to 2 open the page whose number equals the position. Later positions
                // all open page 4, with the element passed along.
                if (position > 2) {
                    (fragment.activity as CustomDialActivity).switchPage(4, fragment.elementList!![position])
                    var elementType = fragment.elementList!![position].elementType
                    // 按元素类型的序号创建对应的表盘元素视图
                    when (elementType!!.ordinal) {
                        // Ordinal 3 gets a DialTimeView. Ordinals 4 to 11 get a DialElementView
                        // that is told its type. Other ordinals add no view. Example: ordinal 6
                        // adds a DialElementView stored under key 6.
                        3 -> {
                            val dialTimeView = DialTimeView(fragment.dialActivity)
                            fragment.dialActivity.addChildView(dialTimeView)
                            fragment.elementViews!!.put(elementType!!.ordinal, dialTimeView)
                        }
                        4, 5, 6, 7, 8, 9, 10, 11 -> {
                            val dialElementView = DialElementView(fragment.dialActivity)
                            dialElementView.setElementType(elementType!!)
                            fragment.dialActivity.addChildView(dialElementView)
                            fragment.elementViews!!.put(elementType!!.ordinal, dialElementView)
                        }
                    }
                } else {
                    (fragment.activity as CustomDialActivity).switchPage(position, fragment.elementList!![position])
                }
            }

            // This sits outside the host check, so the flag flips even when the host is not a
            // CustomDialActivity. notifyItemChanged redraws just that row.
            if (position > 2) {
                entity.selected = !entity.selected
                adapter.notifyItemChanged(position) //更新选中的View
            }
        }

    }
}
