/*
 * Closes the dialog held in the shared ref on either button; the ref lets the dialog be set after
 * construction.
 */
package com.tellatra.baoswatch.function.main

import com.tellatra.baoswatch.view.CommonDialog
import kotlin.jvm.internal.Ref

class SyncTipDialogListener(private val dialog: Ref.ObjectRef<CommonDialog>)
    : CommonDialog.OnClickBottomListener {
    override fun onCancelClick() {
        dialog.element.dismiss()
    }

    override fun onOkClick() {
        dialog.element.dismiss()
    }

}
