/*
 * Opens AddRemindActivity for the tapped reminder, passing its RemindBean as the "remind" extra.
 */
package app.remind

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.bean.RemindBean
import com.tellatra.baoswatch.function.main.remind.AddRemindActivity
import com.tellatra.baoswatch.function.main.remind.RemindFragment

class RemindItemClickListener(private val fragment: RemindFragment) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, i: Int) {
        // Taps are ignored while the fragment's loaded flag is false.
        if (this.fragment.loaded) {
            val intent = Intent(this.fragment.activity, AddRemindActivity::class.java)
            // The row item must be a RemindBean, or the cast throws.
            intent.putExtra("remind", adapter.getItem(i) as RemindBean)
            this.fragment.startActivity(intent)
        }
    }
}
