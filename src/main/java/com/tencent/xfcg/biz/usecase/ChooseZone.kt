/*
 * Prepare-chain step that pauses for zone selection. When x86_needarea is 1, it reports a
 * ShowChooseZone failure that carries the params and a StepController; otherwise it passes the
 * params straight to the next step.
 */
package com.tencent.xfcg.biz.usecase

import com.tencent.xfcg.biz.util.chain.IChainCallback
import com.tencent.xfcg.biz.util.model.CGPrepareFailure
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.core.util.CGLog

import kotlin.Pair

/**
 * 游戏进入分区选择节点
 */
class ChooseZone : CGPrepareStep() {

    override fun intercept(
        prepareParams: CGPrepareParams,
        isRepeat: Boolean,
        callback: IChainCallback<CGPrepareParams, CGPrepareFailure>?
    ) {
        super.intercept(prepareParams, isRepeat, callback)

        CGLog.i("CGPrepareStep", "未成年守护")

        // Any value other than 1, including 0, skips zone selection.
        if (prepareParams.x86_needarea == 1) {
            callback?.onFailure(
                CGPrepareFailure(
                    CGPrepareFailure.Failure.ShowChooseZone, Pair(
                        prepareParams,
                        StepController(prepareParams, callback)
                    )
                )
            )
        } else {
            callback?.onNext(prepareParams)
        }
    }
}
