/*
 * Works like the noAccountTime handler, except that the optional dialog is dismissed on every
 * call, whatever the scene. It calls repeat() on success and otherwise finishes the activity; the
 * observer field is always cleared.
 */
package com.tencent.xfcg.biz.ui

import android.app.Dialog
import com.tencent.xfcg.biz.usecase.StepController

class NoAccountDurationLeftSvipCallback(
        private val fragment: LoadingFragment,
        private val dialog: Dialog?,
        private val controller: StepController
) : (String, Boolean) -> Unit {
    override fun invoke(scene: String, comple: Boolean) {
        dialog?.dismiss()
        if(scene == "noAccountTime"){
            if(comple){
                controller.repeat()
            } else {
                fragment.activity?.finish()
            }
        }
        fragment.vipObserverChange = null
    }

}
