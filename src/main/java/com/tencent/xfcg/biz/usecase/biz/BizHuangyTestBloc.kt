/*
 * Sends a sgame_dance_param message through the cloud-game SDK's data channel to a device.
 * getLoginAccount first fetches an account token for the current user id, using an empty string
 * when there is none. It then wraps the token in a one-key JSON object and sends it. sendTest
 * sends the same shape with a fixed token and makes no request. Both map a null deviceId to an
 * empty string and ignore the send result.
 */
package com.tencent.xfcg.biz.usecase.biz

import com.tencent.gamematrix.gmcg.api.GmCgApiService
import com.tencent.gamematrix.gmcg.api.GmCgError
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk
import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.ui.config.UfoHuangyeAccountBean
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber
import com.tencent.xfcg.biz.util.network.ResponseConvert
import com.tencent.xfcg.core.util.CGLog
import org.json.JSONObject
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BizHuangyTestBloc {

    fun getLoginAccount(deviceId: String?) {
        CGLog.i("BizHuangyTestBloc", "getLoginAccount")
        // subscribeOn applies to the whole upstream, so the request and ResponseConvert run on the
        // io scheduler, while onNext runs on the main thread.
        ApiService.req()
            .getHuangyeAccount(XfCgAuthInfo.getUserId() ?: "")
            .map(ResponseConvert())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonRespSubscriber<UfoHuangyeAccountBean?>() {
                override fun onNext(t: UfoHuangyeAccountBean?) {
                    val token = t?.token
                    // With a null body or token nothing is sent.
                    if (token != null) {
                        val value = "action=pupp3t&token=$token"
                        val row = JSONObject(mapOf("sgame_dance_param" to value))
                        val msg = row.toString()
                        GmCgSdk.createApiService().requestSendDataChannel(deviceId ?: "",
                            msg
                            , object : GmCgApiService.ActionResultListener {
                                override fun onActionResult(error: GmCgError?) {

                                }

                                override fun onActionSucceed() {

                                }

                            })
                    }
                }

                // Only delegates to the base handler; no message is sent after a network error.
                override fun onNetworkError(throwable: Throwable, errorCode: Int) {
                    super.onNetworkError(throwable, errorCode)
                }

            })
    }

    fun sendTest(deviceId: String?) {
        val value = "action=pupp3t&token=TOKEN_PLACEHOLDER"
        val row = JSONObject(mapOf("sgame_dance_param" to value))
        val msg = row.toString()
        GmCgSdk.createApiService().requestSendDataChannel(deviceId ?: "",
            msg
            , object : GmCgApiService.ActionResultListener {
                override fun onActionResult(error: GmCgError?) {

                }

                override fun onActionSucceed() {

                }

            })
    }
}
