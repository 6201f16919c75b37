/*
 * Runs the action attached to a tapped settings row. The row's function is cast to a no-argument
 * lambda, logged and invoked. Rows whose function is null are only logged.
 */
package app.advanced.listener

import android.view.View

import app.util.AppLogger

import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.bean.SettingItem

object SettingItemClickListener : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (adapter.data[position] as SettingItem).function?.also {
            @Suppress("UNCHECKED_CAST")
            val action = it as () -> Unit
            AppLogger.log("点击可执行方法   $action")
            action.invoke()
        } ?: AppLogger.log("该项不执行方法  ")
    }
}
