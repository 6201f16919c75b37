/*
 * Binds each SettingItem to a settings row: its icon, its label, and a SwitchButton that is shown
 * with the item's isEnable state only when isShowSwitch is set and is hidden otherwise.
 */
package com.tellatra.baoswatch.function.main.settings

import android.view.View
import app.settings.SettingSwitchListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.bean.SettingItem
import com.suke.widget.SwitchButton

class SettingsAdapter(miniItem: Int, data: List<SettingItem>) : BaseQuickAdapter<SettingItem, BaseViewHolder>(miniItem, data) {
    override fun convert(helper: BaseViewHolder?, item: SettingItem?) {
        if (item == null) {
            return
        }

        helper?.setImageResource(R.id.iv_icon, item.recuseId)

        helper?.setText(R.id.tv_name, item.itemText)

        val sbItem = helper?.getView<View>(R.id.sb_item) as SwitchButton
        // The listener is replaced on every bind, so a recycled row's switch reports to the item
        // it now shows.
        sbItem.setOnCheckedChangeListener(SettingSwitchListener(item))

        if (item.isShowSwitch) {
            sbItem.visibility = View.VISIBLE
            sbItem.isChecked = item.isEnable
        } else {
            sbItem.visibility = View.GONE
        }
    }
}
