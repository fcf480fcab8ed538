/*
 * Shared base for preparation steps that the interceptor chain runs over CGPrepareParams. Its
 * intercept only counts calls; it also provides a main-thread check.
 */
package com.tencent.xfcg.biz.usecase

import android.os.Looper

import com.tencent.xfcg.biz.util.chain.BaseInterceptor
import com.tencent.xfcg.biz.util.chain.IChainCallback
import com.tencent.xfcg.biz.util.model.CGPrepareFailure
import com.tencent.xfcg.biz.util.model.CGPrepareParams

private const val TAG = "CGPrepareStep"

/**
 * 云游戏准备流程基础类
 */
abstract class CGPrepareStep : BaseInterceptor<CGPrepareParams, CGPrepareFailure>() {
    private var interceptTimes = 0

    /**
     * Optional hook for values produced mid-step; CGPrepareBloc uses it on GetGameInfo to receive
     * the detail bean.
     */
    var intermediateCapturer: ((Any?) -> Unit)? = null

    override fun intercept(
        prepareParams: CGPrepareParams,
        isRepeat: Boolean,
        callback: IChainCallback<CGPrepareParams, CGPrepareFailure>?,
    ) {
        interceptTimes += 1
    }

    /**
     * A thread without a Looper gets null here, so this returns false.
     */
    protected fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()

}
