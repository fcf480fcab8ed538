package com.tencent.xfcg.biz.ui

import com.tencent.xfcg.biz.util.network.HttpRespError
import com.tencent.xfcg.core.util.CGLog

/**
 * The answer of the VIP page opened from the queue panel (scene "vipQueue"): a completed purchase
 * starts the allocation again in the VIP queue (identity type 1); the observer is cleared either way.
 */
internal class VipObserverChangeHandler(
    private val listener: QueueProgressListener,
    private val fragment: LoadingFragment
) : (String, Boolean) -> Unit {
    override fun invoke(scene: String, comple: Boolean) {
        CGLog.i("LoadingFragment", "vip page result $scene $comple ($listener)")
        if (scene == "vipQueue" && comple) {
            fragment.sharedViewModel.restartAllocate(1)
        }
        fragment.vipObserverChange = null
    }
}

/** The delayed tick of the queue panel: while the page is still shown, the radar wait dialog opens. */
internal class QueueRefreshHandler(private val fragment: LoadingFragment) : (String) -> Unit {
    override fun invoke(tick: String) {
        if (fragment.isAdded) {
            fragment.onLadarSearchDialog()
        }
    }
}

/** The delay has no failure of its own; one is only logged. */
internal object QueueRespErrorHandler : (HttpRespError?) -> Unit {
    override fun invoke(error: HttpRespError?) {
        CGLog.w("LoadingFragment", "queue refresh delay failed: $error")
    }
}
