/*
 * Dismisses the dialog it was built with on either button, and does nothing else.
 */
package com.tellatra.baoswatch.function.main

import com.tellatra.baoswatch.view.CommonDialog

class ResetDialogListener(private val dialog: CommonDialog) : CommonDialog.OnClickBottomListener {
    override fun onCancelClick() {
        dialog.dismiss()
    }

    override fun onOkClick() {
        dialog.dismiss()
    }
}
