/*
 * Cancel callback that ignores its message and invokes the dialog's cancelListener, read from the
 * shared reference at call time.
 */
package com.tencent.xfcg.biz.ui

import com.tencent.xfcg.biz.ui.dialog.ElsaViaDialog
import kotlin.jvm.internal.Ref

internal class ChangeWanCancelCallback(
    private val changeWanDialog: Ref.ObjectRef<ElsaViaDialog>
) : (String) -> Unit {

    override fun invoke(message: String) {
        changeWanDialog.element.cancelListener?.invoke()
    }
}
