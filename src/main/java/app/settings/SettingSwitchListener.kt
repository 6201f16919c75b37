/*
 * Runs the item's function with the new checked state, cast to a lambda taking one Boolean; a null
 * function does nothing.
 */
package app.settings

import com.tellatra.baoswatch.bean.SettingItem
import com.suke.widget.SwitchButton

class SettingSwitchListener (val item:SettingItem): SwitchButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: SwitchButton?, isChecked: Boolean) {
        item.function?.run {
            (this as (bool: Boolean) -> Unit)(isChecked)
        }
    }


}
