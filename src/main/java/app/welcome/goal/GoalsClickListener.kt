/*
 * Moves the welcome flow on from the goals fragment. It sets the host activity's page counter to
 * 13 and moves the welcome view pager to that page.
 */
package app.welcome.goal

import android.view.View
import app.res.ResourceIds
import com.tellatra.baoswatch.function.welcome.InitUserInfoActivity
import com.tellatra.baoswatch.function.welcome.goal.GoalsFragment
import com.tellatra.baoswatch.view.NoScrollViewPager

class GoalsClickListener(private val fragment: GoalsFragment) :
    View.OnClickListener {

    override fun onClick(v: View) {
        // The cast assumes the host is an InitUserInfoActivity. Any other host, or a fragment with
        // no activity, throws here.
        val activity = fragment.activity as InitUserInfoActivity
        activity.currentPage = 13
        // The pager reads currentPage back, so the counter and the shown page stay in step.
        activity.findViewById<NoScrollViewPager>(ResourceIds.vp_welcome).setCurrentItem(activity.currentPage)
    }
}
