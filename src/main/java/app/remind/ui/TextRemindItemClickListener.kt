/*
 * Opens AddTextRemindActivity for the tapped reminder and passes its RemindTextBean as the
 * "remind" extra. The save listener on that screen reads this extra to delete the old entry before
 * saving. Taps are ignored until the fragment reports isLoaded.
 */
package app.remind.ui

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.bean.RemindTextBean
import com.tellatra.baoswatch.function.main.textRemind.AddTextRemindActivity
import com.tellatra.baoswatch.function.main.textRemind.TextRemindFragment

class TextRemindItemClickListener(private val fromPage: TextRemindFragment) :
    BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (!fromPage.isLoaded) return
        val intent = Intent(fromPage.activity, AddTextRemindActivity::class.java)
        intent.putExtra("remind", adapter.data[position] as RemindTextBean)
        fromPage.startActivity(intent)
    }

}
