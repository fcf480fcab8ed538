/*
 * Fills the payment fields of CGPrepareParams from the pay info API, choosing between two requests
 * by game type. x86 auto-login games always send a request with isDToken set and store dToken,
 * openId and access token, also turning V2 login off; a -126 logic error asks for a QQ relogin and
 * other logic errors become ServerError. Other games call the API only when midasPayType is 3,
 * storing the Midas open id, decrypted pay token, pf values and access token; otherwise the step
 * passes the params on unchanged. Both request paths also update XfCgAuthInfo.openId.
 */
package com.tencent.xfcg.biz.usecase

import android.text.TextUtils
import com.tencent.gamematrix.gubase.util.util.AESUtil
import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.util.chain.IChainCallback
import com.tencent.xfcg.biz.util.model.CGPrepareFailure
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.model.PayInfoReqBean
import com.tencent.xfcg.biz.util.model.PayInfoRepBean
import com.tencent.xfcg.biz.util.network.HttpRespError
import com.tencent.xfcg.biz.util.network.ResponseConvert
import com.tencent.xfcg.core.util.CGLog
import rx.schedulers.Schedulers

/**
 * 获取米大师支付信息和x86的dtoken
 */
class GetPayInfo : CGPrepareStep() {
    override fun intercept(prepareParams: CGPrepareParams, isRepeat: Boolean, callback: IChainCallback<CGPrepareParams, CGPrepareFailure>?) {
        super.intercept(prepareParams, isRepeat, callback)
        CGLog.i("CGPrepareStep", "获取米大师配置")

        //X86游戏需要获取dtoken
        if (prepareParams.isX86AutoLogin) {
            CGLog.i("CGPrepareStep", "x86游戏需要获取dtoken")
            val body = PayInfoReqBean(XfCgAuthInfo.getAppId(), XfCgAuthInfo.getUserId())
            body.isDToken = if (prepareParams.isX86AutoLogin) 1 else 0
            ApiService.req().getPayInfo(body)
                    .subscribeOn(Schedulers.io())
                    .map(ResponseConvert())
                    .subscribe(object : PrepareStepSubscriber<PayInfoRepBean?>(callback) {
                        // A null response still calls onNext, leaving the params as they were.
                        override fun onNext(payInfo: PayInfoRepBean?) {
                            payInfo?.apply {
                                prepareParams.dToken = dToken
                                prepareParams.openId = openid
                                prepareParams.assessToken = access_token
                                XfCgAuthInfo.openId = openid
                                // This overrides the value that GetGmCgGameConfig may have set
                                // from pUseV2ZennoRioLogin.
                                prepareParams.isEnableV2Login = false //X86游戏不需要v2
                            }
                            callback?.onNext(prepareParams)
                        }

                        //错误码-126时需要重新登录QQ
                        override fun onLogicError(httpRespError: HttpRespError?) {
                            // Both checks are needed: a null error or any other code, such as -1,
                            // falls to the generic ServerError.
                            if (httpRespError != null && -126 == httpRespError.errCode) {
                                callback?.onFailure(CGPrepareFailure(CGPrepareFailure.Failure.ReloginQQ, httpRespError.message))
                            } else {
                                callback?.onFailure(CGPrepareFailure(CGPrepareFailure.Failure.ServerError, "服务器异常"))
                            }
                        }
                    })
            return
        }
        // Only pay type 3 goes on to the request; e.g. 0 or 2 skips straight to the next step.
        if (prepareParams.midasPayType != 3) {
            CGLog.i("CGPrepareStep", "当前游戏(" + prepareParams.gameId + ")不支持米大师穿透支付")
            callback?.onNext(prepareParams)
            return
        }
        // This request leaves isDToken unset. It overrides only onNext, so errors take
        // PrepareStepSubscriber's own handling.
        ApiService.req().getPayInfo(PayInfoReqBean(XfCgAuthInfo.getAppId(), XfCgAuthInfo.getUserId()))
                .subscribeOn(Schedulers.io())
                .map(ResponseConvert())
                .subscribe(object : PrepareStepSubscriber<PayInfoRepBean?>(callback) {
                    override fun onNext(payInfo: PayInfoRepBean?) {
                        payInfo?.apply {
                            prepareParams.midasOpenId = openid
                            // A null or empty pay_token gives ""; any other value is decrypted
                            // with AESUtil.zxDecrypt.
                            prepareParams.midasPayToken = if (TextUtils.isEmpty(pay_token)) "" else AESUtil.zxDecrypt(pay_token, 1)
                            prepareParams.midasPf = pf
                            prepareParams.midasPfKey = pfkey
                            XfCgAuthInfo.openId = openid
                            prepareParams.midasAccessToken = access_token
                        }
                        callback?.onNext(prepareParams)
                    }
                })
    }
}
