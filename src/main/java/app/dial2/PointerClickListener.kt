/*
 * Click handler for the pointer fragment. When its host is a CustomDialActivity, it asks the
 * activity for page 5; otherwise the click does nothing.
 */
package app.dial2

import android.view.View
import com.tellatra.baoswatch.function.dialNewDesign.CustomDialActivity
import com.tellatra.baoswatch.function.dialNewDesign.PointerFragment

class PointerClickListener(private val fragment: PointerFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (fragment.activity is CustomDialActivity) {
            (fragment.activity as CustomDialActivity).switchPage(5)
        }
    }
}
