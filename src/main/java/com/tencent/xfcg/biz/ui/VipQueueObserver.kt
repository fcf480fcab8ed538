/*
 * A one-shot VIP result observer: a "vipQueue" action restarts allocation with argument 1, and any
 * action clears the fragment's vipObserverChange.
 */
package com.tencent.xfcg.biz.ui

class VipQueueObserver(
    private val fragment: LoadingFragment
): (String, Boolean) -> Unit {
    override fun invoke(action: String, showDialog: Boolean) {
        if(action == "vipQueue") {
            fragment.sharedViewModel.restartAllocate(1)
        }
        fragment.vipObserverChange = null
    }

}
