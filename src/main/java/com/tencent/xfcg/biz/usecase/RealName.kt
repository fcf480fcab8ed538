/*
 * Runs the real-name verification step of the prepare chain. A stored switch turns it on; when the
 * switch is off, the chain continues at once. When it is on, the step fetches certificate info for
 * the current app and lets RealNameSubscriber judge the result. Unlike NonageProtect there is no
 * error fallback, so a failed request goes to the subscriber's error handlers.
 */
package com.tencent.xfcg.biz.usecase

import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.util.Constants
import com.tencent.xfcg.biz.util.chain.IChainCallback
import com.tencent.xfcg.biz.util.model.CGPrepareFailure
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.model.CertInfoReqBean
import com.tencent.xfcg.biz.util.network.ResponseConvert
import com.tencent.xfcg.biz.util.system.Storage
import com.tencent.xfcg.core.util.CGLog
import rx.schedulers.Schedulers

/**
 *@description(实名认证)
 */
class RealName : CGPrepareStep() {


    override fun intercept(
        prepareParams: CGPrepareParams,
        isRepeat: Boolean,
        callback: IChainCallback<CGPrepareParams, CGPrepareFailure>?
    ) {
        super.intercept(prepareParams, isRepeat, callback)
        //实名认证
        CGLog.i("CGPrepareStep", "实名认证")
        //true开启实名认证
        val isCertification = Storage.persistenceGet(
            null,
            Constants.XF_MASTER_REAL_NAME_AUTH, 0) == 1
        if (!isCertification) {
            CGLog.i("CGPrepareStep", "未开启实名认证，跳过")
            callback?.onNext(prepareParams)
            return
        }
        // When the step starts on the main thread, the request is moved to the io scheduler.
        // Otherwise it subscribes on the calling thread.
        ApiService.req().getCertInfo(
            CertInfoReqBean(
                XfCgAuthInfo.getAppId()
            )
        )
            .map(ResponseConvert())
            .let { if (isMainThread()) it.subscribeOn(Schedulers.io()) else it }
            .subscribe(RealNameSubscriber(callback, prepareParams))
    }
}
