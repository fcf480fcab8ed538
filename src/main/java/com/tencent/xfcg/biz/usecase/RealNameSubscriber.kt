/*
 * Judges the certificate response for RealName. It checks in a fixed order: null, certUrl,
 * certLogout, then certTips. The first match ends the step, so a response carrying both certUrl
 * and certLogout reports NoRealName. Only when none of the blocking fields is set are any tips
 * copied onto prepareParams before the chain continues.
 */
package com.tencent.xfcg.biz.usecase

import com.tencent.xfcg.biz.util.chain.IChainCallback
import com.tencent.xfcg.biz.util.model.CGPrepareFailure
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.model.CertInfoRepBean

class RealNameSubscriber : PrepareStepSubscriber<CertInfoRepBean> {

    private var callback : IChainCallback<CGPrepareParams, CGPrepareFailure>? = null

    private var prepareParams : CGPrepareParams

     constructor(callback: IChainCallback<CGPrepareParams, CGPrepareFailure>?,prepareParams : CGPrepareParams) : super(callback) {
        this.prepareParams = prepareParams
        this.callback = callback
    }

    override fun onNext(certInfoRep: CertInfoRepBean?) {
        // A missing body counts as not verified. Unlike the certUrl case, it carries no URL or
        // params.
        if (certInfoRep == null) {
            callback?.onFailure(
                CGPrepareFailure(
                    CGPrepareFailure.Failure.NoRealName,
                    null
                )
            )
            return
        }
        // A present certUrl means verification is still needed. The URL and params travel with the
        // failure so the caller can act on them.
        certInfoRep.certUrl?.let {
            callback?.onFailure(
                CGPrepareFailure(
                    CGPrepareFailure.Failure.NoRealName,
                    certInfoRep.certUrl,
                    prepareParams, null
                )
            )
            return
        }
        certInfoRep.certLogout?.let {
            callback?.onFailure(
                CGPrepareFailure(
                    CGPrepareFailure.Failure.ForceLogout,
                    certInfoRep.certLogout,
                    prepareParams, null
                )
            )
            return
        }

        certInfoRep.certTips?.let {
            // Tips do not block. They ride along on prepareParams for later steps to use.
            prepareParams.certTitle = it.title
            prepareParams.certMessage = it.msg
        }
        callback?.onNext(prepareParams)
    }
}
