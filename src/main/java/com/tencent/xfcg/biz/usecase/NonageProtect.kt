/*
 * Runs the under-age protection step of the prepare chain. It asks the server for the current
 * app's user-age data and hands the result to NonageProtectSubscriber, which decides whether the
 * chain goes on. If the request or its conversion fails, the error never reaches the subscriber.
 * Instead, a substitute UserAgeBean is built from the per-user "is.nonage" flag stored by the
 * previous run.
 */
package com.tencent.xfcg.biz.usecase

import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.util.chain.IChainCallback
import com.tencent.xfcg.biz.util.model.CGPrepareFailure
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.model.UserAgeBean
import com.tencent.xfcg.biz.util.network.ResponseConvert
import com.tencent.xfcg.biz.util.system.Storage
import com.tencent.xfcg.core.util.CGLog
import rx.Observable

/**
 *@description(未成年守护)
 */
class NonageProtect : CGPrepareStep() {

    override fun intercept(
        prepareParams: CGPrepareParams,
        isRepeat: Boolean,
        callback: IChainCallback<CGPrepareParams, CGPrepareFailure>?
    ) {
        super.intercept(prepareParams, isRepeat, callback)
        CGLog.i("CGPrepareStep", "未成年守护")
        ApiService.req().queryUserAge(XfCgAuthInfo.getAppId())
            .map(ResponseConvert())
            .onErrorResumeNext { e ->
                val isNonage =
                    Storage.persistenceGet(XfCgAuthInfo.getUserId(), "is.nonage", true)
                Observable.just(UserAgeBean().apply {
                    // The cached flag maps to isChild, 1 when true and 0 when false. Age is fixed
                    // at 0 because the real value is unknown.
                    this.isChild = if (isNonage) 1 else 0
                    this.age = 0
                    this.desc = "为响应国家政策，配合未成年保护网络防沉迷工作，示例云游平台已上线【成长守护模式】"
                    this.desc2 = "该游戏为【成长守护模式限制类】，因此暂时无法体验该游戏"
                })
            }
            .subscribe(NonageProtectSubscriber( callback, prepareParams))
    }
}
