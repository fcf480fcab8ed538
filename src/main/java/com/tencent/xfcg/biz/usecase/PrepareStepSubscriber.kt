/*
 * Base subscriber for prepare steps that turns response errors into chain failures. A logic error
 * with a code in COMMON_LOGIN_ERROR becomes LoginExpire, any other becomes ServerError, and a
 * network error becomes NetError. onError is final and only defers to CommonRespSubscriber, so
 * subclasses shape failures through onLogicError and onNetworkError alone.
 */
package com.tencent.xfcg.biz.usecase

import com.tencent.xfcg.biz.util.chain.IChainCallback
import com.tencent.xfcg.biz.util.model.CGPrepareFailure
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber
import com.tencent.xfcg.biz.util.network.HttpRespError

abstract class PrepareStepSubscriber<T>(
    private val callback: IChainCallback<CGPrepareParams, CGPrepareFailure>?
) : CommonRespSubscriber<T>(){



    final override fun onError(e: Throwable) {
        super.onError(e)
    }

    override fun onLogicError(httpRespError: HttpRespError?) {
        super.onLogicError(httpRespError)
        // A null error reaches the base handler but sends nothing to the callback.
        httpRespError?.let {
            if (COMMON_LOGIN_ERROR.contains(it.errCode)) {
                callback?.onFailure(
                    CGPrepareFailure(
                        CGPrepareFailure.Failure.LoginExpire,
                        it.message
                    )
                )
            } else {
                callback?.onFailure(
                    CGPrepareFailure(
                        CGPrepareFailure.Failure.ServerError,
                        it.message
                    )
                )
            }
        }
    }

    override fun onNetworkError(throwable: Throwable, errorCode: Int) {
        super.onNetworkError(throwable, errorCode)
        // Only the throwable's message is passed on; errorCode is not included in the failure.
        callback?.onFailure(
            CGPrepareFailure(
                CGPrepareFailure.Failure.NetError,
                throwable.message
            )
        )
    }
}
