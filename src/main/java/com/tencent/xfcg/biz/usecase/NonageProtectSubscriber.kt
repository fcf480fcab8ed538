/*
 * Handles the age result for NonageProtect. It caches the under-age status per user, then either
 * fails the chain with NonageNotAllow or passes prepareParams on. The cached value is the one
 * NonageProtect reads back when a later age request fails.
 */
package com.tencent.xfcg.biz.usecase

import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.util.chain.IChainCallback
import com.tencent.xfcg.biz.util.model.CGPrepareFailure
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.model.UserAgeBean
import com.tencent.xfcg.biz.util.system.Storage

/**
 *@description(未成年查询)
 */
class NonageProtectSubscriber : PrepareStepSubscriber<UserAgeBean> {
    /**
     * Kept here as well because the base class holds its copy privately.
     */
    private var callback : IChainCallback<CGPrepareParams, CGPrepareFailure>? = null

    private var prepareParams : CGPrepareParams


    constructor(callback: IChainCallback<CGPrepareParams, CGPrepareFailure>?,prepareParams : CGPrepareParams) : super(callback) {
        this.prepareParams = prepareParams
        this.callback = callback
    }

    override fun onNext(userAge: UserAgeBean?) {
        // A null bean is stored as true, so the next fallback also treats the user as under age.
        Storage.persistencePut(XfCgAuthInfo.getUserId(), "is.nonage", userAge?.isNonage ?: true)
        // Blocking needs both an under-age user and a game flagged for child guarding. A null bean
        // or a non-guarded game lets the chain continue.
        if (userAge != null && userAge.isNonage && prepareParams.isChildGuardGame) {
            callback?.onFailure(
                CGPrepareFailure(
                    CGPrepareFailure.Failure.NonageNotAllow,
                    userAge to prepareParams
                )
            )
        } else {
            callback?.onNext(prepareParams)
        }
    }
}
