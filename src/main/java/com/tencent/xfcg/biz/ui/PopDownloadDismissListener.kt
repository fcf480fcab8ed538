/*
 * Whenever the download popup is dismissed, by any means, the step controller goes on.
 */
package com.tencent.xfcg.biz.ui

import android.content.DialogInterface
import com.tencent.xfcg.biz.usecase.StepController

class PopDownloadDismissListener (private val controller: StepController): (DialogInterface) -> Unit {
    override fun invoke(dk: DialogInterface) {
        controller.goOn()
    }
}
