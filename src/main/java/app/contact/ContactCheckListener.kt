/*
 * Keeps the holder's checkedItems in step with a checkbox, keyed by the button's tag, which must
 * be an Int. Checking stores true and unchecking deletes the key, so only checked tags remain.
 */
package app.contact

import android.widget.CompoundButton
import com.tellatra.baoswatch.function.contact.ContactActivity

class ContactCheckListener(private val holder: ContactActivity.Holder) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, check: Boolean) {
        val mCheckedItems = holder.checkedItems
        val tag = buttonView.tag as Int
        if (check) {
            //选中联系人
            mCheckedItems.put(tag, true)
        } else {
            mCheckedItems.delete(tag)
        }
    }
}
