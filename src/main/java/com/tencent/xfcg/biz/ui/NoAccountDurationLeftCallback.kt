/*
 * Handles the VIP page result for the noAccountTime scene. It dismisses the dialog, then repeats
 * the step on success or finishes the activity otherwise. The handler clears
 * fragment.vipObserverChange on every call, whether or not the scene matches.
 */
package com.tencent.xfcg.biz.ui

import com.tencent.xfcg.biz.usecase.StepController
import com.tencent.xfcg.biz.util.ui.CGCommonDialog

class NoAccountDurationLeftCallback(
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
