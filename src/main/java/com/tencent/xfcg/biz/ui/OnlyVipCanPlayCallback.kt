/*
 * Handles the noAccountTime scene: it dismisses the dialog, then either repeats the step or
 * finishes the activity. The observer field is cleared after every call.
 */
package com.tencent.xfcg.biz.ui

import com.tencent.xfcg.biz.usecase.StepController
import com.tencent.xfcg.biz.util.ui.CGCommonDialog

class OnlyVipCanPlayCallback (
        private val fragment: LoadingFragment,
        private val dialog: CGCommonDialog,
        private val controller: StepController
) : (String, Boolean) -> Unit {
    override fun invoke(scene: String, comple: Boolean) {
        if(scene == "noAccountTime"){
            dialog.dismiss()
            if(comple){
                controller.repeat()
            } else {
                fragment.activity?.finish()
            }
        }
        fragment.vipObserverChange = null
    }

}
