/*
 * Lets the caller resume a paused prepare chain. Both actions first record a launch start in Apm
 * for the game, then either ask the callback to rerun (repeat) or pass prepareParams onward
 * (goOn).
 */
package com.tencent.xfcg.biz.usecase

import com.tencent.xfcg.biz.util.chain.IChainCallback
import com.tencent.mirora.monitor.Apm
import com.tencent.xfcg.biz.util.model.CGPrepareFailure
import com.tencent.xfcg.biz.util.model.CGPrepareParams

/*
 *@description(重试和继续)
 */
class StepController(
    private val prepareParams: CGPrepareParams,
    private val callback: IChainCallback<CGPrepareParams, CGPrepareFailure>?
) {

    fun repeat() {
        Apm.get().remarkZennoRioLaunchStart(prepareParams.gameId)
        callback?.onRepeat()
    }

    fun goOn() {
        Apm.get().remarkZennoRioLaunchStart(prepareParams.gameId)
        callback?.onNext(prepareParams)
    }

}
